package app.event;

/**
 * A reply to a moment comment was asked for: the comment's author becomes the reply target.
 */
public class MomentReplyEvent {
    public String momentId;
    public String replyUserId;
    public String replyName;

    public MomentReplyEvent(String momentId, String replyUserId, String replyName) {
        this.momentId = momentId;
        this.replyUserId = replyUserId;
        this.replyName = replyName;
    }
}
