/*
 * Two flags read by is_-named getters and written by set_-named setters; both stay false until
 * set.
 */
package com.prinerex.bean;

public class TempBgUpdateStatusItem {
    public boolean is_update_std;
    public boolean is_update_tmp;

    public boolean is_update_std() {
        return is_update_std;
    }

    public boolean is_update_tmp() {
        return is_update_tmp;
    }

    public void set_update_std(boolean update_std) {
        is_update_std = update_std;
    }

    public void set_update_tmp(boolean update_tmp) {
        is_update_tmp = update_tmp;
    }
}
