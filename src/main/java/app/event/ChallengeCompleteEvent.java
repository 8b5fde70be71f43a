package app.event;

/**
 * Posted when every level of the current task challenge has been passed; the home level tabs are reloaded.
 */
public class ChallengeCompleteEvent {
}
