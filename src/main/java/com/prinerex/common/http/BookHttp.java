/*
 * Declares the requests for a user's own copybooks: the recent practice history, deleting an
 * entry, creating a book and updating a published one. The history list pages by info_id_min. The
 * first call passes 0, and each later call passes the smallest id already loaded.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.req.ModelBookCreateReq;
import com.prinerex.common.http.model.req.ModelBookCreateUpdatedReq;
import com.prinerex.common.http.model.req.ModelBookListReq;
import com.prinerex.common.http.model.req.ModelBookPracticeHistoryReq;
import com.prinerex.common.http.model.resp.ModelBookCreate;
import com.prinerex.common.http.model.resp.ModelBookListHistory;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.POST;

/**
 * Deleting takes the same ModelBookPracticeHistoryReq that BookDetailHttp.uploadPracticeHistory
 * sends to add a record. requestBookCreate returns a ModelBookCreate. requestBookCreateUpdated
 * only reports success through BaseModel, so no new book data comes back from an update.
 */
public interface BookHttp {

    /**
     * 获取字帖练习历史记录
     *
     * @param req info_id_min 当前记录中最小的id号，第一次传0
     */
    @POST("/mobile.php?m=Index&a=g_getpracrecords")
    ModelBookListHistory requestRencentBookListHistory(@FormBody ModelBookListReq req);

    /**
     * 删除最近练习的字帖
     *
     * @param req 同练习历史记录参数
     */
    @POST("/mobile.php?m=Index&a=del_pracrecord")
    BaseModel deleteRencentBookHistory(@FormBody ModelBookPracticeHistoryReq req);

    /**
     * 创建一个新的字帖
     *
     * @param req same_list 文字列表（一个，多个）   ps_dis行列间距   pd_fer行距
     */
    @POST("/mobile.php?m=Copybook&a=s_copybook_v3")
    ModelBookCreate requestBookCreate(@FormBody ModelBookCreateReq req);

    /**
     * 更新已经发布的字帖
     */
    @POST("/mobile.php?m=Copybook&a=update_copybook")
    BaseModel requestBookCreateUpdated(@FormBody ModelBookCreateUpdatedReq req);

}
