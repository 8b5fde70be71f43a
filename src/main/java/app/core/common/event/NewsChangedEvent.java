package app.core.common.event;

/**
 * Posted when the unread counts of notices and messages in UserConfig have changed, so badges are drawn again.
 */
public class NewsChangedEvent {
}
