/*
 * Shows the player's place in a ranking list across three rows: the player and the entries just
 * above and below, each with a rank frame, a rank number and a round avatar. setData stores the
 * list and posts a refresh. setCurrentUserScore keeps the score and combo, finds the player's
 * position with getRankingIndex and passes it to updateRankingView, which chooses the list entries
 * and frames that the three RankingItem rows bind. Frame drawables load lazily into a six-slot
 * cache that all rows share, and a position of 100 or more means the player is off the ranking.
 */
package com.prinerex.common.widget.game;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.http.model.resp.ModelBookCopyUserList;
import com.prinerex.common.model.UserConfig;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;

import app.text.TextMeasurer;

import java.util.List;

/**
 * @Description 排行
 */
public class GameGoalsRankingView extends GameGoalsViewParent {
    /**
     * Tag used for every log line written by updateRankingView.
     */
    public static final String        TAG = "GameGoalsGoalsView";
    /**
     * Filled by setCurrentUserCoin with the coin value and set back to "0" by resetView.
     */
    public              TextView      tv_score;//当前用户分数
    /**
     * The three rows from top to bottom, built once in init and rebound on every ranking update.
     */
    public              RankingItem   item0;
    public              RankingItem   item1;
    public              RankingItem   item2;
    public              TextView      tv_ranking_tips;
    /**
     * Created on the first numbered bind from that row's text paint, then reused by all three
     * rows.
     */
    public              TextMeasurer  paintMeasure;
    /**
     * Six slots filled by getItemFrameDrawable: three podium frames, then the small, big and
     * default frames.
     */
    public              Drawable[]    frameDrawables;
    /**
     * Last values passed to setCurrentUserScore; a score of zero makes setData show the not-ranked
     * state.
     */
    public              int           score, combo;
    /**
     * Kept as passed to setData; getRankingIndex only gives a true position when the best entry
     * comes first.
     */
    public List<ModelBookCopyUserList.CopiesModel> originalList;//排名数据

    public GameGoalsRankingView(@NonNull Context context) {
        super(context);
        init();
    }

    public GameGoalsRankingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameGoalsRankingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override public void release() {}

    /**
     * One row: its container, the rank text whose background holds the frame, and the avatar
     * image.
     */
    public class RankingItem {
        public final View      itemView;
        public final TextView  rankText;
        public final ImageView avatarView;

        public RankingItem(View itemContainer, TextView rank_tips, ImageView avatar) {
            itemView = itemContainer;
            rankText = rank_tips;
            avatarView = avatar;
        }

        /**
         * dataIndex points into originalList and frameIndex is the zero-based rank that picks the
         * frame and the number. When isUserWrite is set, dataIndex is ignored and the player's own
         * photo is used. A non-player row with an out-of-range index becomes INVISIBLE and keeps
         * its layout space, unlike hide, which uses GONE.
         */
        public void bind(int dataIndex, int frameIndex, boolean isUserWrite) {
            if (isUserWrite || (dataIndex >= 0 && dataIndex < originalList.size())) {
                // Needed because an earlier hide or INVISIBLE state may still be set on this row.
                show();
                Drawable frameDrawable = getItemFrameDrawable(frameIndex);
                rankText.setBackground(frameDrawable);
                // Ranks from 4 down, and negative frames, go through the numbered path.
                if (frameIndex < 0 || frameIndex >= 3) {//前3名不显示数字
                    if (frameDrawable != null) {
                        int width = frameDrawable.getIntrinsicWidth();
                        int height = frameDrawable.getIntrinsicHeight();
                        int rank = frameIndex + 1;
                        if (paintMeasure == null) {
                            paintMeasure = new TextMeasurer(rankText.getPaint());
                        }
                        String rankText;
                        // A frame index of -1 gives rank 0, so the default frame shows with no
                        // number.
                        if (rank > 0) {
                            float textSize = paintMeasure.measureInt(rank);
                            rankText = String.valueOf(rank);
                            // Centres the number at 73% of the frame width and starts it at 59% of
                            // the height. For example, a width of 100 and a measured size of 20
                            // give a left padding of 63.
                            int l = (int) (0.73f * width - textSize / 2);
                            int t = (int) (0.59f * height);
                            this.rankText.setPadding(l, t, 0, 0);
                            this.rankText.setText(rankText);
                        } else {
                            this.rankText.setText("");
                        }
                    } else {
                        rankText.setText("");
                    }
                } else {
                    this.rankText.setText("");
                }

                String headUrl;
                if (isUserWrite) {
                    headUrl = UserConfig.getInstance().userPhotoUrl;
                } else {
                    // Reached only with an index in range, because the guard above turns away any
                    // other non-player row.
                    headUrl = originalList.get(dataIndex).user_img_url;
                }
                QsHelper.getImageHelper().createRequest(getContext()).load(headUrl).circleCrop().into(avatarView);
            } else {
                itemView.setVisibility(INVISIBLE);
            }
        }

