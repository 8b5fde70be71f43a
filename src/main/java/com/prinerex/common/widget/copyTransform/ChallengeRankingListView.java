/*
 * Shows a live leaderboard: a title tab at the bottom centre sits over a RecyclerView of player
 * rows, and the local user is added as one more row. setRankingInfo loads the list, puts the user
 * last with a zero score and hides the list below the view. Each setCurrentUserScore then finds
 * the user's new rank in MyAdapter.updateRanking and moves the row through ExchangeRunnable. The
 * first time the user is within the first 100 ranks, AnimationRunnable slides the list up over the
 * fading title. The inner classes share mData, currentUser and lastRankingIndex, so setRankingInfo
 * must run before any score is pushed.
 */
package com.prinerex.common.widget.copyTransform;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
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

public class ChallengeRankingListView extends FrameLayout {
    public               String                            TAG                  = "ChallengeRankingView";
    public               RecyclerView                      recyclerView;
    /**
     * Rows in display order: the server entries as received, then currentUser, which
     * setRankingInfo appends last and updateRanking later moves up.
     */
    public               List<ModelBookCopyUserList.CopiesModel>         mData                = new ArrayList<>();
    public               ChallengeRankingListView.MyAdapter              myAdapter;
    public               ChallengeRankingListView.ExchangeRunnable       exchangeRunnable;
    public               ChallengeRankingListView.AnimationRunnable      animationRunnable;
    /**
     * The last list given to setRankingInfo, kept so resetView can rebuild from it.
     */
    public               ModelBookCopyUserList                             mLastData;
    /**
     * The local user's row. onBindViewHolder finds it by identity, so it must stay the same object
     * that sits in mData.
     */
    public               ModelBookCopyUserList.CopiesModel               currentUser;
    public               TextView                          titleView;
    /**
     * True while the list is shown or sliding in, so displayTranslationAnim(true) does not restart
     * the slide on every score update.
     */
    public               boolean                           isRankingViewShow;

    public ChallengeRankingListView(@NonNull Context context) {
        super(context);
        init();
    }

    public ChallengeRankingListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChallengeRankingListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Takes every touch event away from the children, so the rows never get taps or drags and the
     * user cannot scroll the list by hand; it moves only through scrollToPosition.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * Hiding is immediate: the title returns to rest and the list is pushed down by the view's
     * full height, out of sight. Showing starts the slide only when the list is not already shown,
     * and first makes the list visible, since init leaves it INVISIBLE.
     */
    private void displayTranslationAnim(boolean show) {
        if (!show) {
            isRankingViewShow = false;
            titleView.setTranslationY(0);
            titleView.setAlpha(1);
            recyclerView.setTranslationY(getHeight());
        } else if (!isRankingViewShow) {
            isRankingViewShow = true;
            if (recyclerView.getVisibility() != VISIBLE) recyclerView.setVisibility(VISIBLE);
            animationRunnable.reset();
            post(animationRunnable);
        }
    }

    @Override public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Builds both children in code. The list is added first, so the title tab, added second, draws
     * on top of it.
     */
    private void init() {
        float dp1 = getResources().getDisplayMetrics().density;
        exchangeRunnable = new ExchangeRunnable();
        animationRunnable = new AnimationRunnable();
        recyclerView = new RecyclerView(getContext());
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);
        recyclerView.setFocusable(false);
        recyclerView.setClickable(false);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recyclerView.setBackgroundColor(0x17000000);
        recyclerView.setVisibility(INVISIBLE);
        addView(recyclerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        titleView = new TextView(getContext());
        titleView.setText("排行榜");
        titleView.setTextColor(0xff999999);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titleView.setGravity(Gravity.CENTER);
        titleView.setBackgroundResource(R.drawable.shape_rect_half_transparent_top20radius);
        // 120 x 33 dp turned into pixels with the screen density, for example 240 x 66 px at
        // density 2.
        FrameLayout.LayoutParams params = new LayoutParams((int) (120 * dp1), (int) (33 * dp1));
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addView(titleView, params);
    }

    /**
     * Reloads the last list, which also resets the user's score to zero and hides the list again.
     * It does nothing before the first setRankingInfo.
     */
    public void resetView(){
       if(mLastData!=null){
           setRankingInfo(mLastData);
       }
    }

