package o9;

/** A minute has passed. */
public class TimeChangeEvent {
}
