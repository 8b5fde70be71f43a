package app.font.common.event;

/**
 * Downloaded copybooks were deleted; the local list reloads.
 */
public class LocalBooksChangedEvent {
}
