package events;

import com.drasafen.screen.model.LinkDeviceResponse;

/** The server linked this device: its details and everything it is to play. */
public class DeviceLinkEvent {
    private final LinkDeviceResponse response;

    public DeviceLinkEvent(LinkDeviceResponse response) {
        this.response = response;
    }

    public LinkDeviceResponse getResponse() {
        return response;
    }
}
