package app.model.detail;

public class LabeledDetail {
    public String label;
    public String text;

    /**
     * Label comes first here, the reverse of BookCopyDeletedEvent's text-first order.
     */
    public LabeledDetail(String label, String text) {
        this.label = label;
        this.text = text;
    }
}
