package events;

import com.drasafen.screen.model.LinkDeviceResponse;

/** The server's answer to a device sync: the events still pending for this device. */
public class DeviceSyncEvent {
    private final LinkDeviceResponse response;

    public DeviceSyncEvent(LinkDeviceResponse response) {
        this.response = response;
    }

    public LinkDeviceResponse getResponse() {
        return response;
    }
}
