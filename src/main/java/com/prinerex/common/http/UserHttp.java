/*
 * Declares the account and profile endpoints. These cover password, third-party, SMS-code and
 * one-key login, registration, sending and checking a verify code, and password change. They also
 * cover user info and moment lists, book and circle lists, follow, fan, like and copy lists,
 * emblems, and certification. All but one go to /mobile.php; getUserInfoJava alone posts to a
 * /founder path with @RequestStyle(3) and returns ModelUserInfoDiamonds. requestVerifyCode takes
 * the phone first; checkVerifyCode, loginByVerifyCode and changePwdByVerifyCode then take that
 * phone together with the code.
 */
package com.prinerex.common.http;

import com.prinerex.common.http.model.BaseModel;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.req.ModelAchievementFabulousListReq;
import com.prinerex.common.http.model.resp.ModelAchievementCopyList;
import com.prinerex.common.http.model.resp.ModelAchievementFabulousList;
import com.prinerex.common.http.model.resp.ModelAchievementFollow;
import com.prinerex.common.http.model.resp.ModelBookGroupList;
import com.prinerex.common.http.model.resp.ModelBookList;
import com.prinerex.common.http.model.resp.ModelEmblemsAchieve;
import com.prinerex.common.http.model.resp.ModelEmblemsAll;
import com.prinerex.common.http.model.resp.ModelMomentInfoList;
import com.prinerex.common.http.model.resp.ModelMyDynamicList;
import com.prinerex.common.http.model.resp.ModelSetPassword;
import com.prinerex.common.http.model.resp.ModelSirCertificationInfo;
import com.prinerex.common.http.model.resp.ModelSirInfo;
import com.prinerex.common.http.model.resp.ModelUserBookList;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.http.model.resp.ModelUserInfoDiamonds;
import com.prinerex.common.http.model.resp.ModelUserLogin;
import com.prinerex.common.http.model.resp.ModelUserOneKeyLogin;
import com.garletix.qsbase.common.aspect.FormBody;
import com.garletix.qsbase.common.aspect.FormParam;
import com.garletix.qsbase.common.aspect.GET;
import com.garletix.qsbase.common.aspect.POST;
import com.garletix.qsbase.common.aspect.Query;
import com.garletix.qsbase.common.aspect.RequestStyle;

/**
 * Wire keys come from the annotation strings, not the Java parameter names. requestLogin sends
 * phone as login_name and pwd as user_pwd. requestThirdLogin sends open_id as other_user_id,
 * nickname as user_name and avatar as user_img_url. changePasswordByOldpwd sends the new password
 * as user_pwd and the old one as user_pwd_old, while changePwdByVerifyCode sends it as pwd. Paging
 * keys vary too: the book, circle and dynamic lists take info_id_min and info_id_max,
 * requestUserBookList takes book_id_min, the follow and fan lists take date and target_id, and
 * requestAchievementCopyList takes copy_id_min and copy_id_max.
 */
public interface UserHttp {

    /**
     * 用户登录
     *
     * @Response ModelUserLogin
     */
    @POST("/mobile.php?m=Users&a=login_v2")
    ModelUserLogin requestLogin(@FormParam("login_name") String phone, @FormParam("user_pwd") String pwd);

    /**
     * 第三方登录
     *
     * @Request method:POST
     * @Response ModelUserLogin
     */
    @POST("/mobile.php?m=Users&a=thirdlogin_v2")
    ModelUserLogin requestThirdLogin(@FormParam("other_type") String type, @FormParam("unionid") String unionid,
                                     @FormParam("other_user_id") String open_id, @FormParam("user_name") String nickname,
                                     @FormParam("user_img_url") String avatar);

    /**
     * 发送验证码
     *
     * @Request method:GET
     * @Response BaseModel
     */
    @GET("/mobile.php?m=Users&a=verifycode")
    BaseModel requestVerifyCode(@Query("phone") String phone);

    /**
     * 校验验证码
     *
     * @Request method:POST
     * @Response null
     */
    @POST("/mobile.php?m=Users&a=check_verifycode")
    BaseModel checkVerifyCode(@FormParam("phone") String phone, @FormParam("code") String code);

    /**
     * 请求注册
     *
     */
    @POST("/mobile.php?m=Users&a=reg_v2")
    ModelSetPassword requestRegister(@FormParam("login_name") String loginName, @FormParam("user_pwd") String userPWD);

    /***
     * 验证码登录
     *
     * @Request method:POST
     * @Response ModelUserLogin
     */
    @POST("/mobile.php?m=Users&a=sms_login")
    ModelUserLogin loginByVerifyCode(@FormParam("phone") String phone, @FormParam("code") String code);

    /**
     * 获取用户信息
     *
     * @Request method:GET
     * @Response ModelUserInfo
     */
    @GET("/mobile.php?m=Users&a=guserdetail")
    ModelUserInfo requestUserInfo(@Query("get_user_id") String get_user_id);

    /**
     * 获取用户动态列表
     */
    @POST("/mobile.php/Users/g_userdyanmic")
    ModelMomentInfoList requestUserMomentList(@FormBody BaseModelReq req);


