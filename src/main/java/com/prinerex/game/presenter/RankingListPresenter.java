/*
 * Loads one level's ranking for a RankingListFragment. requestRankData packs itself, the level id,
 * the select type and a join point from ajc$tjp_0 into a closure for ThreadAspect. The static body
 * that the closure calls fetches the ranking and passes its entries to the view. For select type
 * "1" it also broadcasts the current user's entry as a UserInfoHolder event, and any failure shows
 * the fragment's error view.
 */
package com.prinerex.game.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.GameHttp;
import com.prinerex.common.http.model.resp.ModelLevelChallengeRanking;
import com.prinerex.game.fragment.RankingListFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.utils.QsHelper;

import app.event.UserInfoHolder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RankingListPresenter extends FontWriterPresenter<RankingListFragment> {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Must complete before requestRankData runs, since makeJP reads ajc$tjp_0.
        ajc$preClinit();
    }

    // join point signature of the woven method
    public static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("RankingListPresenter.java", RankingListPresenter.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "requestRankData", "com.prinerex.game.presenter.RankingListPresenter",
                "java.lang.String:java.lang.String", "levelId:rankType", "", "void"), 21);
    }

    public static final void requestRankData_aroundBody0(RankingListPresenter presenter, String levelId, String selectType,
            JoinPoint point) {
        GameHttp gameHttp = presenter.createHttpRequest(GameHttp.class);
        ModelLevelChallengeRanking modelLevelChallengeRanking = gameHttp.requestChallengeRanking(levelId, selectType);
        // A failed response and a success without data both show the error view.
        if (presenter.isSuccess(modelLevelChallengeRanking) && modelLevelChallengeRanking.data != null) {
            presenter.getView().setData(modelLevelChallengeRanking.data.copies);
            // Only select type "1" posts the current user's info, and only when currUser is
            // present; other types just set the list.
            if ("1".equals(selectType)) {
                if (modelLevelChallengeRanking.data.currUser != null) {
                    QsHelper.eventPost(new UserInfoHolder(modelLevelChallengeRanking.data.currUser));
                }
            }
        } else {
            presenter.getView().showErrorView();
        }
    }

    // the body runs through ThreadAspect on the HTTP executor
    @ThreadPoint(ThreadType.HTTP)
    public void requestRankData(String levelId, String selectType) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, levelId, selectType);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] os = {this, levelId, selectType, point};
            aspect.onCheckNetHttpExecutor(new RankingListPresenter$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Throwables from the aspect call, checked ones included, propagate unchanged through
            // rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T is erased, so the Throwable is rethrown as-is; the return type only
     * lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
