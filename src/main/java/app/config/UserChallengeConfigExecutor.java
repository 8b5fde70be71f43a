/*
 * Persists the single challengeFailedIds string of a UserChallengeConfig in SharedPreferences,
 * reading it from the snapshot of all entries in bindConfig and writing it back with apply in
 * commit.
 */
package app.config;

import android.content.SharedPreferences;

import com.prinerex.common.model.UserChallengeConfig;
import com.garletix.qsbase.common.config.PropertiesExecutor;

import java.util.Map;

/**
 * SharedPreferences Executor
 */
public final class UserChallengeConfigExecutor extends PropertiesExecutor<UserChallengeConfig> {

    @Override
    public final void bindConfig(UserChallengeConfig config, SharedPreferences sp) {
        Map<String, ?> map = sp.getAll();
        // An empty preference file leaves challengeFailedIds with whatever value the config
        // already held.
        if (map != null && !map.isEmpty()) {
            config.challengeFailedIds = (String) forceCastObject(map.get("challengeFailedIds"));
        }
    }

    @Override
    public final void commit(UserChallengeConfig config, SharedPreferences sp) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("challengeFailedIds", config.challengeFailedIds);
        editor.apply();
    }

}
