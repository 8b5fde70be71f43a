/*
 * Interprets a phone-check result code: "0" bound, "1" not bound, "2" and "3" error messages.
 */
package com.prinerex.bean;

public class TelCheckResult {
    public String result;

    public String getErrorInfo() {
        // Concatenating with "" makes a null result compare as "null" instead of throwing.
        if(("" + result).equals("2")) {
            return "手机号有误";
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
