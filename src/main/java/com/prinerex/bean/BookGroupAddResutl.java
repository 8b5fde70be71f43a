/*
 * Carries set_id and a result code. isSuccessed is true only for "0", and a null result reads as
 * failure.
 */
package com.prinerex.bean;

public class BookGroupAddResutl {
    public String set_id;
    public String result;

    public boolean isSuccessed(){
        return (""+result).equals("0");
    }
}
