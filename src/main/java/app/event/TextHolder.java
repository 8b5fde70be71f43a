package app.event;

public class TextHolder {
    public String text;

    /**
     * A single public text field is assigned directly from the argument.
     */
    public TextHolder(String text) {
        this.text = text;
    }
}
