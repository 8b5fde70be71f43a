package app.model.detail;

public class TextDetail {
    public String text;

    /**
     * A single text field is assigned from the argument, null included.
     */
    public TextDetail(String txt) {
        this.text = txt;
    }
}
