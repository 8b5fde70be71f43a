package app.model.detail;

public class FlaggedText {
    public String text;
    public boolean flag;

    /**
     * The text and flag are stored in argument order, unchanged.
     */
    public FlaggedText(String  text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
