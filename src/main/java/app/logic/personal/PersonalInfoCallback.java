/*
 * Gives empty default handlers for the results of personal-information requests, so a subclass
 * overrides only the notifications it needs. Most handlers take a success flag and a
 * RequestResponse, and several also take a message string.
 */
package app.logic.personal;

import android.view.View;

import com.prinerex.bean.PersinalInfo;
import com.prinerex.bean.RequestResponse;

/**
 * 个人信息相关请求的回调
 */

public class PersonalInfoCallback {

    public void showResponse(boolean success, RequestResponse response) {
    }

    public void showResponseWithMessage(boolean success, RequestResponse response, String message) {
    }

    /**
     * Along with the message and response, this one carries an isTips flag and a View, so the
     * caller can pass the view the result relates to.
     */
    public void showResponseWithView(boolean success, String message, RequestResponse response, boolean isTips, View view) {
    }

    public void onUploadPortraitResult(boolean success, RequestResponse response) {
    }

    public void notifyResultB(boolean success, RequestResponse response, String message) {
    }

    public void onUploadSkinResult(boolean success, RequestResponse response) {
    }

    public void notifyResultC(boolean success, RequestResponse response, String message) {
    }

    public void notifyResultD(boolean success, RequestResponse response, String message) {
    }

    public void notifyResultE(boolean success, RequestResponse response, String message) {
    }

    public void notifyResultF(boolean success, RequestResponse response, String message) {
    }

    public void notifyResultG(boolean success, RequestResponse response, String message) {
    }

    public void notifyResultH(boolean success, RequestResponse response, String message) {
    }
    /**
     * This is the one handler that receives a PersinalInfo bean instead of a RequestResponse.
     */
    public void showPersonalInfo(boolean success, PersinalInfo response) {
    }
}
