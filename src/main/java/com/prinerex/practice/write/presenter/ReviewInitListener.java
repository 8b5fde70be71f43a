/*
 * Callback given to RennoRexUtil.initRennoRex by the review detail presenter; on completion it
 * passes the success flag, the captured id and the response info's date and ini_path to that
 * presenter's view.
 */
package com.prinerex.practice.write.presenter;

import com.prinerex.common.http.model.resp.ModelRennoRexStartPractice;
import com.prinerex.practice.write.util.RennoRexUtil;

public class ReviewInitListener implements RennoRexUtil.OnRennoRexInitFinished {

    public final RennoRexWritePracticeReviewDetailFragmentPresenter presenter;
    public final String rennoRexId;
    public final ModelRennoRexStartPractice startPractice;

    public ReviewInitListener(RennoRexWritePracticeReviewDetailFragmentPresenter rennoRexWritePracticeReviewDetailFragmentPresenter, String rennoRexId, ModelRennoRexStartPractice startPractice) {
        this.presenter = rennoRexWritePracticeReviewDetailFragmentPresenter;
        this.rennoRexId = rennoRexId;
        this.startPractice = startPractice;
    }

    @Override
    public void onInitFinished(boolean success) {
        // Reads info from the captured response, which the presenter only hands here after a "0"
        // result.
        presenter.getView().onInitStartFinished(success, rennoRexId, startPractice.info.date, startPractice.info.ini_path);
    }
}
