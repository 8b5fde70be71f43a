package app.core.common.event;

/**
 * A task of the level game was taken; text is its id.
 */
public class TaskIdHolder {
    public String text;

    public TaskIdHolder(String text) {
        this.text = text;
    }
}
