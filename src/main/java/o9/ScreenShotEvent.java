package o9;

/** The server asks for a screenshot of what is playing. */
public class ScreenShotEvent {
}
