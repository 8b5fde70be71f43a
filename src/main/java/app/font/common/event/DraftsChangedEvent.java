package app.font.common.event;

/**
 * Local drafts were added or deleted; the drafts list reloads.
 */
public class DraftsChangedEvent {
}
