package app.event.model.detail.sir;

/**
 * The calligrapher certification state changed; text is the new state ("0": not applied).
 */
public class CertificationStateEvent {
    public String text;

    public CertificationStateEvent(String text) {
        this.text = text;
    }
}
