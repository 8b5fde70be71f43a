/*
 * Shows a row of five ranking slots, each an avatar inside a rank frame, plus a separate area for
 * the current user when they fall outside the row. init builds every child view once, and onLayout
 * sizes all frames to one shared aspect ratio. setData fills the slots from the ranking list on a
 * later message-queue turn. setCurrentUserScore finds where the user's score falls in that same
 * stored list and hands the position to updateRankingView. updateRankingView either places the
 * user in the row, shifting later entries right, or shows the separate area with a position text.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import java.util.ArrayList;
import java.util.List;

public class ChallengeGoalsRankingViewOld extends ChallengeRankingViewParent {
    public static final String TAG = "ChallengeRankingView";
    /**
     * Number of slots in the row: init creates this many holders, onLayout divides the width by
     * it, and updateRankingView treats any position at or above it as outside the row.
     */
    public int itemCount = 5;
    public float density;
    /**
     * Read as best first: entry 0 takes the first slot and first-rank frame, and
     * setCurrentUserScore scans it on that basis. Null until setData gets a non-null list.
     */
    public List<ModelBookCopyUserList.CopiesModel> mData;
    public List<RankingItemHolder> itemList;
    public RankingItemHolder mineItem;
    /**
     * Built on the first call to getItemFrameDrawable: indexes 0 to 4 hold the per-rank frames,
     * index 5 the default frame.
     */
    public Drawable[] frameDrawables;
    public View mineBackground;
    public TextView mineRankingText;
    /**
     * Intrinsic size of the first-rank frame, used by onLayout as the aspect ratio for every
     * frame.
     */
    public int drawableWidth, drawableHeight;

    public ChallengeGoalsRankingViewOld(@NonNull Context context) {
        super(context);
        init();
    }

    public ChallengeGoalsRankingViewOld(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeGoalsRankingViewOld(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The position is stored as the frame's tag, and setData reads it back as the list index for
     * that slot; the user's own item uses -1. Every frame starts with the default drawable.
     */
    private RankingItemHolder createItemView(int position) {
        ImageView avatarView = new ImageView(getContext());
        avatarView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        ImageView frameView = new ImageView(getContext());
        frameView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_challenge_ranking_default));
        frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frameView.setTag(position);
        return new RankingItemHolder(frameView, avatarView);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // spaceTopY is also used as the horizontal inset, giving 10dp per side; the vertical inset
        // is 0.5dp per side and the gap between slots is 4dp.
        int spaceTopY = (int) (10 * density);
        int spaceBottomY = (int) (0.5 * density);

        int spaceX = (int) (4 * density);

        int x = getPaddingLeft() + spaceTopY;
        int x2 = getPaddingRight() + spaceTopY;
        int y = getPaddingTop() + spaceBottomY;
        int y2 = getPaddingBottom() + spaceBottomY;

        int width = getWidth();
        int height = getHeight() - y - y2;
        width = width - x - x2;

        // Skips layout while the inner area is empty or negative, as before the first measure.
        if (width <= 0 || height <= 0) return;
        // Example at density 2 on a 400px-wide view with no padding: inner width is 400-20-20=360
        // and gaps are 8px, so eachWidth=(360-32)/5=65, with integer division dropping the 0.6.
        int eachWidth = (width - spaceX * (itemCount - 1)) / itemCount;
        // Uniform scale that fits the reference frame inside both one slot and the inner height
        // while keeping its aspect ratio; spaceSideX and spaceSideY then centre the frame in its
        // slot.
        float whiteSpaceScale = Math.min(eachWidth / (float) drawableWidth, height / (float) drawableHeight);
        int frameWidth = (int) (drawableWidth * whiteSpaceScale);
        int frameHeight = (int) (drawableHeight * whiteSpaceScale);
        int spaceSideX = (eachWidth - frameWidth) / 2;
        int spaceSideY = (height - frameHeight) / 2;

        // The avatar is inset by 16.8% of the frame width and 21.1% of its height on each side, so
        // it sits inside the frame's opening.
        int avatarSpaceX = (int) (0.168f * frameWidth);
        int avatarSpaceY = (int) (0.211f * frameHeight);

        for (int i = 0; i < itemList.size(); i++) {
            RankingItemHolder holder = itemList.get(i);
            ImageView avatarView = holder.avatarView;
            int offX = x + (eachWidth + spaceX) * i + spaceSideX;
            int offY = y + spaceSideY;
            int offR = offX + frameWidth;
            int offB = offY + frameHeight;
            avatarView.layout(offX + avatarSpaceX, offY + avatarSpaceY, offR - avatarSpaceX, offB - avatarSpaceY);
            holder.frameView.layout(offX, offY, offR, offB);
        }

        // Moves x to the start of slot itemCount-2 (the fourth of five) minus half a gap. The
        // user's background therefore spans from there to the right edge at full height, and since
        // it was added after the row it draws over the last two slots.
        x += (itemCount - 2) * (eachWidth + spaceX) - spaceX / 2;
        mineBackground.layout(x, 0, getWidth(), getHeight());
        // The user's frame starts 10dp right of the background's edge, less the avatar inset.
        x += spaceTopY - avatarSpaceX;

        ImageView avatarView = mineItem.avatarView;
        int offX = x + spaceSideX;
        int offY = y + spaceSideY;
        int offR = offX + frameWidth;
        int offB = offY + frameHeight;
        avatarView.layout(offX + avatarSpaceX, offY + avatarSpaceY, offR - avatarSpaceX, offB - avatarSpaceY);
        mineItem.frameView.layout(offX, offY, offR, offB);

        float textSpace = 3 * density;
        // Only the horizontal position is set here; the text's height comes from its MATCH_PARENT
        // layout params and its gravity centres it vertically.
        mineRankingText.setX(x + eachWidth + textSpace);
    }

    /**
     * Returns the frame for a 0-based rank. Ranks 0 to 4 get their own drawable; any negative
     * rank, such as -1 for an empty slot, and any rank of 5 or more get the default. All six
     * drawables load once and are shared.
     */
    private Drawable getItemFrameDrawable(int rank) {
        if (frameDrawables == null) {
            frameDrawables = new Drawable[6];
            frameDrawables[0] = getResources().getDrawable(R.mipmap.ic_challenge_ranking_one);
            frameDrawables[1] = getResources().getDrawable(R.mipmap.ic_challenge_ranking_two);
            frameDrawables[2] = getResources().getDrawable(R.mipmap.ic_challenge_ranking_three);
            frameDrawables[3] = getResources().getDrawable(R.mipmap.ic_challenge_ranking_four);
            frameDrawables[4] = getResources().getDrawable(R.mipmap.ic_challenge_ranking_five);
            frameDrawables[5] = getResources().getDrawable(R.mipmap.ic_challenge_ranking_default);
        }
        if (rank < 0 || rank >= frameDrawables.length - 1) return frameDrawables[5];
        return frameDrawables[rank];
    }

    private void init() {
        setBackground(getResources().getDrawable(R.drawable.shape_rect_dark_25radius));
        // This call also fills frameDrawables, so the reference size is known before any layout.
        Drawable drawable = getItemFrameDrawable(0);
        drawableWidth = drawable.getIntrinsicWidth();
        drawableHeight = drawable.getIntrinsicHeight();
        density = getResources().getDisplayMetrics().density;
        itemList = new ArrayList<>();

        for (int i = 0; i < itemCount; i++) {
            RankingItemHolder holder = createItemView(i);
            // The avatar is added before the frame so the frame draws over it.
            addView(holder.avatarView);
            addView(holder.frameView);
            itemList.add(holder);
        }

        mineBackground = new View(getContext());
        mineBackground.setBackground(getResources().getDrawable(R.drawable.shape_rect_gray_25radius));

        // The user's item is added after the row, with its avatar above its frame, the reverse of
        // the row slots. It stays visible until updateRankingView hides it.
        mineItem = createItemView(-1);
        Drawable frameDrawable = getItemFrameDrawable(-1);
        mineItem.frameView.setImageDrawable(frameDrawable);
        showCurrentUserImage(mineItem.avatarView);

        mineRankingText = new TextView(getContext());
        mineRankingText.setGravity(Gravity.CENTER_VERTICAL);
        mineRankingText.setText("未上榜");
        mineRankingText.setTextColor(getResources().getColor(R.color.font_dark));
        mineRankingText.setTextSize(12);
        addView(mineBackground);
        addView(mineItem.frameView);
        addView(mineItem.avatarView);
        addView(mineRankingText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Any exception from reading the user config or starting the load is printed, and the avatar
     * is left unchanged.
     */
    private void showCurrentUserImage(ImageView avatarView) {
        try {
            showImage(avatarView, UserConfig.getInstance().userPhotoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four views of the user's area are toggled together.
     */
    private void showCurrentUserLayout(boolean show) {
        mineBackground.setVisibility(show ? VISIBLE : GONE);
        mineItem.frameView.setVisibility(show ? VISIBLE : GONE);
        mineItem.avatarView.setVisibility(show ? VISIBLE : GONE);
        mineRankingText.setVisibility(show ? VISIBLE : GONE);
    }

    private void showImage(ImageView avatarView, String url) {
        QsHelper.getImageHelper().createRequest(getContext()).load(url).circleCrop().into(avatarView);
    }

    public class RankingItemHolder {
        public ImageView frameView, avatarView;

        public RankingItemHolder(ImageView frameView, ImageView avatarView) {
            this.frameView = frameView;
            this.avatarView = avatarView;
        }
    }

    /**
     * A null list is ignored, which leaves the previous list and slots unchanged. Slot updates are
     * posted, so they run on the UI thread after any calls made in the same pass, and they
     * overwrite the row slots those calls set.
     */
    @Override public void setData(List<ModelBookCopyUserList.CopiesModel> mData) {
        if (mData == null) return;
        this.mData = mData;
        post(new Runnable() {
            @Override public void run() {
                for (RankingItemHolder holder : itemList) {
                    // Slots past the list end are cleared and get the default frame.
                    int position = (int) holder.frameView.getTag();
                    if (ChallengeGoalsRankingViewOld.this.mData.size() > position) {
                        ModelBookCopyUserList.CopiesModel data = ChallengeGoalsRankingViewOld.this.mData.get(position);
                        showImage(holder.avatarView, data.user_img_url);
                        holder.frameView.setImageDrawable(getItemFrameDrawable(position));
                    } else {
                        holder.avatarView.setImageDrawable(null);
                        holder.frameView.setImageDrawable(getItemFrameDrawable(-1));
                    }
                }
            }
        });
    }

    @Override public void setCurrentUserCoin(int coin) {
    }

    /**
     * Does nothing unless a list is set and the score is positive. Scans upward from the bottom
     * for the first entry that beats the user, by a higher score or an equal score with a higher
     * combo; the user's 0-based position is just after that entry. Example: scores 90, 80, 70 and
     * user score 75 give ranking=2, the third slot. If no entry beats the user, the position is 0.
     */
    @Override public void setCurrentUserScore(int score, int combo) {
        if (mData != null && score > 0) {
            if (mData.size() > 0) {
                int ranking = mData.size();
                for (int i = mData.size() - 1; i >= 0; i--) {
                    ModelBookCopyUserList.CopiesModel data = mData.get(i);
                    if ((data.score > score) || (data.score == score && data.combo > combo)) {
                        ranking = i + 1;
                        break;
                    } else if (i == 0) {
                        ranking = 0;
                        break;
                    }
                }
                if (ranking < 0 || ranking > mData.size()) return;
                updateRankingView(ranking);
                if (L.isEnable())
                    L.i(TAG, "updateRanking.... score:" + score + ", combo:" + combo + ", ranking:" + ranking);

            } else {
                // An empty list puts the user first.
                updateRankingView(0);
            }
        }
    }

    /**
     * Reapplies the stored list to the row. Does nothing if no list was set, and leaves the
     * visibility of the user's area as it is.
     */
    @Override public void resetView() {
        setData(mData);
    }

    @Override public void release() {

    }

    private void updateRankingView(int ranking) {
        if (ranking >= itemCount) {//未上榜
            showCurrentUserLayout(true);
            // The denominator counts the user along with the list and is capped at 100. Example: a
            // 20-entry list with ranking 7 shows 8/21; 100 or more entries show /100.
            int maxCount = mData.size() >= 100 ? 100 : mData.size() + 1;

            // Positions of 100 and above show the same fixed text that init sets, instead of a
            // number.
            if (ranking < 100) {
                mineRankingText.setText(String.valueOf((ranking + 1) + "/" + maxCount));
            } else {
                mineRankingText.setText("未上榜");
            }
        } else {//上榜
            // Within the row, entries before the user keep their own slot and frame, and the user
            // takes slot ranking. Each later slot i shows entry i-1, so the list shifts right by
            // one and its last visible entry drops off.
            showCurrentUserLayout(false);

            for (int i = 0; i < ranking; i++) {
                RankingItemHolder holder = itemList.get(i);
                ModelBookCopyUserList.CopiesModel data = mData.get(i);
                showImage(holder.avatarView, data.user_img_url);
                holder.frameView.setImageDrawable(getItemFrameDrawable(i));
            }
            RankingItemHolder myHolder = itemList.get(ranking);
            showCurrentUserImage(myHolder.avatarView);
            myHolder.frameView.setImageDrawable(getItemFrameDrawable(ranking));

            for (int i = ranking + 1; i < itemCount; i++) {
                RankingItemHolder holder = itemList.get(i);
                int index = i - 1;
                // Once the list runs out, the remaining slots are cleared and get the default
                // frame.
                if (index < mData.size()) {
                    ModelBookCopyUserList.CopiesModel data = mData.get(index);
                    showImage(holder.avatarView, data.user_img_url);
                    holder.frameView.setImageDrawable(getItemFrameDrawable(i));
                } else {
                    holder.avatarView.setImageDrawable(null);
                    holder.frameView.setImageDrawable(getItemFrameDrawable(-1));
                }
            }
        }
    }
}
