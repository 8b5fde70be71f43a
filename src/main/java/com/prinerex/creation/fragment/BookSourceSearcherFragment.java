/*
 * Turns typed text into rows of handwriting variants for one source and collects the variants the
 * user picks. Every edit reruns executeSearch for the whole text. It loads the source's word map
 * once and builds one row per known character from the image files in that word's directory, and
 * it caches built rows by character code. Row taps post WordInfoResult events that onEvent turns
 * into adds (capped by maxCount) or removes on selectedData. showPreview hands that same list to
 * BookSourceResultFragment, whose deletes come back as remove events.
 */
package com.prinerex.creation.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseListFragment;
import com.prinerex.creation.adapter.BookSourceSearcherAdapterItem;
import com.prinerex.creation.model.CreationSourceData;
import com.prinerex.creation.presenter.BookSourceSearcherPresenter;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.KeyboardHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;
import com.garletix.qsbase.mvp.presenter.Presenter;

import app.download.manager.BookSourceManager;
import app.download.db.BookSource;
import app.download.db.BookSourceWord;
import app.event.WordInfoResult;
import app.util.BookSourceUnzipHelper;
import app.util.ScreenUtils;
import ui.input.MaxLengthWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

@Presenter(value = BookSourceSearcherPresenter.class)
public class BookSourceSearcherFragment extends BaseListFragment<BookSourceSearcherPresenter, CreationSourceData> {
    public TextView tv_actionbar_title;
    public TextView tv_actionbar_right;
    public EditText et_input;
    public TextView tv_tips;

    public BookSourceResultFragment resultFragment;
    public List<CreationSourceData.WordInfo> selectedData;
    /**
     * Built rows keyed by decimal character code, at most 50 entries; a hit skips all disk work
     * for that character.
     */
    public LruCache<String, CreationSourceData> cacheData = new LruCache<>(50);
    /**
     * Maps each word's getWord() value to its record. It is filled once and reused by later
     * searches, and it stays null until a source with words is found.
     */
    public HashMap<String, BookSourceWord> sourceCacheData;
    public String sourceId;
    /**
     * Upper bound on selected words. While it is 0, no word can be added once the selection list
     * exists.
     */
    public int maxCount;
    public FileNameComparator fileComparator;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without a source id, the lookup uses -1.
        if (sourceId == null) sourceId = "-1";

