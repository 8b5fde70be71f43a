package app.event;

public class TextHolder7 {
    public String text;

    /**
     * One public text field is set directly, with no checks applied.
     */
    public TextHolder7(String text) {
        this.text = text;
    }
}
