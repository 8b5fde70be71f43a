package app.event;

/**
 * A reply to a book comment was asked for: the comment's author becomes the reply target.
 */
public class CommentReplyEvent {
    public String bookId;
    public String replyUserId;
    public String replyUserName;

    public CommentReplyEvent(String bookId, String replyUserId, String replyUserName) {
        this.bookId = bookId;
        this.replyUserId = replyUserId;
        this.replyUserName = replyUserName;
    }
}
