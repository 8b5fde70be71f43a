/*
 * Used by the write detail presenter, whose view receives the whole start-practice response rather
 * than individual fields.
 */
package com.prinerex.practice.write.presenter;

import com.prinerex.common.http.model.resp.ModelRennoRexStartPractice;
import com.prinerex.practice.write.util.RennoRexUtil;

/**
 * Called when RennoRexUtil.initRennoRex completes. It forwards the success flag with the id and
 * response captured at construction.
 */
public class WriteInitListener implements RennoRexUtil.OnRennoRexInitFinished {

    public final RennoRexWritePracticeDetailFragmentPresenter presenter;
    /**
     * The book id this initialisation was started for.
     */
    public final String rennoRexId;
    public final ModelRennoRexStartPractice startPractice;

    public WriteInitListener(RennoRexWritePracticeDetailFragmentPresenter rennoRexWritePracticeDetailFragmentPresenter, String rennoRexId, ModelRennoRexStartPractice startPractice) {

        this.presenter = rennoRexWritePracticeDetailFragmentPresenter;
        this.rennoRexId = rennoRexId;
        this.startPractice = startPractice;
    }

    @Override
    public void onInitFinished(boolean success) {
        // The same response object that passed the "0" check is forwarded, so the view sees
        // exactly what the server returned.
        presenter.getView().onInitStartFinished(success, rennoRexId, startPractice);
    }
}
