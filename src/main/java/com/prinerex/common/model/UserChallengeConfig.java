/*
 * Records failed challenge ids for the signed-in user as one comma-separated string, in a config
 * named after that user's id. getInstance swaps the instance when the signed-in id changes, and
 * release drops it.
 */
package com.prinerex.common.model;

import android.text.TextUtils;

import com.garletix.qsbase.common.config.QsProperties;

/**
 * 挑战失败ids
 */

public class UserChallengeConfig extends QsProperties {
    public String       userId;
    public String       challengeFailedIds;
    public static volatile UserChallengeConfig config;

    public UserChallengeConfig(String propertiesName) {
        super(propertiesName);
    }

    /**
     * Not synchronized; builds "UserChallengeConfig_" plus the id and sets userId afterwards so
     * later calls can compare.
     */
    public static UserChallengeConfig getInstance() {
        String loginUserId = UserConfig.getInstance().getUserId();
        if (config == null || config.userId == null || !config.userId.equals(loginUserId)) {
            config = new UserChallengeConfig("UserChallengeConfig_" + loginUserId);
            config.userId = loginUserId;
        }
        return config;
    }

    /**
     * 退出登录时释放
     */
    public static void release() {
        config = null;
    }

    /**
     * Empty ids and ids already present are ignored, and commit() runs only when the string
     * changes: "12" then "34" give "12,34".
     */
    public void addChallengeFailedId(String challengeFailedId) {
        if (!TextUtils.isEmpty(challengeFailedId)) {
            if (this.challengeFailedIds == null) {
                this.challengeFailedIds = challengeFailedId;
                commit();
            } else if (!isChallengeFailedId(challengeFailedId)) {
                challengeFailedIds = this.challengeFailedIds + "," + challengeFailedId;
                commit();
            }
        }
    }

    /**
     * For stored "12,345", "34" is not matched, since ",12,345," does not contain ",34,".
     */
    public boolean isChallengeFailedId(String challengeFailedId) {
        // ids are stored comma separated; match whole entries only
        return challengeFailedIds != null && ("," + challengeFailedIds + ",").contains("," + challengeFailedId + ",");
    }
}
