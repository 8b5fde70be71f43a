package app.event;

public class NamedText2 {
    public String text;

    /**
     * Text is the first argument here, and null is stored unchanged.
     */
    public NamedText2(String text, String name) {
        this.text = text;
    }
}
