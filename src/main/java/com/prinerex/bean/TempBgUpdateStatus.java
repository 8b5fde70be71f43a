/*
 * Wrapper holding one update-state item under the update_state key, with a matching getter and
 * setter.
 */
package com.prinerex.bean;

public class TempBgUpdateStatus{


    public TempBgUpdateStatusItem update_state;
    public TempBgUpdateStatusItem getUpdate_state() {
        return update_state;
    }

    public void setUpdate_state(TempBgUpdateStatusItem update_state) {
        this.update_state = update_state;
    }

}
