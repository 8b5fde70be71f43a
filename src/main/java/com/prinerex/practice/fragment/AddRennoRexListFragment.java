/*
 * Shows a pull-to-refresh list of ModelRennoRexInfo items loaded through AddRennoRexListPresenter.
 * The first load and each refresh call requestData(false), and loading more calls
 * requestData(true). Every row is an AddRennoRexAdapterItem. When the list is empty, the base
 * class's empty view gets a three-line message whose final four characters are a tappable span.
 * Tapping it opens MyRennoRexListActivity and finishes the current activity.
 */
package com.prinerex.practice.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BasePullListFragment;
import com.prinerex.common.http.model.resp.ModelRennoRexInfo;
import com.prinerex.practice.MyRennoRexListActivity;
import com.prinerex.practice.adapter.AddRennoRexAdapterItem;
import com.prinerex.practice.presenter.AddRennoRexListPresenter;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

@Presenter(value = AddRennoRexListPresenter.class)
public class AddRennoRexListFragment extends BasePullListFragment<AddRennoRexListPresenter, ModelRennoRexInfo> {

    @Override public void initData(Bundle bundle) {
        getPresenter().requestData(false);
    }

    @Override public QsListAdapterItem<ModelRennoRexInfo> getListAdapterItem(int position) {
        // Same adapter item that RennoRexListFragment builds, but constructed with 0 instead of 1.
        return new AddRennoRexAdapterItem(0);
    }

    @Override public View onCreateEmptyView(@NonNull LayoutInflater inflater) {
        // Reuses the base empty view and only replaces its text. If the base class gives no view,
        // or the view has no tv_default_empty text view, it is returned unchanged.
        View emptyView = super.onCreateEmptyView(inflater);
        if (emptyView != null) {
            TextView emptyTextView = (TextView) emptyView.findViewById(R.id.tv_default_empty);
            if (emptyTextView != null) {
                TextView tvContent = emptyTextView;
                SpannableString content = new SpannableString("亲，已经没有新字帖了，\n我们会尽快上新，\n以前的字帖可以再练练~");
                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override public void onClick(@NonNull View view) {
                        intent2Activity(MyRennoRexListActivity.class);
                        activityFinish();
                    }
                };
                // The span runs from length - 4 up to length, so only the last four characters of
                // the message react to taps.
                content.setSpan(clickSpan, content.length() - 4, content.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                tvContent.setText(content);
                // LinkMovementMethod routes touches to the ClickableSpan; without it the span is
                // drawn but onClick never fires. The transparent highlight keeps the tapped text
                // from being tinted.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                tvContent.setHighlightColor(Color.TRANSPARENT);
            }
        }
        return emptyView;
    }

    @Override public void onLoad() {
        getPresenter().requestData(true);
    }

    @Override public void onRefresh() {
        getPresenter().requestData(false);
    }
}
