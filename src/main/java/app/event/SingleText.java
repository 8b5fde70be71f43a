package app.event;

public class SingleText {
    public String text;

    /**
     * It stores the text reference as given, null included, with no checks.
     */
    public SingleText(String text) {
        this.text = text;
    }
}