    /**
     * 修改密码
     *
     */
    @POST("/mobile.php?m=Users&a=set_pwd_v2")
    BaseModel changePasswordByOldpwd(@FormParam("login_name") String phone, @FormParam("user_pwd") String new_pwd, @FormParam("user_pwd_old") String old_pwd);

    /**
     * 通过验证码修改密码
     *
     * @Request method:POST
     * @Response null
     */
    @POST("/mobile.php?m=Users&a=change_pwd_v2")
    BaseModel changePwdByVerifyCode(@FormParam("phone") String phone, @FormParam("code") String code, @FormParam("pwd") String new_pwd);

    /***
     * 一键登陆直接登陆
     *
     * @Request method:POST
     * @Response ModelUserOneKeyLogin
     */
    @POST("/mobile.php?m=Users&a=fast_login")
    ModelUserOneKeyLogin loginByOneKeyLoginInfo(@FormParam("appId") String appId, @FormParam("accessToken") String accessToken);

    /**
     * 查询我的书法列表
     *
     * @Response ModelBookList
     */
    @GET("/mobile.php?m=FontSet&a=g_joinfonts")
    ModelBookList requestMyBookSetPartakeList(@Query("info_id_min") String info_id_min, @Query("info_id_max") String info_id_max, @Query("user_id") String user_id);

    /**
     * 查询我发起的书圈列表
     *
     * @Response ModelBookGroupList.BookGroupListInfo
     */
    @GET("/mobile.php?m=FontSet&a=g_mysets")
    ModelBookGroupList.BookGroupListInfo requestMyBookSetLaunchList(@Query("info_id_min") String info_id_min, @Query("info_id_max") String info_id_max, @Query("user_id") String user_id);

    /**
     * 查询我的接龙列表
     *
     * @Response ModelUserBookList
     */
    @GET("/mobile.php?m=Copybook&a=g_user_copybook")
    ModelUserBookList requestUserBookList(@Query("get_user_id") String get_user_id, @Query("book_id_min") String book_id_min);


    /***
     * 查询我的动态列表
     *
     * @Response ModelMyDynamicList
     */
    @GET("/mobile.php?m=Users&a=g_my_opts")
    ModelMyDynamicList requestMyDynamicList(@Query("info_id_min") String info_id_min, @Query("info_id_max") String info_id_max, @Query("user_id") String user_id);

    /**
     * 查询接龙被点赞列表
     *
     * @Response ModelAchievementFabulousList
     */
    @POST("/mobile.php?m=Collectes&a=g_my_collected_all")
    ModelAchievementFabulousList requestAchievementFabulousList2(@FormBody ModelAchievementFabulousListReq req);

    /**
     * 查询关注列表
     *
     * @Response ModelAchievementFollow
     */
    @GET("/mobile.php?m=Friendships&a=get_friendlist")
    ModelAchievementFollow requestAchievementFollowList(@Query("get_user_id") String get_user_id, @Query("date") String date, @Query("target_id") String target_id);

    /**
     * 查询粉丝列表
     *
     * @Response ModelAchievementFollow
     */
    @GET("/mobile.php?m=Friendships&a=get_fensilist")
    ModelAchievementFollow requestAchievementFansList(@Query("get_user_id") String get_user_id, @Query("date") String date, @Query("target_id") String target_id);

    /**
     * 查询被接龙列表
     *
     * @Response ModelAchievementCopyList
     */
    @GET("/mobile.php?m=Copybook&a=g_be_copied")
    ModelAchievementCopyList requestAchievementCopyList(@Query("copy_id_min") String copy_id_min, @Query("copy_id_max") String copy_id_max, @Query("user_id") String user_id);

    /***
     * 成就
     */
    @POST("/mobile.php?m=Users&a=change_show_emblem")
    BaseModel showEmblems(@FormParam("emblem_type") String type);

    /**
     * Fetches the emblem list page by page over GET, sending only pageIndex as a query parameter;
     * the response is read into ModelEmblemsAll.
     */
    @GET("/mobile.php?m=Users&a=all_emblems")
    ModelEmblemsAll getAllEmblems(@Query("pageIndex") int pageIndex);

    /**
     * Takes no arguments, so nothing in the call selects a user; the response is read into
     * ModelEmblemsAchieve.
     */
    @GET("/mobile.php?m=Users&a=achievement_v2")
    ModelEmblemsAchieve getUserAchievement();

    /***
     * 获取用户信息
     *
     * @Request method:POST
     * @Response ModelUserInfoDiamonds
     */
    @POST("/founder/xzxs/user/getUserInfo")
    @RequestStyle(3)
    ModelUserInfoDiamonds getUserInfoJava();


    /***
     * 申请认证信息提交
     */
    @POST("/mobile.php/Validate/s_addinfo")
    BaseModel uploadSirInfo(@FormBody BaseModelReq req);

    /**
     * 获取认证申请信息详情
     *
     * @Request method:POST
     * @Response ModelSirInfo
     */
    @POST("/mobile.php/Validate/g_validateinfo")
    ModelSirInfo requestSirInfo(@FormBody BaseModelReq req);

    /**
     * 获取认证申请状态
     *
     * @Request method:POST
     * @Response ModelSirCertificationInfo
     */
    @POST("/mobile.php/Validate/g_validatestate")
    ModelSirCertificationInfo requestSirCertificationInfo(@FormBody BaseModelReq req);
}
