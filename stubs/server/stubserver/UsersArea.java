/*
 * Part of the backend stand-in (StubServer): accounts (com.prinerex.common.http.UserHttp, the older
 * app.net.phone.PhoneAccountApi and app.logic.personal.PersonalLogic): verify codes, registration, the ways to log
 * in, user details, password and phone changes. No SMS goes out: the code is kept and written to the log.
 */
package stubserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers account handlers on the routes, and each handler works on the shared
 * call.server.store. sendCode puts a random six-digit code for an eleven-digit phone starting with
 * 1 into smsCodes. checkCode compares the code the caller sends with that stored code, and
 * Users/check_verifycode then adds the phone to verifiedPhones, which register, Users/pwd_new and
 * Users/s_binding_new require. SMS and one-key logins create the user of a new phone through
 * newUser. thirdLogin first looks for a stored user with the same type and the same platform id or
 * unionid, and creates one only if none matches. Failures come back in three ways: a Refusal, a
 * code-and-message map from legacy, or a result-and-info map on the Account routes.
 */
final class UsersArea implements Area {
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Routes routes) {
        routes.on("Users/verifycode", this::sendCode);
        routes.on("Users/check_verifycode", call -> {
            String phone = checkCode(call);
            call.server.store.verifiedPhones.add(phone);
            return Answer.ok();
        });
        routes.on("Users/reg_v2", this::register);
        routes.on("Users/login_v2", call -> {
            User user = call.server.store.userByLogin(call.need("login_name", "请输入手机号或邮箱"));
            if (user == null) throw new Refusal("1", "账号不存在");
            if (user.user_pwd == null || !user.user_pwd.equals(call.param("user_pwd"))) throw new Refusal("1", "密码错误");
            return Answer.ok("info", user.info());
        });
        routes.on("Users/sms_login", call -> Answer.ok("info", userOfPhone(call, checkCode(call)).info()));
        routes.on("Users/fast_login", call -> {
            // The carrier's lookup of a one-key token is played here: the one-key stand-in's token is onekey:<number>.
            String token = call.need("accessToken", "一键登录失败");
            String phone = token.substring(token.indexOf(':') + 1);
            if (!token.startsWith("onekey:") || !phone.matches("1\\d{10}")) throw new Refusal("1", "一键登录失败");
            User user = userOfPhone(call, phone);
            return Answer.ok("info", Map.of("phone", phone, "user_id", user.user_id));
        });
        routes.on("Users/thirdlogin_v2", this::thirdLogin);
        routes.on("Users/set_pwd_v2", call -> {
            User user = call.server.store.userByLogin(call.need("login_name", "账号不存在"));
            if (user == null) throw new Refusal("1", "账号不存在");
            if (user.user_pwd != null && !user.user_pwd.equals(call.param("user_pwd_old"))) throw new Refusal("1", "原密码错误");
            user.user_pwd = call.need("user_pwd", "请输入新密码");
            return Answer.ok();
        });
        routes.on("Users/change_pwd_v2", call -> {
            User user = call.server.store.userByLogin(checkCode(call));
            if (user == null) throw new Refusal("1", "该手机号未注册");
            user.user_pwd = call.need("pwd", "请输入新密码");
            return Answer.ok();
        });
        // the older requests, answered with code and message
        routes.on("Users/phone_check", call -> call.server.store.userByLogin(call.param("login_name")) != null
                ? legacy(-1, "该手机号已注册") : legacy(0, "该手机号可以注册"));
        routes.on("Users/pwd_new", call -> {
            String phone = call.param("phone");
            if (!call.server.store.verifiedPhones.contains(phone)) return legacy(1, "请先验证手机号");
            User user = call.server.store.userByLogin(phone);
            if (user == null) return legacy(2, "该手机号未注册");
            user.user_pwd = call.param("pwd");
            return legacy(0, "密码已重置");
        });
        routes.on("Users/s_binding_new", call -> {
            User user = call.server.store.user(call.param("user_id"));
            String phone = call.param("user_phone");
            if (user == null) return legacy(1, "用户不存在");
            if (!call.server.store.verifiedPhones.contains(phone)) return legacy(1, "请先验证手机号");
            User owner = call.server.store.userByLogin(phone);
            if (owner != null && owner != user) return legacy(2, "该手机号已被绑定");
            user.user_phone = phone;
            if ("0".equals(call.param("act_type"))) user.user_pwd = call.param("pwd");
            return legacy(0, "绑定成功");
        });
        routes.on("Users/g_persondetail", call -> {
            User user = call.server.store.user(call.param("user_id"));
            if (user == null) throw new Refusal("1", "用户不存在");
            return user.info();
        });
        routes.on("Account/updatephone", call -> {
            User user = call.server.store.user(call.param("user_id"));
            String phone = call.param("user_phone");
            if (user == null || phone == null || phone.isEmpty()) return Map.of("result", "1", "info", "修改失败");
            User owner = call.server.store.userByLogin(phone);
            if (owner != null && owner != user) return Map.of("result", "2", "info", "该手机号已被绑定");
            user.user_phone = phone;
            return Map.of("result", "0", "info", phone);
        });
        routes.on("Account/updatepwd", call -> {
            User user = call.server.store.userByLogin(call.param("login_name"));
            if (user == null || user.user_pwd != null && !user.user_pwd.equals(call.param("user_pwd_old"))) {
                return Map.of("result", "1", "info", "原密码错误");
            }
            user.user_pwd = call.param("user_pwd");
            return Map.of("result", "0", "info", "修改成功");
        });
    }

    private Object sendCode(Call call) throws Refusal {
        String phone = call.param("phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Refusal("1", "请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        call.server.store.smsCodes.put(phone, code);
        StubServer.log("SMS to " + phone + ": verify code " + code);
        return Answer.ok("msg", "验证码已发送");
    }

    /** the phone whose code was sent right, else a refusal */
    private static String checkCode(Call call) throws Refusal {
        String phone = call.need("phone", "请输入手机号");
        String code = call.server.store.smsCodes.get(phone);
        if (code == null || !code.equals(call.param("code"))) throw new Refusal("1", "验证码错误");
        return phone;
    }

    private Object register(Call call) throws Refusal {
        Store store = call.server.store;
        String phone = call.need("login_name", "请输入手机号");
        if (!store.verifiedPhones.contains(phone)) throw new Refusal("1", "请先验证手机号");
        if (store.userByLogin(phone) != null) throw new Refusal("2", "该手机号已注册");
        User user = newUser(store, phone);
        user.user_pwd = call.need("user_pwd", "请输入密码");
        return Answer.ok("info", Map.of("uregtype", "1", "user_id", user.user_id));
    }

    /** the user of the phone, registered now if it is new */
    private static User userOfPhone(Call call, String phone) {
        User user = call.server.store.userByLogin(phone);
        return user != null ? user : newUser(call.server.store, phone);
    }

    private static User newUser(Store store, String phone) {
        User user = new User();
        user.user_id = store.nextId();
        user.login_name = phone;
        user.user_phone = phone;
        user.user_name = phone == null ? "用户" + user.user_id : "手机用户" + phone.substring(phone.length() - 4);
        user.register_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        store.users.put(user.user_id, user);
        return user;
    }

    private Object thirdLogin(Call call) throws Refusal {
        String type = call.need("other_type", "登录失败");
        String otherId = call.param("other_user_id");
        String unionid = call.param("unionid");
        if ((otherId == null || otherId.isEmpty()) && (unionid == null || unionid.isEmpty())) throw new Refusal("1", "登录失败");
        for (User user : call.server.store.users.values()) {
            if (type.equals(user.other_type) && (otherId != null && otherId.equals(user.other_user_id)
                    || unionid != null && !unionid.isEmpty() && unionid.equals(user.unionid))) {
                return Answer.ok("info", user.info());
            }
        }
        User user = newUser(call.server.store, null);
        user.login_name = null;
        user.other_type = type;
        user.other_user_id = otherId;
        user.unionid = unionid;
        String name = call.param("user_name");
        if (name != null && !name.isEmpty()) user.user_name = name;
        user.user_img_url = call.param("user_img_url");
        return Answer.ok("info", user.info());
    }

    private static Map<String, Object> legacy(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }
}
