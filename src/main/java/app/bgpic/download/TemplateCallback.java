/*
 * Receives template list and detail results from PersonalLogic; both methods do nothing unless a
 * subclass overrides them.
 */
package app.bgpic.download;

import com.prinerex.bean.TemplateDetail;
import com.prinerex.bean.TemplateLibList;

public class TemplateCallback {

    public void onTemplateList(boolean isSuccess, TemplateLibList list, boolean isAll) {
    }

    public void onTemplateDetail(boolean isSuccess, TemplateDetail detail, boolean isAll) {
    }
}
