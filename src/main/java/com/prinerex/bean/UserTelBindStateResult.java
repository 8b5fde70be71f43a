/*
 * Interprets a bind-state code: "0" bound, "1" not bound, "2" and "3" error messages, anything
 * else unknown.
 */
package com.prinerex.bean;

public class UserTelBindStateResult {
    public String result;

    public String getErrorInfo() {
        // A null result becomes "null" and matches none of the codes.
        if(("" + result).equals("2")) {
            return "userid有误";
        } else if(("" + result).equals("3")) {
            return "操作失败，服务器异常";
        }
        return "未知错误";
    }

    public boolean isBinded() {
        return ("" + result).equals("0");
    }

    public boolean isNotBinded() {
        return ("" + result).equals("1");
    }
}
