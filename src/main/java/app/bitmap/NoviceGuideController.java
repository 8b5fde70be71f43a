/*
 * Runs a one-time novice tutorial over a GameMainView as a state machine held in guideState. Each
 * game callback advances the guide only from the step before it; otherwise it performs the plain
 * game action. The steps run in order: pen setting, first line arriving, pen lifted on that line,
 * second line arriving, ink plate start and ink plate completion. At each step it pauses or holds
 * the game, shows a tip from the inflated GameNoviceGuide around a highlighted rectangle in window
 * coordinates, and resumes play from the tip's click listener.
 */
package app.bitmap;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.prinerex.R;
import com.prinerex.common.widget.NoviceGuideFrameView;
import com.prinerex.common.widget.game.GameBaseData;
import com.prinerex.common.widget.game.GameData;
import com.prinerex.common.widget.game.GameMainView;
import com.prinerex.common.widget.game.GameMediaPlayer;
import com.prinerex.common.widget.game.GameNoviceGuide;
import com.garletix.qsbase.common.log.L;

import java.util.List;

public class NoviceGuideController {
    public GameMainView mainView;
    public GameData gameData;
    public GameNoviceGuide noviceGuide;

    public NoviceGuideController(GameMainView mainView, GameData gameData) {
        if (L.isEnable()) {
            L.i(tag, "enableNoviceGuide..........");
        }
        this.mainView = mainView;
        this.gameData = gameData;
        ViewStub viewStub = mainView.findViewById(R.id.vs_novice_guide);
        // The guide view is inflated from the vs_novice_guide stub here, so that stub must be
        // present in mainView's hierarchy when the controller is built.
        noviceGuide = (GameNoviceGuide) viewStub.inflate();
    }


    /**
     * Field initializers run before the constructor body, so tag is already set when the
     * constructor uses it.
     */
    public String tag = "GameNoviceGuideControl";

    public int guideState = 0;                //处于哪一步引导（0，初始值。1，onPenSettingGuide。2，onLineComeGuide(A)。3，onTouchUpGuide。4，onLineComeGuide(B)。5，onInkPlateStartedGuide。6，onInkPlateCompletedGuide）

    //调笔
    public void onPenSetting() {
        if (guideState == 0) {
            if (L.isEnable()) {
                L.i(tag, "onPenSettingGuide..........guideState:" + guideState);
            }
            guideState = 1;
            mainView.calculator.setComboThreshold(6);
            // The pen-setting countdown starts only after the tip is dismissed by an outside
            // click, and only if the pen-setting view is still showing. Outside the guide,
            // start(true) is used instead.
            noviceGuide.showPenSettingTips(new NoviceGuideFrameView.EmptyClipSpaceClickListener() {
                @Override
                public void onClipOutClick(NoviceGuideFrameView parent) {
                    noviceGuide.setVisibility(View.GONE);
                    if (mainView.isPenSettingViewShowing()) {
                        mainView.penSettingView.startCountDown();
                    }
                }

            });
            mainView.penSettingView.start(false);
        } else {
            mainView.penSettingView.start(true);
        }
    }

    //笔划出现时
    public void onLineCome(int currentTime) {
        // The +200 and -100 offsets share the units of currentTime and the line start times. Each
        // step fires on the first call at or past its threshold, and the state change makes later
        // calls fall through.
        if (guideState == 1 && currentTime >= gameData.firstLineStartTime + 200) {
            guideState = 2;
            if (L.isEnable()) {
                L.i(tag, "onLineComeGuide(A)......guideState:" + guideState);
            }
            mainView.pauseMusic();
            mainView.guideView.setWriteEnabled(true);
            mainView.handWriteView.setWriteEnable(true);
            //第一个字的第一条线
            RectF rectF = getViewRect(mainView.gameTopView.getLineTranslateView());
            GameData.ModelWord modelWord = gameData.words.get(0);
            RectF guideViewRect = getViewRect(mainView.guideView);
            // Maps base points from the model canvas to window pixels. Example: canvasSize 1000
            // and a 500-wide guide view give scale 0.5, so point (200, 300) with the view at left
            // 40, top 100 becomes (140, 250). This assumes at least one word with at least one
            // line.
            float scale = guideViewRect.width() / gameData.baseData.canvasSize;
            GameData.ModelLine firstModelLine = modelWord.lines.get(0);
            int size = firstModelLine.baseLine.basePoints.size();
            float[][] points = new float[size][2];
            for (int i = 0; i < size; i++) {
                GameBaseData.ModelBasePoint basePoint = firstModelLine.baseLine.basePoints.get(i);
                points[i][0] = basePoint.point_x * scale + guideViewRect.left;
                points[i][1] = basePoint.point_y * scale + guideViewRect.top;
            }
            noviceGuide.setFirstLinePointData(points);
            noviceGuide.showFirstLineBeforeTips(rectF, new NoviceGuideFrameView.EmptyClipSpaceClickListener() {
                @Override
                public void onClipOutClick(NoviceGuideFrameView parent) {
                    mainView.guideView.resume();
                }
            });
        } else if (guideState == 3 && currentTime >= gameData.secondLineStartTime - 100) {
            guideState = 4;
            if (L.isEnable()) {
                L.i(tag, "onLineComeGuide(B)......guideState:" + guideState);
            }
            mainView.pauseMusic();
            RectF rectF = mainView.gameTopView.getStarRect();
            // Both click paths resume the media player and dismiss the tip, so any tap ends it.
            noviceGuide.showFirstLineCompleteTips(rectF, new NoviceGuideFrameView.OnClipSpaceClickListener() {
                @Override
                public void onClipInnerClick(NoviceGuideFrameView parent) {
                    if (mainView.mediaPlayer != null) {
                        mainView.mediaPlayer.resume();
                    }
                    noviceGuide.dismiss();
                }

                @Override
                public void onClipOutClick(NoviceGuideFrameView parent) {
                    if (mainView.mediaPlayer != null) {
                        mainView.mediaPlayer.resume();
                    }
                    noviceGuide.dismiss();
                }
            });
        }
    }

