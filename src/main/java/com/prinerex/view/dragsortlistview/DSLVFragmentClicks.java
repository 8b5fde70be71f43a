package com.prinerex.view.dragsortlistview;

/**
 * The sort list opened from the "my templates" and "my backgrounds" screens.
 */
public class DSLVFragmentClicks extends DSLVFragment {
    public static DSLVFragmentClicks newInstance(int headers, int footers) {
        DSLVFragmentClicks f = new DSLVFragmentClicks();
        f.setArguments(arguments(headers, footers));
        return f;
    }
}
