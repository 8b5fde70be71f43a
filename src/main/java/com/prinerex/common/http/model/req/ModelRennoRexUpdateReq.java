/*
 * Sends book progress as strings defaulting to empty: new and completed counts, average score,
 * completion state and page, so numbers must be turned into text first.
 */
package com.prinerex.common.http.model.req;

import com.prinerex.common.http.model.BaseModelReq;

public class ModelRennoRexUpdateReq extends BaseModelReq {
    public String book_id         = "";
    public String new_count       = "";
    public String complete_count  = "";
    public String average_score   = "";
    public String complete_state  = "";
    public String complete_page    = "";
}
