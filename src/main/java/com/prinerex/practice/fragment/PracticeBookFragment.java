/*
 * Lets the user enter up to 90 characters of practice text and pick a downloaded typeface, then
 * opens the writing screen with both. On start, onViewClick checks the text and typeface, and
 * checkShouldCreateNewPic decides whether the PNG glyph images must be drawn again. If they must,
 * applyMagicLogic hands the work to ThreadAspect, and its closure runs
 * applyMagicLogic_aroundBody0. That method draws the images with doBeforeWriting, saves the text
 * and font id in AppConfig and calls startPractice. The saved text and font id are what the next
 * check compares against, and selectedTypeface, set in this class only by updateTypefaceItem, is
 * read by every step.
 */
package com.prinerex.practice.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.common.base.fragment.BaseFragment;
import com.prinerex.common.dialog.CommonDialog;
import com.prinerex.common.dialog.SimpleClickListener;
import com.prinerex.common.download.model.DownloadState;
import com.prinerex.common.download.model.ModelTypefaceDao;
import com.prinerex.common.model.AppConfig;
import com.prinerex.common.model.UserConfig;
import com.prinerex.common.utils.EventUploadUtils;
import com.prinerex.allarex.ExerciseWritingActivity;
import com.prinerex.practice.TypefaceManagerActivity;
import com.garletix.qsbase.common.aspect.ThreadAspect;
import com.garletix.qsbase.common.aspect.ThreadPoint;
import com.garletix.qsbase.common.aspect.ThreadType;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;

import app.font.util.FontPreferences;
import app.allarex.FontCharacter;
import app.image.ImageUtils;
import app.image.StringUtils;
import app.download.manager.TypefaceManager;
import app.download.db.TypefaceModel;
import app.event.PracticeContentChosenEvent;
import app.event.TypefaceSelectedEvent;
import app.util.ScreenUtils;
import app.util.FileUtils;
import app.util.GlyphRenderer;
import text.typeface.TypefaceHolder;

import java.io.File;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;

public class PracticeBookFragment extends BaseFragment implements TextWatcher {
    /**
     * Static join point describing applyMagicLogic; ajc$preClinit fills it when the class loads,
     * and every applyMagicLogic call passes it to Factory.makeJP.
     */
    public static JoinPoint.StaticPart ajc$tjp_0 = null;

    public TextView  tv_start_practise, tv_input_count;
    public ImageView iv_typeface_name;
    public EditText  et_input;
    /**
     * Input length limit: afterTextChanged cuts longer text to this many chars, and the counter
     * shows current length against it.
     */
    public int       maxTextSize = 90;
    /**
     * Typeface used for drawing and passed to the writing screen; it stays null until a completed
     * download is found or one is selected.
     */
    public TypefaceModel selectedTypeface;

    static {
        // Runs at class initialisation, so ajc$tjp_0 is set before any instance can call
        // applyMagicLogic.
        ajc$preClinit();
    }

