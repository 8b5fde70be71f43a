package app.event;

public class NamedText4 {
    public String text;

    /**
     * Text comes first here, the reverse of NamedText3 and NamedText5.
     */
    public NamedText4(String text, String unusedName) {
        this.text = text;
    }
}
