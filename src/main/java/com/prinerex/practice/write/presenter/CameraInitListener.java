package com.prinerex.practice.write.presenter;

import com.prinerex.common.http.model.resp.ModelRennoRexStartPractice;
import com.prinerex.practice.write.util.RennoRexUtil;

/**
 * Passed to RennoRexUtil.initRennoRex. When that finishes, it hands the success flag, along with
 * the id and response captured here, to the camera fragment.
 */
public class CameraInitListener implements RennoRexUtil.OnRennoRexInitFinished {
    public final RennoRexCameraPracticeDetailFragmentPresenter presenter;
    public final String rennoRexId;
    public final ModelRennoRexStartPractice startPractice;

    public CameraInitListener(RennoRexCameraPracticeDetailFragmentPresenter rennoRexCameraPracticeDetailFragmentPresenter, String rennoRexId, ModelRennoRexStartPractice startPractice) {
        this.presenter = rennoRexCameraPracticeDetailFragmentPresenter;
        this.rennoRexId = rennoRexId;
        this.startPractice = startPractice;
    }

    @Override
    public void onInitFinished(boolean success) {
        presenter.getView().onInitStartFinished(success, rennoRexId, startPractice);
    }
}
