/*
 * Callback holder whose onBindResult does nothing unless a subclass overrides it.
 */
package app.comment;

import com.prinerex.bean.UserTelBindStateResult;

// 绑定结果回调
public class BindCallback {
    public void onBindResult(boolean success, UserTelBindStateResult bindState) {}
}
