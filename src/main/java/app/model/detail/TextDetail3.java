package app.model.detail;

public class TextDetail3 {
    public String text;

    public TextDetail3(String text) {
        this.text = text;
    }
}
