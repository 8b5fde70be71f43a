/*
 * Sets the text held in a StringBuilder onto an AgreementShowActivity's tv_content when run.
 */
package com.prinerex.old;

public class ContentUpdater implements Runnable {

    private final AgreementShowActivity activity;
    private final StringBuilder         builder;

    public ContentUpdater(AgreementShowActivity activity,StringBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    @Override public void run() {
        // The builder is read when run executes, not when the object is constructed.
        activity.tv_content.setText(builder.toString());
    }
}
