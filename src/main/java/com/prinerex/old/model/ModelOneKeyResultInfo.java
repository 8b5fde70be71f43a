/*
 * Defines a model type, derived from QsModel, whose only field is a token string.
 */
package com.prinerex.old.model;

import com.garletix.qsbase.common.model.QsModel;

public class ModelOneKeyResultInfo extends QsModel {
    public String token;
}
