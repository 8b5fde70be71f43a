package app.common.module.event;

/**
 * A copy was added to the user's practice history.
 */
public class CopyHistoryChangedEvent {
}
