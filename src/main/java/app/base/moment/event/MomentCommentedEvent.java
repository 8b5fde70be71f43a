package app.base.moment.event;

/**
 * A comment was posted on a moment; its comment list reloads.
 */
public class MomentCommentedEvent {
    public String momentId;

    public MomentCommentedEvent(String momentId) {
        this.momentId = momentId;
    }
}
