package o9;

/** The device's time, date or time zone was set. */
public class TimeChangedEvent {
}