    public static void ajc$preClinit() {
        Factory factory = new Factory("PracticeBookFragment.java", PracticeBookFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "applyMagicLogic", "com.prinerex.practice.fragment.PracticeBookFragment",
                        "java.lang.String", "filterText", "", "void"), 220);
    }

    /**
     * 在工作线程中执行，由ThreadAspect调度
     */
    @ThreadPoint(ThreadType.WORK)
    private void applyMagicLogic(String filterText) {
        // The body is not run here: the fragment, the text and a fresh join point go into a
        // closure, and ThreadAspect.onWorkExecutor decides when and on which thread
        // applyMagicLogic_aroundBody0 runs.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, filterText);
            ThreadAspect aspect = ThreadAspect.aspectOf();
            Object[] args = {this, filterText, point};
            aspect.onWorkExecutor(new PracticeBookFragment$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch(Throwable throwable) {
            // rethrow$ passes any Throwable on unchanged, including checked ones.
            throw rethrow$(throwable);
        }
    }

    /**
     * Body of applyMagicLogic. If doBeforeWriting fails, it closes the loading state, shows the
     * load-error toast and returns before AppConfig is touched, so the stored text and font id
     * still describe the last successful run and startPractice is never reached.
     */
    public static final void applyMagicLogic_aroundBody0(PracticeBookFragment fragment, String filterText, JoinPoint point) {
        fragment.loading();
        try {
            fragment.doBeforeWriting(filterText);
        } catch(RuntimeException e) {
            fragment.loadingClose();
            QsToast.show(R.string.persinalfont_loaderror);
            return;
        }
        // Saved only after every image was written; checkShouldCreateNewPic compares the next
        // input against these two values.
        AppConfig.getInstance().practiceBookLastFontId = fragment.selectedTypeface.getFontId();
        AppConfig.getInstance().practiceBookLastInputText = filterText;
        AppConfig.getInstance().commit();
        fragment.loadingClose();
        fragment.startPractice(filterText);
    }

    /**
     * 判断是否需要重新生成训练图片
     */
    private boolean checkShouldCreateNewPic(String filterText) {
        // Returns true when the text or the font differs from the last saved run, or when either
        // image folder holds fewer PNGs than the text has chars. Example: for a 5-char text where
        // the contour folder has only 4 PNGs, the images are redrawn even though text and font
        // match.
        if(!filterText.equals(AppConfig.getInstance().practiceBookLastInputText)) {
            return true;
        }
        if(!selectedTypeface.getFontId().equals(AppConfig.getInstance().practiceBookLastFontId)) {
            return true;
        }
        // Catches images deleted after a successful save. For example, a retry of the same text
        // after a failed run finds text and font unchanged, but cleanOldFile already emptied the
        // folders. Only too few files triggers a redraw; extra files do not.
        int contourFileCount = FileUtils.countFilesBySuffix(FontCharacter.getContourDir(selectedTypeface.getFontId()) + "/", ".png");
        int standFileCount = FileUtils.countFilesBySuffix(FontCharacter.getStandardDir(selectedTypeface.getFontId()) + "/", ".png");
        if(contourFileCount < filterText.length() || standFileCount < filterText.length()) {
            L.e(initTag(), "contourFileCount:" + contourFileCount + "  standFileCount:" + standFileCount + "  filterText:" + filterText.length());
            return true;
        }
        return false;
    }

    /**
     * A missing folder is a no-op; delete errors are printed and swallowed, so image generation
     * still goes ahead.
     */
    private void cleanOldFile(File oldFileDir) {
        if(!oldFileDir.exists()) return;
        try {
            FileUtils.deleteFile(oldFileDir, true);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes i.png for every char index i, first as black filled glyphs into the standard dir,
     * then as outlines into the contour dir. An exception ends both passes early and is rethrown,
     * so nothing is saved as done and the writing screen does not open.
     */
    private void doBeforeWriting(String filterText) {
        String fontPath = selectedTypeface.getTypefacePath();
        String standardPicDir = FontCharacter.getStandardDir(selectedTypeface.getFontId());
        // The parent of the standard folder is deleted before drawing, so standard images left by
        // an earlier, longer text are gone.
        String contourPicDir = FontCharacter.getContourDir(selectedTypeface.getFontId());

        //清理旧字帖文件
        cleanOldFile(new File(standardPicDir).getParentFile());

        // Loaded once and reused for every character in both passes.
        Typeface mTypeface = TypefaceHolder.getInstance().loadFromFile(fontPath);
        try {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setStrokeWidth(1);
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(450);//设置绘制的字符size
            textPaint.setStyle(Paint.Style.FILL);
            // Side in pixels of every square bitmap; both passes use the same size, so the filled
            // and outline images for one index line up.
            int temp = 500;

            for(int i = 0; i < filterText.length(); i++) {
                // Each file is named after its char index, so "ab" gives 0.png and 1.png in each
                // folder, which is what the count check in checkShouldCreateNewPic relies on.
                Bitmap bitmap = Bitmap.createBitmap(temp, temp, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                String text = String.valueOf(filterText.charAt(i));
                GlyphRenderer.drawText(canvas, text, 25, 25, textPaint, fontPath, null, mTypeface);
                ImageUtils.saveBitmapAsPng(bitmap, standardPicDir + "/" + i + ".png", 100);
                // Recycled right after saving, so only one bitmap's pixels are held at a time.
                bitmap.recycle();
            }

            // The same paint is switched to stroke style, so the second pass draws outlines at the
            // same text size and position as the filled glyphs.
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(1);
            textPaint.setStrokeJoin(Paint.Join.ROUND);
            textPaint.setColor(0xffdc4335);

            for(int i = 0; i < filterText.length(); i++) {
                Bitmap bitmap = Bitmap.createBitmap(temp, temp, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                String text = String.valueOf(filterText.charAt(i));
                GlyphRenderer.drawText(canvas, text, 25, 25, textPaint, fontPath, null, mTypeface);
                ImageUtils.saveBitmapAsPng(bitmap, contourPicDir + "/" + i + ".png", 100);
                bitmap.recycle();
            }
        } catch(Exception e) {
            e.printStackTrace();
            // Wrapped as a RuntimeException, which applyMagicLogic_aroundBody0 catches.
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取已下载或者默认的字体
     */
    private TypefaceModel getDefaultTypeface() {
        // Only models flagged IsSystemUsing are considered, and the first one whose download is
        // complete is returned. Null makes initData fall back to setDefaultTypefaceIfEmpty.
        List<TypefaceModel> systemUsingList = TypefaceManager.getInstance().queryByProperty(ModelTypefaceDao.Properties.IsSystemUsing, true);
        if(systemUsingList != null && !systemUsingList.isEmpty()) for(TypefaceModel model : systemUsingList) {
            if(model.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                return model;
            }
        }
        return null;
    }

    /**
     * 如果没有可用字体，将设置其中一个为默认字体
     */
    private TypefaceModel setDefaultTypefaceIfEmpty() {
        // Takes the first fully downloaded model of all, marks it system-using and saves it, so
        // getDefaultTypeface finds it next time. If none exists, it asks whether to open the
        // typeface download page and returns null, which leaves selectedTypeface unset.
        List<TypefaceModel> list = TypefaceManager.getInstance().loadAll();
        for(TypefaceModel model : list) {
            if(model.getDownloadState() == DownloadState.DOWNLOAD_COMPLETE) {
                model.setSystemUsing(true);
                TypefaceManager.getInstance().updateModel(model);
                return model;
            }
        }
        CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
        builder.setMessage("没有可用字体，是否进入下载字体页面？");
        builder.setPositiveButton(0, R.string.ok);
        builder.setNegativeButton(1, R.string.cancel);
        builder.setClickListener(new SimpleClickListener() {
            @Override
            public void onItemClick(int index) {
                // Index 1 is the negative (cancel) button set above and finishes the activity; any
                // other index opens the typeface manager.
                if(index == 1) {
                    activityFinish();
                } else {
                    intent2Activity(TypefaceManagerActivity.class);
                    EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练习本_字体);
                }
            }
        });
        builder.show();
        return null;
    }

    private void startPractice(String inputText) {
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_typeface_id", selectedTypeface.getFontId());
        bundle.putString("bundle_key_practice_text", inputText);
        intent2Activity(ExerciseWritingActivity.class, bundle);
    }

    private void updateTypefaceItem(TypefaceModel model) {
        // A null model leaves the current selection and image unchanged, for example when
        // queryByKey finds nothing.
        if(model == null) return;
        selectedTypeface = model;
        // The font-name image comes from the local file when a path is set and the file exists,
        // and otherwise from its URL.
        if(!TextUtils.isEmpty(selectedTypeface.getFontNameImagePath())) {
            File imageFile = new File(selectedTypeface.getFontNameImagePath());
            if(imageFile.exists()) {
                QsHelper.getImageHelper().createRequest().load(imageFile).into(iv_typeface_name);
            } else {
                QsHelper.getImageHelper().createRequest().load(selectedTypeface.getFontNameImageUrl()).into(iv_typeface_name);
            }
        } else {
            QsHelper.getImageHelper().createRequest().load(selectedTypeface.getFontNameImageUrl()).into(iv_typeface_name);
        }
    }

    @Override public boolean isOpenViewState() {
        return false;
    }

    @Override public boolean isOpenEventBus() {
        return true;
    }

    @Override public int layoutId() {
        return R.layout.activity_practice_book;
    }

    @Override public void initData(Bundle savedInstanceState) {
        // The listener is added before the text is restored, so setText below runs
        // afterTextChanged and fills the counter. The empty branch sets 0 against the limit by
        // hand because no change event fires.
        et_input.addTextChangedListener(this);
        String lastInputText = AppConfig.getInstance().practiceBookLastInputText;
        if(!TextUtils.isEmpty(lastInputText)) {
            et_input.setText(lastInputText);
            et_input.setSelection(lastInputText.length());
        } else {
            tv_input_count.setText(getString(R.string.ratio_replace, 0, maxTextSize));
        }
        // A typeface already flagged system-using is preferred; only when none of those is
        // downloaded is one promoted, or the download prompt shown.
        TypefaceModel defaultTypeface = getDefaultTypeface();
        if(defaultTypeface == null) {
            defaultTypeface = setDefaultTypefaceIfEmpty();
        }
        updateTypefaceItem(defaultTypeface);
    }

    @Override public void onActionBar() {
        super.onActionBar();
        setActivityTitle("练习本");
    }

    @Subscribe public void onEvent(PracticeContentChosenEvent eventModel) {
        // setText triggers afterTextChanged, so chosen content longer than maxTextSize is cut to
        // its first 90 chars.
        et_input.setText(eventModel.text);
        et_input.setSelection(et_input.getText().length());
    }

    @Override public void onViewClick(View v) {
        super.onViewClick(v);
        switch(v.getId()) {
            case R.id.tv_recommend:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练习本_好文推荐);
                commitBackStackFragment(new PracticeContentRecommendFragment());
                break;
            case R.id.vg_typeface_choose:
                intent2Activity(TypefaceManagerActivity.class);
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练习本_字体);
                break;
            case R.id.tv_start_practise:
                EventUploadUtils.uploadEvent(EventUploadUtils.EventType.练习本_开始);
                // Checks run in order: non-empty input, non-empty after normalizeText, a fully
                // downloaded typeface, then brush type. Each failure shows a message and stops
                // before any image work.
                final String inputText = et_input.getText().toString();
                if(TextUtils.isEmpty(inputText)) {
                    QsToast.show(R.string.please_input_text);
                    return;
                }
                //format the text
                final String filterText = StringUtils.normalizeText(inputText);
                if(TextUtils.isEmpty(filterText)) {
                    QsToast.show(R.string.persinalfont_exercise_format_null);
                    return;
                }
                if(selectedTypeface == null || selectedTypeface.getDownloadState() != DownloadState.DOWNLOAD_COMPLETE) {
                    QsToast.show(R.string.persinalfont_loaderror);
                    L.i(initTag(), "字体未下载完成或本地字体被删除....fontName:" + (selectedTypeface == null ? null : selectedTypeface.getFontName()));
                    return;
                }
                // Models with a brush type above 6 get an info dialog and no practice.
                if(selectedTypeface.getBrushType() > 6) {
                    CommonDialog.DialogBuilder builder = CommonDialog.createBuilder();
                    builder.setTitle(R.string.str_writing_tip);
                    builder.setMessage(R.string.tip_brush_type_too_new);
                    builder.setPositiveButton(0, R.string.str_writing_known);
                    builder.setCancelable(true);
                    builder.show();
                    return;
                }
                L.i(initTag(), "start practice........" + selectedTypeface.toString());
                // When new images are needed, the user's exercise char index is reset to 0 and
                // applyMagicLogic redraws them. Otherwise the existing images are reused and
                // practice opens at once.
                if(checkShouldCreateNewPic(filterText)) {//需要重新生成图片
                    FontPreferences.getInstance().setExerciseCharIndex(ScreenUtils.toIntSafe(UserConfig.getInstance().getUserId()), 0);//重置index
                    applyMagicLogic(filterText);
                } else {
                    startPractice(filterText);//直接开始
                }
                break;
        }
    }

    @Subscribe public void onEvent(TypefaceSelectedEvent event) {
        // event.text is used as the typeface key; a key with no model leaves the selection as it
        // was.
        updateTypefaceItem(TypefaceManager.getInstance().queryByKey(event.text));
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Example: pasting 95 chars keeps the first 90. The nested setText runs this method again with
     * 90 chars, and then the outer call also sets the counter to 90 against 90. The start button
     * is enabled only when the text is non-empty.
     */
    @Override public void afterTextChanged(Editable s) {
        if(s == null) return;
        int size = s.length();
        if(size > maxTextSize) {
            CharSequence sequence = s.subSequence(0, maxTextSize);
            et_input.setText(sequence);
            et_input.setSelection(sequence.length());
        }
        tv_input_count.setText(getString(R.string.ratio_replace, et_input.getText().length(), maxTextSize));
        tv_start_practise.setEnabled(size > 0);
    }

    /**
     * Throws the given Throwable through an unchecked generic cast, so checked exceptions leave
     * without wrapping. The RuntimeException return type only lets callers write throw
     * rethrow$(...); the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