        public void show() {
            itemView.setVisibility(VISIBLE);
        }

        public void hide() {
            itemView.setVisibility(GONE);
        }
    }


    /**
     * Maps a zero-based rank to a frame: 0 to 2 get the podium frames, 3 to 98 the small frame, 99
     * the big frame, and anything else, -1 included, the default. Each drawable loads once and
     * later calls return it from the cache.
     */
    @Nullable private Drawable getItemFrameDrawable(int index) {
        if (frameDrawables == null) {
            frameDrawables = new Drawable[6];
        }
        if (index == 0) {//第一名
            if (frameDrawables[0] == null) {
                frameDrawables[0] = getResources().getDrawable(R.mipmap.ic_challenge_ranking_one);
            }
            return frameDrawables[0];
        } else if (index == 1) {//第二名
            if (frameDrawables[1] == null) {
                frameDrawables[1] = getResources().getDrawable(R.mipmap.ic_challenge_ranking_two);
            }
            return frameDrawables[1];
        } else if (index == 2) {//第三名
            if (frameDrawables[2] == null) {
                frameDrawables[2] = getResources().getDrawable(R.mipmap.ic_challenge_ranking_three);
            }
            return frameDrawables[2];
        } else if (index >= 3 && index < 99) {//普通名次
            if (frameDrawables[3] == null) {
                frameDrawables[3] = getResources().getDrawable(R.mipmap.ic_challenge_ranking_small_frame);
            }
            return frameDrawables[3];
        } else if (index == 99) {
            if (frameDrawables[4] == null) {
                frameDrawables[4] = getResources().getDrawable(R.mipmap.ic_challenge_ranking_big_frame);
            }
            return frameDrawables[4];
        } else {
            if (frameDrawables[5] == null) {
                frameDrawables[5] = getResources().getDrawable(R.mipmap.ic_challenge_ranking_default);
            }
            return frameDrawables[5];
        }
    }

    /**
     * Inflates the layout into this view and pairs each row container with the frame text and
     * avatar that share its numeric suffix.
     */
    private void init() {
        View rootView = inflate(getContext(), R.layout.view_game_goals_ranking, this);
        tv_score = rootView.findViewById(R.id.tv_score);
        tv_ranking_tips = rootView.findViewById(R.id.tv_ranking_tips);
        View vg_0 = rootView.findViewById(R.id.vg_ranking_0);
        View vg_1 = rootView.findViewById(R.id.vg_ranking_1);
        View vg_2 = rootView.findViewById(R.id.vg_ranking_2);
        ImageView iv_header_0 = rootView.findViewById(R.id.iv_header_0);
        ImageView iv_header_1 = rootView.findViewById(R.id.iv_header_1);
        ImageView iv_header_2 = rootView.findViewById(R.id.iv_header_2);
        TextView tv_frame_0 = rootView.findViewById(R.id.tv_frame_0);
        TextView tv_frame_1 = rootView.findViewById(R.id.tv_frame_1);
        TextView tv_frame_2 = rootView.findViewById(R.id.tv_frame_2);
        item0 = new RankingItem(vg_0, tv_frame_0, iv_header_0);
        item1 = new RankingItem(vg_1, tv_frame_1, iv_header_1);
        item2 = new RankingItem(vg_2, tv_frame_2, iv_header_2);
    }

