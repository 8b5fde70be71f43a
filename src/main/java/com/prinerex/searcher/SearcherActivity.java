/*
 * Hosts the search screen: an action bar with a text field, a clear icon, a back icon and a cancel
 * button, above one search fragment chosen by the intent's "view_type" extra. The activity listens
 * to the field itself: it toggles the clear icon and forwards live text to the main fragment. On
 * the keyboard's search action it passes the query to whichever fragment it created. The intent
 * extras, including "bundle_key_keyword", are also given to that fragment as its arguments.
 */
package com.prinerex.searcher;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.searcher.fragment.SearchBookFragment;
import com.prinerex.searcher.fragment.SearchBookSetFragment;
import com.prinerex.searcher.fragment.SearchMainFragment;
import com.prinerex.searcher.fragment.SearchUserFragment;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.image.ActivityStack;

public class SearcherActivity extends BaseABActivity implements TextWatcher, TextView.OnEditorActionListener {

    public ImageView iv_back;
    public EditText  et_input;
    public View      iv_clean;
    /**
     * Created once in initData; afterTextChanged and executeSearch branch on its concrete type.
     */
    public Fragment  fragment;

    @Override public int actionbarLayoutId() {
        return R.layout.actionbar_searcher;
    }

    @Override public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        et_input.addTextChangedListener(this);
        et_input.setOnEditorActionListener(this);

        // Used when there are no extras or the key is missing, and selects SearchMainFragment.
        String view_type = "view_type_main";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            view_type = bundle.getString("view_type", "view_type_main");
            String keyword = bundle.getString("bundle_key_keyword");
            // setText here already triggers afterTextChanged, so the clear icon updates. The
            // fragment does not exist yet at this point, so no text is forwarded. The cursor is
            // then moved to the end of the prefilled keyword.
            et_input.setText(keyword);
            et_input.setSelection(et_input.getText().length());
        }

        // Only the book-set view shows the back icon, and only the main view opens the keyboard by
        // itself. The book and user views keep the hint from the layout.
        switch (view_type) {
            case "view_type_book_set":
                et_input.setHint(getString(R.string.search_setbookhint));
                iv_back.setVisibility(View.VISIBLE);
                fragment = new SearchBookSetFragment();
                break;

            case "view_type_book":
                iv_back.setVisibility(View.GONE);
                fragment = new SearchBookFragment();
                break;

            case "view_type_user":
                iv_back.setVisibility(View.GONE);
                fragment = new SearchUserFragment();
                break;

            default:
                et_input.setHint(getString(R.string.search_input_tips));
                iv_back.setVisibility(View.GONE);
                fragment = new SearchMainFragment();
                KeyboardHelper.showSoftInputDelay(et_input);
                break;
        }
        // The fragment reads the same extras, keyword included.
        if (bundle != null) fragment.setArguments(bundle);
        commitFragment(fragment);
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch-down while an EditText has focus hides the keyboard; the event is still
        // dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (v instanceof EditText) {
                KeyboardHelper.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clean:
                et_input.setText("");
                break;
            case R.id.iv_back:
                activityFinish(true);
                break;

            // Cancel finishes every SearcherActivity on the stack, including ones opened from
            // result rows, while back finishes only this one.
            case R.id.tv_cancel:
                ActivityStack.finishActivitiesOf(SearcherActivity.class);
                break;
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override public void afterTextChanged(Editable s) {
        String input = s.toString();
        if (TextUtils.isEmpty(input)) {
            iv_clean.setVisibility(View.GONE);
        } else {
            iv_clean.setVisibility(View.VISIBLE);
        }
        // Only the main fragment receives live input.
        if (fragment instanceof SearchMainFragment) {
            ((SearchMainFragment) fragment).setCurrentInputText(input);
        }
    }

    /**
     * The  keyboard  was  clicked  to  search
     */
    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions are ignored, and returning false leaves the event to default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String input = et_input.getText().toString();
            if (!TextUtils.isEmpty(input)) {
                executeSearch(input);
            } else {
                QsToast.show("检索内容不能为空");
            }
            KeyboardHelper.hideSoftInput(this);
        }
        return false;
    }

    @Override public boolean onKeyDown(KeyEvent event, int keyCode) {
        // The back key is consumed here and routed to onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(event, keyCode);
    }

    /**
     * perform the search
     */
    private void executeSearch(String input) {
        // Every search is requested with a second argument of true; a fragment of any other type
        // receives nothing.
        if (fragment instanceof SearchMainFragment) {
            ((SearchMainFragment) fragment).requestSearch(input, true);
        } else if (fragment instanceof SearchBookSetFragment) {
            ((SearchBookSetFragment) fragment).requestSearch(input, true);
        } else if (fragment instanceof SearchBookFragment) {
            ((SearchBookFragment) fragment).requestSearch(input, true);
        } else if (fragment instanceof SearchUserFragment) {
            ((SearchUserFragment) fragment).requestSearch(input, true);
        }
    }
}
