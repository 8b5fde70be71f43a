/*
 * Holds recommended category entries in the field book, which stays null until setBook assigns it.
 */
package com.prinerex.bean;

import java.util.ArrayList;

public class ArticleRecommendCategoryList {
    public ArrayList<ArticleRecommendItemInfo> book;

    public ArrayList<ArticleRecommendItemInfo> getBook() {
        return book;
    }

    public void setBook(ArrayList<ArticleRecommendItemInfo> book) {
        this.book = book;
    }
}
