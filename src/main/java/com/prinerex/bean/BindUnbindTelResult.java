/*
 * Interprets the result code of a phone bind or unbind request.
 */
package com.prinerex.bean;

public class BindUnbindTelResult {
    public String	result;	//	0:成功，1：操作失败，2：传值错误，5：服务器异常,6:手机号已被绑定

    /**
     * Prefixing "" turns a null result into "null", which matches no code and yields the
     * unknown-error text. Codes 2, 3 and 4 share one message.
     */
    public String getErrorInfo(){
        if((""+result).equals("1"))
            return "操作失败";
        if((""+result).equals("2"))
            return "操作失败，传值错误";
        if((""+result).equals("3"))
            return "操作失败，传值错误";
        if((""+result).equals("4"))
            return "操作失败，传值错误";
        if((""+result).equals("5"))
            return "操作失败，服务器异常";
        if((""+result).equals("6"))
            return "手机号已被绑定";
        return "未知错误";
    }

    public boolean isSuccess(){
        return (""+result).equals("0");
    }

    public boolean isBindedByOthers(){
        return (""+result).equals("6");
    }
}
