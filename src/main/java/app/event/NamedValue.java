package app.event;

public class NamedValue {
    public String value;
    /**
     * Public mutable holder, and the second argument becomes value, null included.
     */
    public NamedValue(String unusedName, String value) {
        this.value = value;
    }

}
