package app.event;

public class TextHolder4 {
    public String text;

    /**
     * The argument becomes text unchanged, null included.
     */
    public TextHolder4(String s) {
        this.text = s;
    }
}
