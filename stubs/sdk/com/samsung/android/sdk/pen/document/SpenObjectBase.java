// Stand-in for the S Pen SDK's drawn object: only its type (1 = stroke).
package com.samsung.android.sdk.pen.document;

public class SpenObjectBase {
    private final int type;

    protected SpenObjectBase(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
