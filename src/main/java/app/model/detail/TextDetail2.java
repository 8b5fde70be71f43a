package app.model.detail;

public class TextDetail2 {
    public String text;

    /**
     * It stores the text reference as given, with no validation.
     */
    public TextDetail2(String txt) {
        this.text = txt;
    }
}
