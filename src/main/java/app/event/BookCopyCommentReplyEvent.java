/*
 * Holds three strings, in constructor order, as public fields s0, s1 and s2.
 */
package app.event;

public class BookCopyCommentReplyEvent {
    public String s0, s1, s2;

    public BookCopyCommentReplyEvent(String s0, String s1, String s2) {
        this.s0 = s0;
        this.s1 = s1;
        this.s2 = s2;
    }
}
