/*
 * Base for request models: the constructor fills the user, device, client, channel, locale and
 * time fields, so every subclass instance has them before its own fields are set.
 */
package com.prinerex.common.http.model;

import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.model.QsModel;
import com.garletix.qsbase.common.utils.QsHelper;

import app.image.ChannelInfo;
import app.image.ClientInfo;
import app.image.SystemInfo;
import app.util.AesUtil;

public class BaseModelReq extends QsModel {

    public String user_id;//用户id
    public String userId;//用户id
    public String sys;//手机系统版本
    public String clientSW;//客户端版本号
    public String client_type;//客户端类型
    public String source;//客户端来源标记
    public String ptype;//手机类型
    public String deviceID;//设备ID
    public String cpid;// 渠道ID
    public String language;//语言
    public String sign;
    public String token;
    public long   t;// 当前时间戳
    public int    page;//页码
    /**
     * pageSize defaults to 10 and page to 0 unless a caller sets them.
     */
    public int    pageSize = 10;

    public BaseModelReq() {
        // Values are read once at construction, so a request built before the user id changes
        // keeps the earlier id in both user_id and userId.
        user_id = UserConfig.getInstance().getUserId();
        userId = UserConfig.getInstance().getUserId();
        sys = SystemInfo.getOsVersion();
        clientSW = ClientInfo.getClientSw(QsHelper.getApplication());
        client_type = "app";
        source = "7";
        ptype = SystemInfo.getBuildInfo();
        deviceID = SystemInfo.getDeviceId(QsHelper.getApplication());
        cpid = ChannelInfo.getChannel();
        language = SystemInfo.getLocale(QsHelper.getApplication());
        t = AesUtil.getServerTime();
    }
}
