package app.event;

public class TextHolder6 {
    public String text;

    /**
     * The argument becomes text unchanged, and null is allowed.
     */
    public TextHolder6(String s) {
        this.text = s;
    }
}
