package app.model.detail;

public class OneKeyLoginFailedClosedEvent {
    public boolean enabled;

    /**
     * The enabled flag comes straight from the single constructor argument.
     */
    public OneKeyLoginFailedClosedEvent(boolean data) {
        this.enabled = data;
    }
}
