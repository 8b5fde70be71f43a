/*
 * Receives results from FontsetApi, one method per request kind. Every method has an empty body,
 * so a subclass overrides only the results it needs and the others do nothing.
 */
package app.fontset;

import android.view.View;

import com.prinerex.bean.BookGroupAddResutl;
import com.prinerex.bean.BookGroupBookListOfMine;
import com.prinerex.bean.BookGroupFriendList;
import com.prinerex.bean.BookGroupTypeList;
import com.prinerex.bean.BookGroupUserList;
import com.prinerex.bean.RequestResponse;

/**
 * 字卡回调
 */

public class FontsetCallback {
    ///////////////////////////////////////////////////////////////////////////
    // 字卡模块的回调
    ///////////////////////////////////////////////////////////////////////////

    public void onAddFontsetResult(boolean connOk, BookGroupAddResutl obj) {

    }

    public void onBookListOfMineResult(boolean connOk, BookGroupBookListOfMine obj, boolean isRefresh) {

    }

    public void onFriendListResult(boolean connOk, BookGroupFriendList obj, boolean isRefresh) {

    }



    public void onCategoryResult(boolean connOk, BookGroupTypeList obj) {

    }

    public void onSearchUserResult(boolean connOk, BookGroupUserList obj, boolean isRefresh, String keyword) {

    }

    /**
     * connOk false means no connection; true with a null obj means an empty or unparseable body.
     */
    public void onRemoveFontResult(boolean connOk, RequestResponse obj) {

    }

    /**
     * id carries the invited user's id from inviteSbTakeFontset, handed back with the view.
     */
    public void onInviteResult(boolean connOk, RequestResponse obj, View view, String id) {

    }

    public void onReportResult(boolean connOk, RequestResponse obj) {

    }
}
