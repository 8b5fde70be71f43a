/*
 * Steps through a list of introduction pages, each showing an optional picture and a description
 * with selected characters in red. setData starts at the first page, and each tap outside the
 * guide frame's clip area advances by one. After the last page, the view hides itself and notifies
 * the listener if one is set.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.garletix.qsbase.common.utils.QsHelper;

import java.io.File;
import java.util.List;

public class GameIntroductionView extends FrameLayout {
    public ImageView                iv_introduction;
    public TextView                 tv_desc;
    public NoviceGuideFrameView ng_frame;

    /**
     * Pages to show. Must be set through setData before any tap, because show() reads its size.
     */
    public List<GameBaseData.ModelIntroductionInfo> mList;
    /**
     * Current page. It can reach the list size, which is the signal to finish.
     */
    public int  index;
    public CompleteListener mListener;

    public interface CompleteListener {
        void onComplete();
    }

    public GameIntroductionView(Context context) {
        super(context);
        init();
    }

    public GameIntroductionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameIntroductionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        FrameLayout.inflate(getContext(), R.layout.view_challenge_introduction_content, this);

        ng_frame = findViewById(R.id.ng_frame);
        iv_introduction = findViewById(R.id.iv_introduction);
        tv_desc = findViewById(R.id.tv_desc);
        TextView tv_click_tips = findViewById(R.id.tv_click_tips);
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_challenge_guide_twinkle);
        tv_click_tips.startAnimation(loadAnimation);

        ng_frame.setOnClipSpaceClickListener(new NoviceGuideFrameView.OnClipSpaceClickListener() {
            // Taps inside the clip area are ignored; only taps outside advance the page.
            @Override
            public void onClipInnerClick(NoviceGuideFrameView view) {
            }

            @Override
            public void onClipOutClick(NoviceGuideFrameView view) {
                index++;
                show(index);
            }
        });
    }

    public void setData(List<GameBaseData.ModelIntroductionInfo> list) {
        this.mList = list;
        this.index = 0;
        show(index);
    }

    private void show(int index) {
        if (index < mList.size()) {
            GameBaseData.ModelIntroductionInfo info = mList.get(index);
            // A missing page or path hides the image and clears its bitmap, so the previous page's
            // picture does not remain. INVISIBLE keeps its space in the layout.
            if (info == null || TextUtils.isEmpty(info.picPath)) {
                iv_introduction.setVisibility(INVISIBLE);
                iv_introduction.setImageBitmap(null);
            } else {
                iv_introduction.setVisibility(VISIBLE);
                // The picture is loaded from a local file path through the image helper.
                QsHelper.getImageHelper().createRequest().load(new File(info.picPath)).into(iv_introduction);
            }
            // Also runs for a null page, which gives an empty description.
            tv_desc.setText(createSpanStr(info));
        } else {
            // Reached past the last page, and at once when setData gets an empty list.
            setVisibility(GONE);
            if (mListener != null) mListener.onComplete();
        }
    }

    private CharSequence createSpanStr(GameBaseData.ModelIntroductionInfo info) {
        if (info == null || TextUtils.isEmpty(info.text)) {
            return null;
        }
        // Without indices, the plain text is returned unstyled.
        if (info.redColorIndex == null || info.redColorIndex.length == 0) {
            return info.text;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(info.text);
        // Each index colours one character red. For text "abc" with indices {0, 5}, only "a" is
        // coloured, because 5 is not below the length 3.
        for (int index : info.redColorIndex) {
            if (index < info.text.length()) {
                builder.setSpan(new ForegroundColorSpan(Color.RED), index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public void setListener(CompleteListener listener) {
        this.mListener = listener;
    }
}
