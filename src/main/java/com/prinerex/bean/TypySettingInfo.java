/*
 * Data holder for a typesetting setup: font id, size, gaps, paddings, line count and type, plus a
 * two-dimensional int array named typeModle. Each public field has a plain getter and setter that
 * neither validates nor copies.
 */
package com.prinerex.bean;

public class TypySettingInfo {
    /**
     * The ints are 0 and the strings null until set.
     */
    public int charGap;
    /**
     * charPerLine, left2right and top2bottom are strings, unlike the int measures beside them;
     * nothing here parses them.
     */
    public String charPerLine;
    public int fontId;
    public String left2right;
    public int lineGap;
    public int lines;
    public int paddingLeft;
    public int paddingTop;
    public int size;
    public String top2bottom;
    public int type;
    /**
     * Stored and returned by reference: getTypeModle hands out the same array, so changes made
     * through it show in this object. It is null when unset.
     */
    public int[][] typeModle;

    public int getCharGap() {
        return this.charGap;
    }

    public String getCharPerLine() {
        return this.charPerLine;
    }

    public int getFontId() {
        return this.fontId;
    }

    public String getLeft2right() {
        return this.left2right;
    }

    public int getLineGap() {
        return this.lineGap;
    }

    public int getLines() {
        return this.lines;
    }

    public int getPaddingLeft() {
        return this.paddingLeft;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public int getSize() {
        return this.size;
    }

    public String getTop2bottom() {
        return this.top2bottom;
    }

    public int getType() {
        return this.type;
    }

    public int[][] getTypeModle() {
        return this.typeModle;
    }

    public void setCharGap(int charGap) {
        this.charGap = charGap;
    }

    public void setCharPerLine(String charPerLine) {
        this.charPerLine = charPerLine;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public void setLeft2right(String left2right) {
        this.left2right = left2right;
    }

    public void setLineGap(int lineGap) {
        this.lineGap = lineGap;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTop2bottom(String top2bottom) {
        this.top2bottom = top2bottom;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Keeps the caller's array without copying it.
     */
    public void setTypeModle(int[][] typeModle) {
        this.typeModle = typeModle;
    }
}
