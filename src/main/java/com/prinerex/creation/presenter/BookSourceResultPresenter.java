/*
 * Filters a raw list down to its WordInfo items before posting them. A null or empty list only
 * shows a prompt.
 */
package com.prinerex.creation.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.creation.fragment.BookSourceResultFragment;
import com.prinerex.creation.model.CreationSourceData;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.ArrayList;
import java.util.List;

import app.event.WordInfoList;

/**
 * Hands the chosen words to the copybook editor (it listens to WordInfoList) and closes the picker.
 */
public class BookSourceResultPresenter extends FontWriterPresenter<BookSourceResultFragment> {

    /**
     * Takes a raw List. Items that are not WordInfo are skipped, so a non-empty list with none in
     * it still posts an empty WordInfoList and closes the screen.
     */
    public void onResultOk(List datas) {
        if (datas == null || datas.isEmpty()) {
            QsToast.show("请输入并选择文字");
            return;
        }
        ArrayList<CreationSourceData.WordInfo> words = new ArrayList<>();
        for (Object data : datas) {
            if (data instanceof CreationSourceData.WordInfo) words.add((CreationSourceData.WordInfo) data);
        }
        QsHelper.eventPost(new WordInfoList(words));
        // The event is posted even when no activity is attached; only the finish call is skipped.
        if (getActivity() != null) getActivity().finish();
    }
}
