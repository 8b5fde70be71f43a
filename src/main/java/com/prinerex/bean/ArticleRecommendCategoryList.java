package com.prinerex.bean;

import java.util.ArrayList;

/**
 * Holds the book list as given; null until set.
 */
public class ArticleRecommendCategoryList {
    public ArrayList<ArticleRecommendCategoryItemInfo> book;

    public ArrayList<ArticleRecommendCategoryItemInfo> getBook() {
        return book;
    }

    public void setBook(ArrayList<ArticleRecommendCategoryItemInfo> book) {
        this.book = book;
    }
}
