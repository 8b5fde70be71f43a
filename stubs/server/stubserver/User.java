/* Part of the backend stand-in (StubServer): a stored user; field names as in the app's ModelUserInfo. */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public final class User {
    public String user_id;
    public String login_name;
    public String user_phone;
    /** the password as the app sends it (already hashed by the app) */
    public String user_pwd;
    public String user_name;
    public String user_gender = "0";
    public String user_email;
    public String user_sign;
    public String user_address;
    public String true_name;
    public String user_img_url;
    public String bg_pic;
    public String register_date;
    /** third-party sign-in: type and the ids the platform gave */
    public String other_type;
    public String other_user_id;
    public String unionid;
    /** the diamond balance, spent on video courses; bought by recharge (a payment), so it stays 0 unless a test sets it */
    public int diamonds;

    /** the user as ModelUserInfo reads it */
    public Map<String, Object> info() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user_id", user_id);
        info.put("login_name", login_name);
        info.put("user_phone", user_phone);
        info.put("user_name", user_name);
        info.put("user_gender", user_gender);
        info.put("user_email", user_email);
        info.put("user_sign", user_sign);
        info.put("user_address", user_address);
        info.put("true_name", true_name);
        info.put("user_img_url", user_img_url);
        info.put("user_img_s_url", user_img_url);
        info.put("bg_pic", bg_pic);
        info.put("register_date", register_date);
        // the kind of account, as the settings screen picks the password screen: 1 e-mail (old password),
        // 2 phone, 4 QQ or WeChat, 5 Weibo (these two by the bound phone)
        info.put("utype", other_type != null ? ("0".equals(other_type) ? 5 : 4) : login_name != null && login_name.contains("@") ? 1 : 2);
        info.put("is_validata", 0);
        info.put("is_set_pwd", user_pwd == null ? 2 : 1);
        info.put("is_bind", user_phone == null ? 1 : 0);
        // nothing of these is stored yet: the parts that keep follows, copies, books and likes count them here
        for (String count : new String[]{"followers_count", "friends_count", "be_copied_count", "be_collected_count",
                "copy_be_collected_count", "copies_count", "collect_count", "be_shared_count", "collected_copy_count",
                "books_count", "dynamic_collected_count"}) {
            info.put(count, 0);
        }
        return info;
    }
}
