/*
 * Wraps one ModelLevelChallengeRanking.UserInfo in a public field set by the constructor.
 */
package app.event;

import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;

public class UserInfoHolder {
    public ModelLevelChallengeRanking.UserInfo userInfo;

    public UserInfoHolder(ModelLevelChallengeRanking.UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
