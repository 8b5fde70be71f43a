package app.event;

public class IntHolder {
    public int value;

    /**
     * The int is stored as given, with no range check.
     */
    public IntHolder(int visibility) {
        this.value = visibility;
    }
}