    /**
     * Only the score text takes the typeface; a null typeface leaves it unchanged.
     */
    @Override public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            tv_score.setTypeface(typeface);
        }
    }

    @Override public void setData(List<ModelBookCopyUserList.CopiesModel> listData) {
        // A null list is ignored and the previous list stays in place.
        if (listData == null) return;
        originalList = listData;
        // Runs later on the view's message queue: a positive stored score ranks the player again,
        // otherwise 101 forces the not-ranked state.
        post(new Runnable() {
            @Override public void run() {
                if (score > 0) {
                    setCurrentUserScore(score, combo);
                } else {
                    updateRankingView(101);
                }
            }
        });
    }

    @Override public void setCurrentUserCoin(int coin) {
        tv_score.setText(String.valueOf(coin));
    }

    @Override public void setCurrentUserScore(int myScore, int myCombo) {
        // Score and combo are stored even before any list exists, so the next setData ranks the
        // player with them.
        this.score = myScore;
        this.combo = myCombo;
        if (originalList == null) return;
        int rankingIndex = getRankingIndex(myScore, myCombo);
        updateRankingView(rankingIndex);
    }

    /**
     * Walks from the last entry toward the first and stops at the first one that beats the player,
     * meaning a higher score, or an equal score with a higher combo; the player sits just after
     * that entry. With scores 90, 80 and 70 and a player score of 75, index 2 (70) does not beat
     * it but index 1 (80) does, so the result is 2. Beating every entry gives 0, losing to the
     * last gives size, and an empty list gives 0. A full tie ranks the player ahead.
     */
    private int getRankingIndex(int myScore, int myCombo) {//排名
        if (!originalList.isEmpty()) {
            int rankingIndex = originalList.size();
            for (int i = originalList.size() - 1; i >= 0; i--) {
                ModelBookCopyUserList.CopiesModel model = originalList.get(i);
                if ((model.score > myScore) || (model.score == myScore && model.combo > myCombo)) {
                    rankingIndex = i + 1;
                    break;
                } else if (i == 0) {
                    rankingIndex = 0;
                }
            }
            return rankingIndex;
        } else {
            return 0;
        }
    }

    /**
     * 重置view
     *
     */
    @Override public void resetView() {
        // Clearing the score makes the repeated setData show the not-ranked state. If no list is
        // stored, setData returns early and the rows stay as they are.
        score = 0;
        combo = 0;
        tv_score.setText("0");
        setData(originalList);//恢复数据
    }

    /**
     * Below 100 the player shows among the list. At index 0 the player comes first, followed by
     * entries 0 and 1. At index equal to size, entries size-2 and size-1 sit above the player.
     * Otherwise entry index-1 sits above and entry index sits below; for size 3 and index 2 the
     * rows show ranks 2, 3 (the player) and 4. Rows whose entry does not exist turn invisible. An
     * index of 100 or more, including a player trailing a list of 100 or more entries, shows only
     * the player.
     */
    private void updateRankingView(int rankingIndex) {
        if (originalList == null) {
            if (L.isEnable()) {
                L.i(TAG, "updateRankingView....ranking list is null" +
                        ", score:" + score +
                        ", combo:" + combo +
                        ", ranking:" + rankingIndex);

            }
            // With no list, all three rows are removed and only the tip text remains.
            tv_ranking_tips.setVisibility(VISIBLE);
            tv_ranking_tips.setText("暂无排名");
            item0.hide();
            item1.hide();
            item2.hide();
        } else {
            int size = originalList.size();
            if (rankingIndex < 100) {
                tv_ranking_tips.setVisibility(GONE);
                if (rankingIndex == 0) {
                    if (L.isEnable()) {
                        L.i(TAG, "updateRankingView....top one" +
                                ", score:" + score +
                                ", combo:" + combo +
                                ", index:" + rankingIndex +
                                ", size:" + size);
                    }
                    item0.bind(-1, 0, true);
                    item1.bind(0, 1, false);
                    item2.bind(1, 2, false);
                } else if (rankingIndex == size) {
                    if (L.isEnable()) {
                        L.i(TAG, "updateRankingView....end of ranking list" +
                                ", score:" + score +
                                ", combo:" + combo +
                                ", index:" + rankingIndex +
                                ", size:" + size);
                    }
                    item0.bind(rankingIndex - 2, rankingIndex - 2, false);
                    item1.bind(rankingIndex - 1, rankingIndex - 1, false);
                    item2.bind(-1, rankingIndex, true);
                } else {
                    if (L.isEnable()) {
                        L.i(TAG, "updateRankingView....in ranking list" +
                                ", score:" + score +
                                ", combo:" + combo +
                                ", index:" + rankingIndex +
                                ", size:" + size);
                    }
                    item0.bind(rankingIndex - 1, rankingIndex - 1, false);
                    item1.bind(-1, rankingIndex, true);
                    item2.bind(rankingIndex, rankingIndex + 1, false);
                }
            } else {
                if (L.isEnable()) {
                    L.i(TAG, "updateRankingView....not in ranking list" +
                            ":" + score +
                            ", combo:" + combo +
                            ", index:" + rankingIndex +
                            ", size:" + size);
                }
                tv_ranking_tips.setVisibility(VISIBLE);
                tv_ranking_tips.setText("未入榜");
                // Frame -1 selects the default frame, with no rank number.
                item0.bind(-1, -1, true);
                item1.hide();
                item2.hide();
            }
        }
    }
}
