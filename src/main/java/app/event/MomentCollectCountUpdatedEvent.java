/*
 * An event holding a single count, value, taken unchanged from its constructor.
 */
package app.event;

public class MomentCollectCountUpdatedEvent {
    public int value;

    public MomentCollectCountUpdatedEvent(int count) {
        this.value = count;
    }
}
