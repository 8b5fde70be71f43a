/*
 * Carries one int count, given at construction, in the public value field.
 */
package app.event;

public class MomentCommentCountUpdatedEvent {
    public int value;

    public MomentCommentCountUpdatedEvent(int count) {
        this.value = count;
    }
}
