/*
 * Declares the two-step feedback upload. uploadFeedbackOne sends the image name and size, question
 * type, text and cpid as query parameters, and uploadFeedbackTwo then posts only the feedback_id.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.resp.ModelMomentUploadResponse;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;

/**
 * Call uploadFeedbackTwo after uploadFeedbackOne. The type argument goes out under the key
 * ques_type, and even the text content travels in the GET query string.
 */
public interface SettingsHttp {

    /**
     * 反馈信息上传 step1
     */
    @GET("/mobile.php/Client/feedback_img_path")
    ModelMomentUploadResponse uploadFeedbackOne(@Query("pic_name") String pic_name,
                                                @Query("pic_size") String pic_size,
                                                @Query("ques_type") String type,
                                                @Query("content") String content,
                                                @Query("cpid") String cpid
    );

    /**
     * 反馈信息上传 step2
     *
     * @param feedback_id：feedback_id
     */
    @POST("/mobile.php/Client/feedback_v2")
    BaseModel uploadFeedbackTwo(@FormParam("feedback_id") String feedback_id);

}
