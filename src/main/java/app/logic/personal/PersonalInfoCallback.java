package app.logic.personal;

import android.view.View;

import com.prinerex.bean.PersinalInfo;
import com.prinerex.bean.RequestResponse;

/**
 * 个人信息相关请求的回调
 */

public class PersonalInfoCallback {

    /**
     * All methods are empty defaults, so a subclass overrides only the ones a request reports to.
     * response may be null.
     */
    public void showResponse(boolean success, RequestResponse response) {
    }

    public void showResponseWithMessage(boolean success, RequestResponse response, String message) {
    }

    /**
     * Argument order differs from the sibling methods: message comes before response here.
     */
    public void showResponseWithView(boolean success, String message, RequestResponse response, boolean isTips, View view) {
    }

    public void onUpdateResult(boolean success, RequestResponse response) {
    }

    public void onUpdateResultWithMessage(boolean success, RequestResponse response, String message) {
    }

    public void onCommitResult(boolean success, RequestResponse response) {
    }

    public void onCommitResultWithMessage(boolean success, RequestResponse response, String message) {
    }

    public void onSubmitResult(boolean success, RequestResponse response, String message) {
    }

    public void onSaveResult(boolean success, RequestResponse response, String message) {
    }

    public void onModifyResult(boolean success, RequestResponse response, String message) {
    }

    public void onChangeResult(boolean success, RequestResponse response, String message) {
    }

    public void onEditResult(boolean success, RequestResponse response, String message) {
    }
    /**
     * This method carries PersinalInfo instead of RequestResponse.
     */
    public void showPersonalInfo(boolean success, PersinalInfo response) {
    }
}
