/*
 * Single callback receiving a local font delete with its model type and classify flag.
 */
package com.prinerex.view;

public interface OperaDlgLocalFontsItem$OnLocalFontOperaMenuSelectedListener {

    void onLocalFontDelete(int modelType, boolean isClassify);

}
