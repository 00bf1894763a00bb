package o9;

/** The server changed this device's details (its orientation is in the prefs). */
public class DeviceDetailEvent {
}
