package com.prinerex.practice.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.RennoRexHttp;
import com.prinerex.common.http.model.BaseModelReq;
import com.prinerex.common.http.model.resp.ModelRennoRexList;
import com.prinerex.practice.fragment.AddRennoRexListFragment;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.image.SignUtils;

/**
 * describe ：加入字帖->字帖列表
 */
public class AddRennoRexListPresenter extends FontWriterPresenter<AddRennoRexListFragment> {

    public RennoRexHttp http;
    /**
     * Next page to request. A refresh asks for page 1; only a successful response moves it on, so a
     * failed load-more asks for the same page again.
     */
    public int page;

    /**
     * 查询未练习的字帖列表
     */
    @ThreadPoint(ThreadType.HTTP)
    public void requestData(boolean isLoadingMore) {
        if (http == null) http = createHttpRequest(RennoRexHttp.class);
        BaseModelReq req = new BaseModelReq();

        if (isLoadingMore) {
            req.page = page;
            setReqData(req);
            ModelRennoRexList booksList = http.requestUnPracticeRennoRexList(req);
            if (isSuccess(booksList)) {
                page++;
                getView().addData(booksList.info);
                paging(booksList.info);
            }
        } else {
            // A refresh always asks for page 1; once it succeeds the following load-more continues
            // from page 2.
            req.page = 1;
            setReqData(req);
            ModelRennoRexList booksList = http.requestUnPracticeRennoRexList(req);
            if (isSuccess(booksList)) {
                page = 2;
                getView().setData(booksList.info);
                paging(booksList.info);
            }
        }
    }

    private void setReqData(BaseModelReq req) {
        // The token nests two signatures: sign(sys + t) first, then sign(user_id + that). Changing
        // the concatenation order changes the token.
        req.token = SignUtils.sign(req.user_id + SignUtils.sign(req.sys + req.t));
    }
}
