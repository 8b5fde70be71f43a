/*
 * Update check response; every field is a string, so state is compared as text, e.g. "2" for a
 * forced upgrade per its note.
 */
package com.prinerex.common.http.model.resp;

import com.prinerex.common.http.model.BaseModel;

public class ModelAppUpdate extends BaseModel {
    public String state; //0或1；1表示有版本更新,2强制升级，0表示无版本更新
    public String url; //新版本下载地址，state为0时无需下载
    public String attinfo; //版本信息介绍，字符串格式，\r\n换行
    public String attstate;//是否要强制更新
    public String mresver; // 版本号
}
