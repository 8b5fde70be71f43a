package app.event;

public class BookCopyDeletedEvent {
    public String text;
    public String label;

    /**
     * Parameter order is text then label, the reverse of UserSkinChangedEvent.
     */
    public BookCopyDeletedEvent(String text, String label, String extra) {
        this.label = label;
        this.text = text;
    }
}
