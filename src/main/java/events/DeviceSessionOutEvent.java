package events;

/** The server ended this device's session: the device is to log out. */
public class DeviceSessionOutEvent {
    private final boolean sessionOut;

    public DeviceSessionOutEvent(boolean sessionOut) {
        this.sessionOut = sessionOut;
    }

    public boolean isSessionOut() {
        return sessionOut;
    }
}
