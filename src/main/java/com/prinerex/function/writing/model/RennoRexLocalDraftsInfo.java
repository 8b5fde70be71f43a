/*
 * Serializable local draft holding CreationSourceData words, source id, and brush color, type and
 * an integer width.
 */
package com.prinerex.function.writing.model;

import com.prinerex.creation.model.CreationSourceData;
import com.garletix.qsbase.common.model.QsModel;

import java.io.Serializable;
import java.util.List;

public class RennoRexLocalDraftsInfo extends QsModel implements Serializable {
    public List<CreationSourceData.WordInfo> wordList;
    public String brushColor, sourceId;
    public int brushType;
    public int brushWidth;
}
