package app.model.detail;

public class UserSkinChangedEvent {
    public String label;
    public String text;

    /**
     * Label comes first here, the reverse of BookCopyDeletedEvent's text-first order.
     */
    public UserSkinChangedEvent(String label, String text) {
        this.label = label;
        this.text = text;
    }
}
