/*
 * Continues the activity's startup after the local templates load. It stores the template groups,
 * loads the local backgrounds, then on the UI thread initialises background and template data. If
 * no template is available it copies the bundled templates, reloads them and tries again,
 * finishing the activity with a toast when that still fails. Each success path ends with
 * initCreatingPath followed by initViews(false).
 */
package com.prinerex.function.writing;

import com.prinerex.R;
import com.prinerex.local.fontbg.LogicLocalFontBg;
import com.prinerex.local.modelxml.LogicLocalModel;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.draw.ToastUtil;
import app.font.util.AppLog;
import app.template.model.ItemGroup;
import app.template.randomxml.TemplateGroup;

import java.util.ArrayList;

/**
 * 加载本地 model
 */
public class ModelLoadListener implements LogicLocalModel.LogicLocalModelListener {

    public final CreateCopybookEditActivity activity;

    public ModelLoadListener(CreateCopybookEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocalModelGetFinished(ArrayList<TemplateGroup> val) {
        // The groups are stored before any UI work, so initModelsData can read them later.
        activity.mModelGroups = val;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 加载本地背景
                LogicLocalFontBg.loadLocalBgs(true, new LogicLocalFontBg.LogicLocalFontBgListener() {
                    @Override
                    public void onBgGetFinished(final ArrayList<ItemGroup> val) {
                        activity.mFontBgGroups = val;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The loading indicator is closed once both the template and
                                // background lists are stored.
                                activity.loadingClose();

                                activity.initBgData();


                                // A false result means no template could be set up, which starts
                                // the copy-and-retry path.
                                if (!activity.initModelsData()) {

                                    L.e(activity.initTag(), "没有任何字帖模板 重新拷贝！");

                                    // The indicator is shown again for the copy; the retry step
                                    // below closes it.
                                    activity.loading();
                                    //copy templates
                                    activity.tryCopyModelTemplates(new CreateCopybookEditActivity.OnCopyedFinish() {
                                        @Override
                                        public void onFinish() {

                                            //再次重新初始化模板数据
                                            LogicLocalModel.loadLocalModels(false, new LogicLocalModel.LogicLocalModelListener() {
                                                @Override
                                                public void onLocalModelGetFinished(ArrayList<TemplateGroup> val) {
                                                    activity.mModelGroups = val;
                                                }
                                            });

                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.loadingClose();

                                                    try {
                                                        // A second false result ends the screen: the flag is
                                                        // set, the activity finishes and the no-create toast
                                                        // is shown.
                                                        if (!activity.initModelsData()) {

                                                            //没有模板可以创建，退出当前页面
                                                            activity.isStopedByUserHand = true;
                                                            activity.finish();
                                                            ToastUtil.show(R.string.str_writing_no_create);
                                                            return;

                                                        } else {
                                                            activity.initCreatingPath();
                                                        }

                                                    } catch (Exception e) {
                                                        e.printStackTrace();

                                                        activity.isStopedByUserHand = true;
                                                        activity.finish();
                                                        QsToast.show(R.string.str_writing_cannot_create);
                                                        return;
                                                    }
                                                    // initViews(false) runs only after initModelsData
                                                    // and initCreatingPath have both succeeded.
                                                    AppLog.error("", "initViews 1");
                                                    activity.initViews(false);
                                                }
                                            });
                                        }
                                    });

                                } else {

                                    // When templates were found the first time, only the creating
                                    // path still has to be set up. A failure there finishes the
                                    // activity just as on the retry path.
                                    try {
                                        activity.initCreatingPath();
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        activity.isStopedByUserHand = true;
                                        activity.finish();
                                        QsToast.show(R.string.str_writing_cannot_create);
                                        return;
                                    }

                                    AppLog.error("", "initViews 2");
                                    activity.initViews(false);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
