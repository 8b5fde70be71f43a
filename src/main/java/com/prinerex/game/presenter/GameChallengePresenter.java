/*
 * Requests the ranking list for one level and hands its entries to the activity. The public
 * requestChallengeRankingData packs itself, the level id and a join point built from ajc$tjp_0
 * into a closure and passes it to ThreadAspect. The aspect then decides when the closure's run
 * calls the static body, which performs the HTTP call and updates the view.
 */
package com.prinerex.game.presenter;

import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.common.http.CopyHttp;
import com.prinerex.common.http.model.resp.ModelChallengeRankingList;
import com.prinerex.game.GameChallengeActivity;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;

import app.encryption.EncryptionParams;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class GameChallengePresenter extends FontWriterPresenter<GameChallengeActivity> {
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // Must run before any call to requestChallengeRankingData, since makeJP reads ajc$tjp_0.
        ajc$preClinit();
    }

    // join point signature of the woven method
    public static void ajc$preClinit() {
        Factory factory;
        ajc$tjp_0 = (factory = new Factory("GameChallengePresenter.java", GameChallengePresenter.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "requestChallengeRankingData",
                "com.prinerex.game.presenter.GameChallengePresenter", "java.lang.String", "levelId", "", "void"), 22);
    }

    //请求当前关卡排行榜
    public static final void requestChallengeRankingData_aroundBody0(GameChallengePresenter presenter, String unlockLevelId,
            JoinPoint point) {
        // Builds the request with freshly generated encryption parameters on each call.
        CopyHttp copyHttp = presenter.createHttpRequest(CopyHttp.class, EncryptionParams.generateEncryptionParams());
        ModelChallengeRankingList model = copyHttp.requestChallengeRankingNew(unlockLevelId, "1");
        // A failed response, or a success with no info, leaves the view untouched.
        if (presenter.isSuccess(model)) {
            if (model.info != null) {
                presenter.getView().updateUserRankingInfo(model.info.copies);
            }
        }
    }

    // the body runs through ThreadAspect on the HTTP executor
    @ThreadPoint(ThreadType.HTTP)
    public void requestChallengeRankingData(String unlockLevelId) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, unlockLevelId);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] os = {this, unlockLevelId, point};
            aspect.onCheckNetHttpExecutor(new GameChallengePresenter$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            // Any Throwable from the aspect call, checked ones included, leaves this method
            // unchanged through rethrow$.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the type variable T is unchecked and erased, so the original Throwable is thrown
     * as-is without being declared; the RuntimeException return type only lets callers write throw
     * in front of the call.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
