/*
 * Holds the category tags for a book, each a name and ID, in the list named book.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;
import com.garletix.qsbase.common.model.QsModel;

import java.util.List;

/**
 * 书特定的类别
 */
public class ModelPracticeContentCategory extends BaseModel {

    public List<TagModel> book;

    public static class TagModel extends QsModel{
        public String category_name;
        public String category_id;
    }
}
