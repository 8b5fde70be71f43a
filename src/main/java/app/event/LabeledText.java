package app.event;

public class LabeledText {
    public String text;
    public String label;

    /**
     * Parameter order is text then label, the reverse of LabeledDetail.
     */
    public LabeledText(String text, String label, String extra) {
        this.label = label;
        this.text = text;
    }
}
