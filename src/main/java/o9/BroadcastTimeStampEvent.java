package o9;

/** A broadcast time stamp for the player. */
public class BroadcastTimeStampEvent {
}