    public void setCurrentUserScore(int score, int combo) {
        // mData is empty only before the first setRankingInfo, while currentUser is still null, so
        // this guard also protects the writes below. A score of zero or less is ignored and leaves
        // the row where it is.
        if (!mData.isEmpty() && score > 0) {
            currentUser.score = score;
            currentUser.combo = combo;
            myAdapter.updateRanking();
        }
    }

    /**
     * Null or empty input still gives a one-row list that holds just the local user.
     */
    public void setRankingInfo(ModelBookCopyUserList modelDetail) {
        displayTranslationAnim(false);
        mLastData = modelDetail;
        mData.clear();
        if (modelDetail != null && modelDetail.copies != null && !modelDetail.copies.isEmpty()) {
            mData.addAll(modelDetail.copies);
            if (L.isEnable()) L.i(TAG, "setRankingInfo..... " + modelDetail.toString());
        }

        // A new object on every call, so the highlight in onBindViewHolder follows only the row
        // from this reload.
        currentUser = new ModelBookCopyUserList.CopiesModel();
        currentUser.user_id = UserConfig.getInstance().getUserId();
        currentUser.user_name = UserConfig.getInstance().nikeName;
        currentUser.user_img_url = UserConfig.getInstance().userPhotoUrl;
        currentUser.score = 0;
        currentUser.combo = 0;
        mData.add(currentUser);
        // The user starts on the last row, which is where updateRanking expects to find them.
        myAdapter.resetRanking();
        myAdapter.notifyDataSetChanged();
        // Shows the user's row at the bottom while the list is still hidden.
        recyclerView.scrollToPosition(mData.size() - 1);
    }

    public class MyLinearLayoutManager extends LinearLayoutManager {

        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override public boolean canScrollVertically() {
            return super.canScrollVertically();
        }
    }

    // scrolls next to the target position, then moves the item there
    public class ExchangeRunnable implements Runnable {
        /**
         * Source and target row indexes for one move, set by exchange before the instance is
         * posted.
         */
        public int from, to;

        @Override public void run() {
            if (from != to) {
                // Scrolls to the row just above the target, kept within the list bounds, so the
                // target comes into view before the move. For example, to = 0 gives -1, which
                // becomes 0.
                int t = to;
                t--;
                if (t < 0) {
                    t = 0;
                } else if (t > mData.size() - 1) {
                    t = mData.size() - 1;
                }
                recyclerView.scrollToPosition(t);
                // The move runs 300 ms later and reads the from and to fields then. Each
                // exchange() posts its own runnable, so a later one leaves these fields alone.
                postDelayed(new Runnable() {
                    @Override public void run() {
                        // A move, not a swap. With from = 5 and to = 2, the row at 5 goes to 2 and
                        // the rows at 2 to 4 each go one down, keeping the score order.
                        mData.add(to, mData.remove(from));
                        myAdapter.notifyItemMoved(from, to);
                        // The rows between now stand one place on, so their rank numbers are rebound.
                        myAdapter.notifyItemRangeChanged(Math.min(from, to), Math.abs(from - to) + 1);
                    }
                }, 300);
            }
        }

        /**
         * Called on the shared exchangeRunnable field, but the work is done by a new instance
         * posted to the view's queue, which runs it on the UI thread.
         */
        public final void exchange(int from, int to) {
            ExchangeRunnable exchange = new ExchangeRunnable();
            exchange.from = from;
            exchange.to = to;
            L.i(TAG, "exchange........." + from + " -> " + to);
            post(exchange);
        }
    }


    /**
     * Moves one step per animation frame. progress grows by 0.01, so the slide takes about 100
     * frames, and the DecelerateInterpolator with factor 1.5 makes it fast at first and slow at
     * the end.
     */
    public class AnimationRunnable implements Runnable {
        public DecelerateInterpolator interpolator = new DecelerateInterpolator(1.5f);
        public float progress;

        public void reset() {
            progress = 0;
        }

        @Override public void run() {
            progress += 0.01f;
            float interpolation = interpolator.getInterpolation(progress);
            // offset runs from 0 to the view height. With interpolation 0.5 on a 200 px view, the
            // title is 100 px up at half alpha and the list is 100 px below its resting place.
            float offset = getHeight() * interpolation;
            titleView.setTranslationY(-offset);
            titleView.setAlpha(1 - interpolation);
            recyclerView.setTranslationY(getHeight() - offset);
            // Posts itself again until progress reaches 1. reset must zero progress before a new
            // run, or the run would stop after one frame.
            if (progress < 1) postOnAnimation(this);
        }
    }


