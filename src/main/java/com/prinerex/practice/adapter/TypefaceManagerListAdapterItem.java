/*
 * Renders one row of a font management list in which downloaded fonts can be checked. Each font is
 * wrapped in a ValueHolder whose flagged field holds the check state, so the choice lives in the
 * data rather than in the view and is restored on each bind. After every toggle the owning
 * fragment is asked to refresh its button state. The font in use shows a tip, has its radio button
 * disabled and ignores clicks.
 */
package com.prinerex.practice.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.prinerex.R;
import com.prinerex.practice.fragment.TypefaceManagerListFragment;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.config.ValueHolder;
import app.download.db.TypefaceModel;

import java.io.File;

public class TypefaceManagerListAdapterItem extends QsListAdapterItem<ValueHolder<TypefaceModel>> {
    public final TypefaceManagerListFragment mFragment;
    /**
     * Holder from the latest bind; flagged is the selection state read back by bindData.
     */
    public ValueHolder<TypefaceModel>        wrapper;
    public RadioButton                       rb_selected;
    public View                              tv_tips;
    public ImageView                         iv_typeface_name;

    public TypefaceManagerListAdapterItem(TypefaceManagerListFragment fragment) {
        this.mFragment = fragment;
    }

    @Override public int getItemLayout() {
        return R.layout.item_typeface_manager_list;
    }

    @Override public void bindData(ValueHolder<TypefaceModel> wrapper, int position, int tag) {
        this.wrapper = wrapper;
        tv_tips.setVisibility(wrapper.value.isSystemUsing() ? View.VISIBLE : View.GONE);
        rb_selected.setChecked(wrapper.flagged);
        // A font in use can never be checked from the UI, because both the button and the row
        // click refuse it.
        rb_selected.setEnabled(!wrapper.value.isSystemUsing());
        String path = wrapper.value.getFontNameImagePath();
        // The name image is loaded only from a local file, and nothing is loaded when the path is
        // empty.
        if (!TextUtils.isEmpty(path)) {
            QsHelper.getImageHelper().createRequest().load(new File(path)).into(iv_typeface_name);
        }
    }

    @Override public void onViewClick(View view) {
        if (this.wrapper != null) {
            if (this.wrapper.value.isSystemUsing()) {
                QsToast.show(QsHelper.getString(R.string.using_cannot_delete));
                return;
            }
            // The new state is the inverse of what the button shows, then it is copied into
            // wrapper.flagged before the fragment recomputes its buttons from the holders.
            boolean checked = !rb_selected.isChecked();
            rb_selected.setChecked(checked);
            this.wrapper.flagged = checked;
            mFragment.updateButtonState();
        }
    }
}
