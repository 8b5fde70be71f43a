package app.event;

/**
 * Posted when the user has passed the novice-guide level, so the guide is not shown again.
 */
public class NoviceGuideCompleteEvent {
}
