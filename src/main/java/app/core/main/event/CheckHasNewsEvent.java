package app.core.main.event;

/**
 * Asks the home screen to fetch the unread counts now.
 */
public class CheckHasNewsEvent {
}
