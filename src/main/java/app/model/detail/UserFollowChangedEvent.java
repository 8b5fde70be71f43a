package app.model.detail;

public class UserFollowChangedEvent {
    public String text;
    public boolean flag;

    /**
     * The text and flag are stored in argument order, unchanged.
     */
    public UserFollowChangedEvent(String  text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
