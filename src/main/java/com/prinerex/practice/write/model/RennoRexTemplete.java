/*
 * Plain model of a practice template: a padding value and pages of characters, each with its text,
 * x and y position, rotation and size.
 */
package com.prinerex.practice.write.model;

import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

public class RennoRexTemplete extends QsModel {


    public int padding;

    public List<RennoRexTempletePager> pages;

    public static class RennoRexTempletePager extends QsModel {
        public List<RennoRexTempletePagerChar> chars;
    }

    public static class RennoRexTempletePagerChar extends QsModel {

        public String character;

        public int x, y, rotation;
        public int size;
    }

}
