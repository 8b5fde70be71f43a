/*
 * Scans the current user's drafts folder on a work thread and shows the drafts newest first.
 * requestLocalBookDraftsList wraps its body in a closure for ThreadAspect's work executor. The
 * body keeps each subfolder whose name has no hyphen and which holds both template.xml and bg.jpg.
 * It parses the folder name as createTimeLong, sorts the result with sortByTime and passes it to
 * the fragment's updateView.
 */
package com.prinerex.history.presenter;

import com.prinerex.bean.DraftsInfo;
import com.prinerex.common.base.presenter.FontWriterPresenter;
import com.prinerex.history.fragment.LocalBookDraftsListFragment;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;

import app.font.util.AppLog;
import app.util.FileUtils;
import app.account.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @Description 本地存储的草稿
 */
public class LocalBookDraftsListPresenter extends FontWriterPresenter<LocalBookDraftsListFragment> {
    /**
     * The static join point description is built once by the class initializer for
     * requestLocalBookDraftsList.
     */
    public static JoinPoint.StaticPart ajc$tjp_0;

    static {
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("LocalBookDraftsListPresenter.java", LocalBookDraftsListPresenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "requestLocalBookDraftsList",
                "com.prinerex.history.presenter.LocalBookDraftsListPresenter", "", "", "", "void"), 31);
    }

    // The body runs on the work executor through ThreadAspect
    @ThreadPoint(ThreadType.WORK)
    public void requestLocalBookDraftsList() {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            // The closure reads this array by index, so presenter and join point must stay in this
            // order.
            Object[] os = {this, point};
            aspect.onWorkExecutor(new LocalBookDraftsListPresenter$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public static final void requestLocalBookDraftsList_aroundBody0(LocalBookDraftsListPresenter presenter,
            JoinPoint point) {
        // The drafts folder lives under external storage, inside the session's user directory.
        File fDirectory = new File(FileUtils.getExternalStoragePath() + "/" + UserSession.getInstance().getUserDir() + "/drafts/");
        File fDestription;
        ArrayList<DraftsInfo> temp_draftlist = new ArrayList<>();
        // A missing folder or an empty listing yields an empty list, which still goes to the view.
        if (fDirectory.exists()) {
            String[] directory = fDirectory.list();
            if (null != directory && directory.length > 0) {
                // Names are scanned from last to first, but the final order comes from sortByTime
                // alone.
                for (int i = directory.length - 1; i >= 0; i--) {
                    fDestription = new File(fDirectory.getAbsolutePath() + "/" + directory[i] + "/template.xml");
                    AppLog.info("", "fDestription=" + fDestription);
                    // Names containing a hyphen are skipped even when template.xml exists.
                    if (!directory[i].contains("-") && fDestription.exists()) {
                        DraftsInfo dInfo = new DraftsInfo();
                        dInfo.draftFileName = directory[i];
                        //添加预览图的存在规则：判断bg.jpg是否存在
                        File f = new File(fDirectory.getAbsolutePath() + "/" + dInfo.draftFileName + "/bg.jpg");
                        // A draft without bg.jpg is left out. Otherwise its name must parse as a
                        // long: folder "12345" gives createTimeLong 12345, and a non-numeric name
                        // makes parseLong throw NumberFormatException.
                        if (f.exists()) {
                            dInfo.createTimeLong = Long.parseLong(dInfo.draftFileName);
                            temp_draftlist.add(dInfo);
                        }
                    }
                }
            }
        }
        presenter.getView().updateView(presenter.sortByTime(temp_draftlist));
    }

    /**
     * Orders by createTimeLong descending. For 5 and 9, the difference is 9 − 5 = 4 > 0, so 5
     * sorts after 9. It returns only the sign, because compare must return an int.
     */
    public Comparator<DraftsInfo> timeComparator = new Comparator<DraftsInfo>() {
        @Override
        public int compare(DraftsInfo draftsInfo, DraftsInfo t1) {
            long l = t1.createTimeLong - draftsInfo.createTimeLong;
            if (l == 0) return 0;
            return l > 0 ? 1 : -1;
        }
    };

    /**
     * 时间倒序排列
     */
    private ArrayList<DraftsInfo> sortByTime(ArrayList<DraftsInfo> draftlist) {
        // A null or empty list is returned as given. If sorting throws, the stack trace is printed
        // and the list is still returned.
        if (draftlist != null && draftlist.size() > 0) {
            try {
                L.i(initTag(), "按时间排序:" + draftlist.toString());
                //按时间降序排序：
                Collections.sort(draftlist, timeComparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return draftlist;
    }

    /**
     * Throws the given Throwable through an unchecked generic cast, so checked exceptions pass
     * through unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
