/*
 * Carries two string fields and an int count, leftFreeTimes, as a QsModel.
 */
package com.prinerex.common.model;

import com.garletix.qsbase.common.model.QsModel;

public class ModelOssUserInfo extends QsModel {
    public String lastFreeAddDate;
    public String meltaTecTime;
    public int leftFreeTimes;
}
