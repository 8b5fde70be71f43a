package app.event;

public class NamedText {
    public String text;

    /**
     * Public mutable holder for one text value, and null is stored as given.
     */
    public NamedText(String text, String name) {
        this.text = text;
    }
}
