/*
 * Pairs one piece of text with a language_id, so a category can carry one text per language in its
 * language list.
 */
package com.prinerex.bean;

public class ArticleRecommendText {
    public String language_id;
    public String text;

    public String getLanguage_id() {
        return language_id;
    }

    public String getText() {
        return text;
    }

    public void setLanguage_id(String language_id) {
        this.language_id = language_id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
