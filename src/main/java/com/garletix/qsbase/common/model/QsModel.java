package com.garletix.qsbase.common.model;

/**
 * Base of every model the HTTP client parses; presenters ask it whether the answer is good and whether it is the
 * last page.
 */
public class QsModel implements QsNotProguard {

    public boolean isResponseOk() {
        return true;
    }

    public boolean isLastPage() {
        return false;
    }

    public String getMessage() {
        return null;
    }
}
