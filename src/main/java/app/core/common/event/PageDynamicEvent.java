package app.core.common.event;

/**
 * A practised page was published as a moment; text is the practice book id.
 */
public class PageDynamicEvent {
    public String text;

    public PageDynamicEvent(String text) {
        this.text = text;
    }
}
