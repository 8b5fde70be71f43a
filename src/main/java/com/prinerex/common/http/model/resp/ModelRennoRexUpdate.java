/*
 * Holds day_count, total_count and date, all kept as strings.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelRennoRexUpdate extends BaseModel {
    public String day_count;
    public String total_count;
    public String date;
}
