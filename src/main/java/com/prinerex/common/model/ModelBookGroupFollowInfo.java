/*
 * Wraps a single string-to-string map, followMap, as a QsModel.
 */
package com.prinerex.common.model;

import com.garletix.qsbase.common.model.QsModel;

import java.util.Map;

public class ModelBookGroupFollowInfo extends QsModel {
    public Map<String, String> followMap;
}
