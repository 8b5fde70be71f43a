package app.model.detail;

public class FlagDetail {
    public boolean enabled;

    /**
     * The enabled flag comes straight from the single constructor argument.
     */
    public FlagDetail(boolean data) {
        this.enabled = data;
    }
}
