package app.font.base.event;

/**
 * A copybook was published.
 */
public class UploadFinishedEvent {
}
