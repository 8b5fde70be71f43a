package app.event;

public class NamedText6 {
    public String text;

    /**
     * Text comes first here, and null is stored unchanged.
     */
    public NamedText6(String txt, String name) {
        this.text = txt;
    }
}
