/*
 * Holds one recorded lesson of an open class, as listed in OpenClassInfo.lession_list.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

/**
 * function:公开课录播课件的相关信息
 */
public class ModelOpenClassLessonInfo extends BaseModel {
    public String lession_id;//节id
    public String lession_name;//节名称
    public String lession_price;//节h5价格
    public String lession_time;//节总时长
    public String lession_state;//未购买为0已购买为1
    public String is_sign;//是否报名
    /**
     * is_begin, index and is_selected are primitives, so when unset they read false, 0 and false.
     */
    public boolean is_begin;//课程是否开始
    public int index;
    public boolean is_selected;//是否选中
}
