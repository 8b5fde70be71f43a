/*
 * Describes one recommended category: its id, its name, a count, and a list of
 * ArticleRecommendText entries, each pairing a language_id with text. All fields are public and
 * are also reached through plain getters and setters that do no checking.
 */
package com.prinerex.bean;

import java.util.ArrayList;

public class ArticleRecommendItemInfo {
    public String category_id;
    public String category_name;
    /**
     * count is kept as a String, so callers must parse it to use it as a number.
     */
    public String count;
    public ArrayList<ArticleRecommendText> language;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCount() {
        return count;
    }

    public ArrayList<ArticleRecommendText> getLanguage() {
        return language;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setLanguage(ArrayList<ArticleRecommendText> language) {
        this.language = language;
    }
}
