/*
 * Receives background-picture list and detail results from PersonalLogic. Each method does nothing
 * unless a subclass overrides it.
 */
package app.bgpic.download;

import com.prinerex.bean.BgDetail;
import com.prinerex.bean.BgpicLibList;

public class BgpicCallback {

    public void onBgpicList(boolean isSuccess, BgpicLibList pics, boolean isAll) {
    }

    public void onBgpicDetail(boolean isSuccess, BgDetail pics, boolean isAll) {
    }
}
