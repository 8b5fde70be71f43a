/*
 * Shows challenge-mode goals. Each goal from setGoalsInChallengeMode becomes a GoalItem bound to
 * one of three layout slots, showing a stroke picture, a rating tag and the count still needed.
 * updateGoalsInChallengeMode turns per-line-type counts into remaining counts, and
 * isChallengeSuccess checks whether every slot shows the done mark. The coin text is separate;
 * resetView clears it and puts every goal back to its full count. Done state lives only in the
 * count text, which setRemainingCount alone writes.
 */
package com.prinerex.common.widget.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import java.util.ArrayList;
import java.util.List;

public class GameGoalsChallengeView extends GameGoalsViewParent {
    public View                rootView;
    public TextView            tv_coin;
    public ArrayList<GoalItem> goalsItems;

    public GameGoalsChallengeView(@NonNull Context context) {
        super(context);
        init();
    }

    public GameGoalsChallengeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GameGoalsChallengeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void release() {

    }

    /**
     * The debug listener is added only when QsHelper.isLogOpen is true at construction; a tap then
     * toasts the line types joined by "-", with the last character trimmed.
     */
    private void init() {
        rootView = inflate(getContext(), R.layout.view_game_goals_challenge, this);
        tv_coin = rootView.findViewById(R.id.tv_coin);
        goalsItems = new ArrayList<>();

        if (QsHelper.isLogOpen()) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goalsItems != null) {
                        StringBuilder builder = new StringBuilder("笔划类型:");
                        for (GoalItem item : goalsItems) {
                            builder.append(item.getLineType()).append("-");
                        }
                        QsToast.show(builder.substring(0, builder.length()-1));
                    }
                }
            });
        }
    }

    /**
     * Every item must show the done mark; with no goals the loop is skipped and the result is
     * true.
     */
    @Override
    public boolean isChallengeSuccess() {
        for (GoalItem item : goalsItems) {
            if (!item.isDone()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void resetView() {
        tv_coin.setText("0");
        for (GoalItem item : goalsItems) {
            item.reset();
        }
    }

    @Override
    public void setCurrentUserCoin(int coin) {
        tv_coin.setText(String.valueOf(coin));
    }

    @Override
    public void setGoalsInChallengeMode(List<GameBaseData.ModelLineGoal> goals) {
        // Earlier items are dropped and the slots they made visible are hidden again.
        goalsItems.clear();
        rootView.findViewById(R.id.vg_0).setVisibility(GONE);
        rootView.findViewById(R.id.vg_1).setVisibility(GONE);
        rootView.findViewById(R.id.vg_2).setVisibility(GONE);
        // Slots are taken by list position: index 0 and 1 have their own slots, and every later
        // index maps to slot 2, so a fourth goal uses the third slot's views again.
        for (int i = 0; i < goals.size(); i++) {
            GameBaseData.ModelLineGoal goal = goals.get(i);
            if (L.isEnable()) L.i("ChallengeGoalsChallengeView", "setGoalsInChallengeMode..." + goal.toString());
            GoalItem item = new GoalItem(i, goal, rootView);
            goalsItems.add(item);
        }
    }

    /**
     * Each entry's key is a line type and its value the count so far. Only the first item with
     * that line type is updated, with remaining = lineCount - count. For a goal of 5 lines, a
     * count of 3 shows "X2", and a count of 6 gives -1, shown as the done mark. Types with no
     * matching goal are ignored.
     */
    @Override
    public void updateGoalsInChallengeMode(SparseIntArray lineTypeAndCountArr) {
        int size = lineTypeAndCountArr.size();
        for (int i = 0; i < size; i++) {
            int lineType = lineTypeAndCountArr.keyAt(i);
            int lineCount = lineTypeAndCountArr.get(lineType);
            for (GoalItem item : goalsItems) {
                if (item.getLineType() == lineType) {
                    item.setRemainingCount(item.goal.lineCount - lineCount);
                    break;
                }
            }
        }
    }

    /**
     * A null typeface is ignored; the goal counts and the coin text get the same face.
     */
    @Override
    public void setTypeface(Typeface typeface) {
        if (typeface != null) {
            if (goalsItems != null) {
                for (GoalItem item : goalsItems) {
                    item.setTypeface2(typeface);
                }
            }
            tv_coin.setTypeface(typeface);
        }
    }

    /**
     * Holds one goal and its count view; the goal fixes the images once in the constructor and
     * sets the remaining count on every update.
     */
    public class GoalItem {
        private final TextView                   countView;
        private       GameBaseData.ModelLineGoal goal;

        private GoalItem(int index, GameBaseData.ModelLineGoal goal, View rootView) {
            this.goal = goal;
            int vgId;
            int tvId;
            int iv1Id;
            int iv2Id;
            switch (index) {
                case 0:
                    vgId = R.id.vg_0;
                    tvId = R.id.tv_count_0;
                    iv1Id = R.id.iv_stroke_0;
                    iv2Id = R.id.iv_tag_0;
                    break;
                case 1:
                    vgId = R.id.vg_1;
                    tvId = R.id.tv_count_1;
                    iv1Id = R.id.iv_stroke_1;
                    iv2Id = R.id.iv_tag_1;
                    break;
                default:
                    vgId = R.id.vg_2;
                    tvId = R.id.tv_count_2;
                    iv1Id = R.id.iv_stroke_2;
                    iv2Id = R.id.iv_tag_2;
                    break;
            }
            countView = rootView.findViewById(tvId);
            ViewGroup vg = rootView.findViewById(vgId);
            ImageView iv1 = rootView.findViewById(iv1Id);
            ImageView iv2 = rootView.findViewById(iv2Id);
            vg.setVisibility(VISIBLE);

            // Ratings 4, 3 and 2 each pick a background and tag image pair; any other minRating
            // leaves both images as the layout set them.
            switch (goal.minRating) {
                case 4:
                    iv1.setBackgroundResource(R.mipmap.bg_challenge_goals_sp);
                    iv2.setImageResource(R.mipmap.ic_challenge_goals_sp);
                    break;
                case 3:
                    iv1.setBackgroundResource(R.mipmap.bg_challenge_goals_mp);
                    iv2.setImageResource(R.mipmap.ic_challenge_goals_mp);
                    break;
                case 2:
                    iv1.setBackgroundResource(R.mipmap.bg_challenge_goals_np);
                    iv2.setImageResource(R.mipmap.ic_challenge_goals_np);
                    break;
            }

            // A stroke picture decoded from lineTypePicPath is drawn over the rating background;
            // an empty path or a failed decode leaves only the background.
            if (!TextUtils.isEmpty(goal.lineTypePicPath)) {
                Bitmap bitMap = BitmapFactory.decodeFile(goal.lineTypePicPath);
                if (bitMap != null) {
                    iv1.setImageBitmap(bitMap);
                }
            }
            setGoal(goal);
        }

        public void setGoal(GameBaseData.ModelLineGoal goal) {
            setRemainingCount(goal.lineCount);
        }

        /**
         * Any count of zero or below shows the done mark, which isDone later compares against.
         */
        @SuppressLint("SetTextI18n")
        private void setRemainingCount(int count) {
            if (count > 0) {
                countView.setText("X" + count);
            } else {
                countView.setText("√");
            }
        }

        public boolean isDone() {
            return "√".equals(countView.getText().toString());
        }

        /**
         * Restores the full lineCount from the stored goal.
         */
        public void reset() {
            setGoal(goal);
        }

        public void setTypeface2(Typeface typeface) {
            countView.setTypeface(typeface);
        }

        public int getLineType(){
            return goal.lineType;
        }
    }
}