        MaxLengthWatcher watcher = new MaxLengthWatcher(et_input) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Searches after the watcher's own handling, always on the full current text.
                executeSearch(s.toString());
            }
        };
        et_input.addTextChangedListener(watcher);
        KeyboardHelper.showSoftInputDelay(et_input);

        tv_actionbar_title.setText("点击输入");
        tv_actionbar_right.setText("预览");
        tv_actionbar_right.setVisibility(View.VISIBLE);

        updateSelectedText();
        fileComparator = new FileNameComparator();
    }

    @ThreadPoint(ThreadType.WORK)
    private void executeSearch(String text) {
        // Empty or all-whitespace input clears the list.
        if (TextUtils.isEmpty(text)) {
            setData(null);
            return;
        }
        text = text.trim();
        if (TextUtils.isEmpty(text)) {
            setData(null);
            return;
        }
        if (sourceCacheData == null) {
            BookSource bookSource = BookSourceManager.getInstance().queryByKey(sourceId);
            // On a missing or empty source the map stays null, so the next edit queries the source
            // again.
            if (bookSource == null || bookSource.getWords() == null || bookSource.getWords().isEmpty()) {
                QsToast.show("检测到没有该字体");
                return;
            }
            sourceCacheData = new HashMap<>();
            List<BookSourceWord> wordList = bookSource.getWords();
            L.i(initTag(), "executeSearch..... wordList size:" + wordList.size());
            for (BookSourceWord word : wordList) {
                sourceCacheData.put(word.getWord(), word);
            }
        }
        long start = System.currentTimeMillis();
        List<CreationSourceData> datas = new ArrayList<>();
        int length = text.length();
        for (int i = 0; i < length; i++) {
            // Each char is keyed by its decimal code: 'A' becomes "65". The word map must use the
            // same form for lookups to hit. A character outside the basic plane is two surrogate
            // chars, each looked up alone. A repeated character adds one row per occurrence,
            // sharing the cached object.
            final String code = String.valueOf((int) text.charAt(i));
            CreationSourceData data = cacheData.get(code);
            if (data != null) {
                datas.add(data);
                continue;
            }

            BookSourceWord cacheWord = sourceCacheData.get(code);
            if (cacheWord == null) {
                L.e(initTag(), "executeSearch........ 字体资源中没有该字 text:" + String.valueOf(text.charAt(i)) + ", code:" + code);
                continue;
            }

            L.i(initTag(), "executeSearch........ text:" + String.valueOf(text.charAt(i)) + ", code:" + code);
            BookSourceUnzipHelper.createCompositeImage(cacheWord);

            data = new CreationSourceData();
            data.title = sourceId;
            data.words = new ArrayList<>();
            data.path = String.valueOf(text.charAt(i));

            String url = cacheWord.getWordId();
            File file = new File(url);
            // A missing directory still caches and shows a row with no variants, whose title ends
            // /0画. An empty directory is skipped without caching, so it is tried again on the next
            // search.
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files.length <= 0) {
                    continue;
                }
                ArrayList<File> list = new ArrayList<>();
                Collections.addAll(list, files);
                // Numeric order by file name, so 2.png comes before 10.png.
                Collections.sort(list, fileComparator);

                for (File wordFile : list) {
                    CreationSourceData.WordInfo wordInfo = new CreationSourceData.WordInfo();
                    wordInfo.word = data.title;
                    wordInfo.wordCode = code;
                    wordInfo.imagePath = wordFile.getPath();
                    wordInfo.strokes = new ArrayList<>();
                    String name = wordFile.getName();
                    // Only the text before the first dot is kept. For 12.png this gives 12, which
                    // becomes the stroke count, so strokes 1.png through 12.png are listed under
                    // the word's example directory.
                    if (name.contains(".")) name = name.split("\\.")[0];
                    int count = ScreenUtils.toIntSafe(name);
                    for (int j = 1; j <= count; j++) {
                        CreationSourceData.StrokeInfo strokeInfo = new CreationSourceData.StrokeInfo();
                        strokeInfo.strokeName = wordInfo.word;
                        strokeInfo.strokePath = wordInfo.wordCode;
                        strokeInfo.strokeCode = name;
                        strokeInfo.strokeData = cacheWord.getExample() + "/" + j + ".png";
                        wordInfo.strokes.add(strokeInfo);
                    }
                    data.words.add(wordInfo);
                }
            }
            cacheData.put(code, data);
            datas.add(data);
        }
        long end = System.currentTimeMillis();
        L.i(initTag(), "executeSearch..... use time:" + (end - start) + "ms");
        setData(datas);
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_book_source_searcher;
    }

    @Override
    public boolean isOpenEventBus() {
        return true;
    }

    @Override
    public boolean isOpenViewState() {
        return false;
    }

    @Override
    public QsListAdapterItem<CreationSourceData> getListAdapterItem(int i) {
        return new BookSourceSearcherAdapterItem(this, tv_tips);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_left:
                onBackPressed();
                break;
            case R.id.vg_actionbar_right:
                showPreview();
                break;
        }
    }

    @Subscribe
    public void onEvent(WordInfoResult result) {
        // The list is created on the first event; showPreview later shares this same object with
        // the result fragment.
        if (selectedData == null) {
            selectedData = new ArrayList<>();
        }
        // success true removes the word, false adds it. Removal drops the first element equal to the
        // word.
        if (result.success) {
            selectedData.remove(result.word);
        } else {
            if (canSelectMore()) {
                selectedData.add(result.word);
            } else {
                QsToast.show("已超过最大字数");
            }
        }
        updateSelectedText();
    }

    private void updateSelectedText() {
        // tv_tips shows the selection count and is also the target each row's animation flies to.
        // When the selection is empty it turns INVISIBLE, which keeps its layout space.
        if (selectedData != null && selectedData.size() > 0) {
            tv_tips.setText(String.valueOf(selectedData.size()));
            tv_tips.setVisibility(View.VISIBLE);
        } else {
            tv_tips.setText("");
            tv_tips.setVisibility(View.INVISIBLE);
        }
    }

    private void showPreview() {
        if (selectedData == null || selectedData.isEmpty()) {
            QsToast.show("请输入并选择文字");

        } else {
            // The result fragment is created once and bound to this list. Later previews reuse it
            // and return early while it is still added, so it is never committed twice.
            if (resultFragment == null) {
                resultFragment = new BookSourceResultFragment();
                resultFragment.setSelectedData(selectedData);
            } else {
                if (resultFragment.isAdded()) {
                    return;
                }
            }

            et_input.clearFocus();
            KeyboardHelper.hideSoftInput(getActivity());
            commitBackStackFragment(resultFragment);
        }
    }

    public boolean canSelectMore() {
        // A null list counts as room. With maxCount 9, sizes 0 through 8 allow more and size 9
        // does not.
        return selectedData == null || selectedData.size() < maxCount;
    }

    /**
     * Compares the integers before the first dot of each file name, so ordering is numeric rather
     * than by string.
     */
    public class FileNameComparator implements Comparator<File> {
        @Override
        public int compare(File o1, File o2) {
            String n1 = o1.getName();
            String n2 = o2.getName();
            int code1 = 0;
            int code2 = 0;
            if (n1.contains(".")) n1 = n1.split("\\.")[0];
            if (n2.contains(".")) n2 = n2.split("\\.")[0];

            code1 = ScreenUtils.toIntSafe(n1);
            code2 = ScreenUtils.toIntSafe(n2);

            if (code1 > code2) {
                return 1;
            } else if (code1 < code2) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
