package app.event;

public class TextHolder3 {
    public String text;

    /**
     * One public text field is assigned directly, with no validation.
     */
    public TextHolder3(String text) {
        this.text = text;
    }
}
