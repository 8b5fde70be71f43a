/*
 * Fetches a copybook's practice ranking, numbers each entry by its position, and finds the current
 * user's entry. The list is then split into a top-three header and the remaining rows. Ranks are
 * assigned before the first three entries are removed, so the remaining rows keep ranks 4, 5 and
 * so on.
 */
package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.req.ModelRennoRexInfoReq;
import com.prinerex.common.http.model.resp.ModelPracticePeopleInfo;
import com.prinerex.common.http.model.resp.ModelPracticePeopleList;
import com.prinerex.common.model.UserConfig;
import com.prinerex.practice.fragment.RennoRexPracticeRankingListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.image.SignUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * describe ：练习排行榜
 */
public class RennoRexPracticeRankingListPresenter extends FontWriterPresenter<RennoRexPracticeRankingListFragment> {

    @ThreadPoint(ThreadType.HTTP)
    public void requestPracticeRankingData(String bookId, String bookType) {
        // A new HTTP object is created on every call rather than kept in a field.
        RennoRexHttp http = createHttpRequest(RennoRexHttp.class);
        ModelRennoRexInfoReq req = new ModelRennoRexInfoReq();
        req.book_id = bookId;
        req.type = bookType;
        setReqData(req);

        ModelPracticePeopleList resultList = http.requestPracticeRankingData(req);
        if (isSuccess(resultList)) {
            if (resultList.data != null && !resultList.data.isEmpty()) {
                List<ModelPracticePeopleInfo> data = resultList.data;
                // rankingIndex is position plus one, so the server's order is taken as the ranking
                // order.
                for (int i = 0, size = data.size(); i < size; i++) {
                    data.get(i).rankingIndex = i + 1;
                }
                String myId = UserConfig.getInstance().getUserId();
                ModelPracticePeopleInfo myInfo = null;
                int myRanking = 0;
                // Uses the first entry whose user_id matches, skipping null entries. With no
                // match, the view gets a null info and rank 0.
                for (int i = 0, size = data.size(); i < size; i++) {
                    ModelPracticePeopleInfo info = data.get(i);
                    if (info != null) {
                        if (info.user_id != null && info.user_id.equals(myId)) {
                            myInfo = info;
                            myRanking = i + 1;
                            break;
                        }
                    }
                }
                getView().updateMyPracticeInfo(myInfo, myRanking);
                // The header appears only with at least five entries. With 7 entries, the header
                // gets ranks 1–3 and the list keeps 4 rows ranked 4–7. With 4 entries, the header
                // is null and the list keeps all 4.
                if (data.size() >= 5) {
                    ArrayList<ModelPracticePeopleInfo> topThree = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        if (data.size() > 0) {
                            topThree.add(data.remove(0));
                        }
                    }
                    getView().updateHeader(topThree);
                } else {
                    getView().updateHeader(null);
                }
                getView().setData(data, false);
            } else {
                // A null or empty data list goes straight to the single-argument setData.
                getView().setData(resultList.data);
            }
        }
    }

    private void setReqData(ModelRennoRexInfoReq req) {
        // The token is sign(book_id + sign(t + sys)). t and sys keep the values
        // ModelRennoRexInfoReq starts with.
        req.token = SignUtils.sign(req.book_id + SignUtils.sign(req.t + req.sys));
    }
}
