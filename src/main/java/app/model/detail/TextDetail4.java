package app.model.detail;

public class TextDetail4 {
    public String text;

    /**
     * The public text field is taken directly from the argument.
     */
    public TextDetail4(String txt) {
        this.text = txt;
    }
}
