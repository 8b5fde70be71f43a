/*
 * Holds the content list for a book category: each ContentData names a category, with its count
 * kept as a string and a list of language entries, each an ID and text.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * 书特定类下的内容列表
 */
public class ModelPracticeContent extends BaseModel {

    public List<ContentData> book;

    public static class ContentData extends QsModel{
        public String category_id;
        public String category_name;
        public String count;
        public List<LanguageModel> language;
    }

    public static class LanguageModel extends QsModel{
        public String language_id;
        public String text;
    }
}
