package com.prinerex.creation;

import android.os.Bundle;

import com.prinerex.common.base.activity.BaseActivity;
import com.prinerex.creation.fragment.BookSourceSearcherFragment;

/**
 * Picks tracing words from a source book for the copybook editor. The editor's extras
 * (bundle_key_source_id, bundle_key_source_max_count, bundle_key_creation_source_select) go on to
 * the search fragment; the preview's OK posts the words and finishes this screen.
 */
public class BookSourceActivity extends BaseActivity {

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        BookSourceSearcherFragment fragment = new BookSourceSearcherFragment();
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle != null ? bundle : new Bundle());
        commitFragment(fragment);
    }
}
