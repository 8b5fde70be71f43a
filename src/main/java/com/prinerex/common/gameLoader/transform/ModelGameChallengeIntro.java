/*
 * Maps a challenge's intro messages into the widget's introduction model. Each message's text and
 * highlighted indexes are copied, and its optional image name is resolved against the unpacked
 * game directory passed in by the caller.
 */
package com.prinerex.common.gameLoader.transform;

import android.text.TextUtils;

import com.prinerex.common.widget.game.GameBaseData;
import com.garletix.qsbase.common.model.QsModel;

import java.util.ArrayList;
import java.util.List;

public class ModelGameChallengeIntro extends QsModel {


    public static class ModelGameIntroInfo extends QsModel {
        public String msgText;
        public int[] msgHotIndex;
        public String msgImage; // 为空不显示
    }
    public List<ModelGameIntroInfo> messages;

    public GameBaseData.ModelIntroduction getGameIntro(String gameZipPath) {
        GameBaseData.ModelIntroduction introduction = new GameBaseData.ModelIntroduction();
        // When messages is null or empty, introductionInfos is not assigned here, but a new
        // introduction object is still returned.
        if (messages != null && messages.size() > 0) {
            introduction.introductionInfos = new ArrayList<>();
            for (ModelGameIntroInfo introInfo : messages) {
                GameBaseData.ModelIntroductionInfo introductionInfo = new GameBaseData.ModelIntroductionInfo();
                introductionInfo.text = introInfo.msgText;
                // The highlight index array is shared by reference with the output, not copied.
                introductionInfo.redColorIndex = introInfo.msgHotIndex;
                // Image names are relative to the game directory: msgImage "a.png" with
                // gameZipPath "/g" yields picPath "/g/a.png".
                if (!TextUtils.isEmpty(introInfo.msgImage)) {introductionInfo.picPath = gameZipPath + "/" + introInfo.msgImage;}
                introduction.introductionInfos.add(introductionInfo);
            }
        }
        return introduction;
    }
}
