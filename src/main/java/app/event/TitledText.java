package app.event;

public class TitledText {
    public String text;

    /**
     * Only one public text field exists, assigned from the first argument.
     */
    public TitledText(String txt, int from, int to) {
        this.text = txt;
    }
}
