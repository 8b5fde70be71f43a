package com.example.freetypejnidemo;

public class FreeTypeLib {
    static{
        // Loaded on first use of this class; getCharGlyph cannot link without it.
        System.loadLibrary("Testlib");
    }

    /**
     * 从字体文件中取出字形数据（native 实现）
     *
     * @param pathString 字体文件路径
     * @param fontSize 字号
     * @param xAdvance_returned_value 返回的水平步进
     * @param yAdvance_returned_value 返回的垂直步进
     * @param pixels 图形像素缓冲
     */
    public static native int getCharGlyph(String pathString,int fontSize,int[] xAdvance_returned_value, int[] yAdvance_returned_value, int[] pixels);
}