    public boolean isShowing() {
        return noviceGuide.isShowing();
    }

    //第一条笔划完成（抬笔）
    public void onTouchUp(int action) {
        // Only the end of a touch on the first guided line counts; other actions leave the state
        // unchanged.
        if (guideState == 2 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            guideState = 3;
            if (L.isEnable()) {
                L.i(tag, "onTouchUpGuide......guideState:" + guideState);
            }
            GameMediaPlayer mediaPlayer = mainView.mediaPlayer;
            if (mediaPlayer != null) {
                mediaPlayer.resume();
            }
            noviceGuide.dismiss();
        }
    }

    //墨池开始
    public void onInkPlateStarted(final int total, final int step, final int animTime, final int xCount, final int yCount) {
        // The parameters are final so the listener can show the ink plate later with the same
        // values. In the guided run, the combo and plate appear only after the tip is dismissed.
        if (guideState == 4) {
            guideState = 5;
            if (L.isEnable()) {
                L.i(tag, "onInkPlateStartedGuide......guideState:" + guideState);
            }
            RectF rectF = getViewRect(mainView.ink_icon);
            noviceGuide.showBeforeInkPlate(rectF, new NoviceGuideFrameView.EmptyClipSpaceClickListener() {
                @Override
                public void onClipOutClick(NoviceGuideFrameView parent) {
                    noviceGuide.dismiss();
                    mainView.ink_icon.setInkCombo(total);
                    int[] location = mainView.ink_icon.getLocation();
                    mainView.getInkPlateView().show(step, animTime, gameData.maxScore, xCount, yCount, location);
                }
            });
        } else {
            mainView.ink_icon.setInkCombo(total);
            int[] location = mainView.ink_icon.getLocation();
            mainView.getInkPlateView().show(step, animTime, gameData.maxScore, xCount, yCount, location);
        }
    }

    //墨池完成
    public void onInkPlateCompleted() {
        if (guideState == 5) {
            guideState = 6;
            if (L.isEnable()) {
                L.i(tag, "onInkPlateCompletedGuide......guideState:" + guideState);
            }
            RectF rectF = getViewRect(mainView.goalsView);
            noviceGuide.showAfterInkPlate(rectF, new NoviceGuideFrameView.OnClipSpaceClickListener() {
                @Override
                public void onClipInnerClick(NoviceGuideFrameView parent) {
                    onClipClick();
                }

                @Override
                public void onClipOutClick(NoviceGuideFrameView parent) {
                    onClipClick();
                }

                private void onClipClick() {
                    noviceGuide.dismiss();
                    // Looks at the last line of the last word: if hasGone is already set the game
                    // finishes here, otherwise the music resumes.
                    List<GameData.ModelLine> modelLines = gameData.words.get(gameData.words.size() - 1).lines;
                    GameData.ModelLine modelLine = modelLines.get(modelLines.size() - 1);
                    if (modelLine.hasGone) {
                        if (L.isEnable()) {
                            L.i(tag, "onClipClick.....lastLine:true");
                        }
                        mainView.callbackRunnable.finishGame();
                    } else {
                        if (L.isEnable()) {
                            L.i(tag, "onClipClick.....lastLine:false");
                        }
                        if (mainView.mediaPlayer != null) {
                            mainView.mediaPlayer.resume();
                        }
                    }
                }
            });
        } else {
            // Outside the guide, the completion step just resumes the media player if there is
            // one.
            if (mainView.mediaPlayer != null) {
                mainView.mediaPlayer.resume();
            }
        }
    }

    //获取相对窗口的范围
    public final RectF getViewRect(View view) {
        // A null view yields an empty rectangle at the origin rather than an error.
        if (view != null) {
            int[] array = new int[2];
            view.getLocationInWindow(array);
            return new RectF(array[0], array[1], array[0] + view.getWidth(), array[1] + view.getHeight());
        } else {
            return new RectF();
        }
    }

    public void showHeadsetGuide() {
        noviceGuide.showHeadsetTips();
    }

    public void releaseGuide() {
        noviceGuide.release();
    }

    //整个引导是否完成
    public boolean isCompleted() {
        // True only once the ink-plate-completed step is reached; if any earlier step is skipped,
        // the state never gets here.
        return guideState == 6;
    }
}