    public class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        /**
         * Index in mData of the current user's row. resetRanking sets it and updateRanking moves
         * it with each queued move.
         */
        public int lastRankingIndex;

        @Override public int getItemCount() {
            return mData.size();
        }

        @NonNull @Override public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_copy_challenge_ranking, parent, false);
            return new MyHolder(view);
        }

        @Override public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            ModelBookCopyUserList.CopiesModel model = mData.get(position);
            // The rank text comes from the position, not the model, so moved rows must be rebound
            // to show their new number.
            holder.tv_ranking.setText(String.valueOf(position + 1));
            holder.tv_user_name.setText(model.user_name);
            holder.tv_score.setText(model.score + "分");
            QsHelper.getImageHelper().createRequest().load(model.user_img_url).circleCrop().into(holder.iv_user_header);
            // Identity check: only the currentUser object is drawn in the selected colour.
            holder.setSelected(mData.get(position) == currentUser);
        }

        public void resetRanking() {
            lastRankingIndex = getItemCount() - 1;
        }

        /**
         * Scans up from the bottom for the nearest row that beats the user, by a higher score or
         * by an equal score with a higher combo, and places the user just below it. Example:
         * scores 90, 70, 50 and the user at index 3 with 60. j = 3 is the user and fails the test,
         * 50 fails, 70 passes at j = 1, so index = 2 and the row moves from 3 to 2. If no row
         * beats the user, index is 0. An equal score and combo puts the user ahead.
         */
        public void updateRanking() {
            if (mData.size() > 1) {
                int index = getItemCount() - 1;
                for (int j = mData.size() - 1; j >= 0; j--) {
                    ModelBookCopyUserList.CopiesModel m = mData.get(j);
                    if (m.score > currentUser.score || (m.score == currentUser.score && m.combo > currentUser.combo)) {
                        index = j + 1;
                        break;
                    } else if (j == 0) {
                        index = 0;
                    }
                }
                // If the last row beats the user, index equals mData.size(). The return then skips
                // the move, the reveal and the delayed refresh.
                if (index < 0 || index >= mData.size()) {
                    return;
                }
                if (L.isEnable()) {
                    L.i(TAG, "updateRanking.... score:" + currentUser.score + ", combo:" + currentUser.combo + ", ranking:" + lastRankingIndex + " -> " + index);
                }
                // Queues the move and records the new index at once. mData itself changes only
                // when the posted move runs.
                if (lastRankingIndex != index) {
                    exchangeRunnable.exchange(lastRankingIndex, index);
                    lastRankingIndex = index;
                }
                // The list slides in once the user reaches the first 100 ranks. A one-row list is
                // shown right away.
                if (index < 100) {
                    displayTranslationAnim(true);
                }
            } else {
                displayTranslationAnim(true);
            }
            // Rebinds every row 300 ms later. This also refreshes the user's score text when the
            // rank did not change and no move was queued.
            postDelayed(new Runnable() {
                @Override public void run() {
                    MyAdapter.this.notifyDataSetChanged();
                }
            }, 300);
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        /**
         * Text colours for the user's own row and for every other row.
         */
        public int           selectedColor   = Color.WHITE;
        public int           unSelectedColor = 0xff999999;
        public TextView      tv_ranking;
        public TextView      tv_user_name;
        public TextView      tv_score;
        public ImageView     iv_user_header;

        public MyHolder(View itemView) {
            super(itemView);
            tv_ranking = itemView.findViewById(R.id.tv_ranking);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
            tv_score = itemView.findViewById(R.id.tv_score);
            iv_user_header = itemView.findViewById(R.id.iv_user_header);
        }

        public void setSelected(boolean isSelected) {
            if (isSelected) {
                tv_ranking.setTextColor(selectedColor);
                tv_user_name.setTextColor(selectedColor);
                tv_score.setTextColor(selectedColor);
            } else {
                tv_ranking.setTextColor(unSelectedColor);
                tv_user_name.setTextColor(unSelectedColor);
                tv_score.setTextColor(unSelectedColor);
            }
        }
    }
}
