/*
 * An event page view that inflates its layout, sizes its banner images to the screen width, and
 * fills them from an EventInfo in showViews. showViews also attaches the click listeners, so
 * clicks that dereference mEvent only arrive once data is present. Pressing join shows a loading
 * indicator and asks EventApi whether the current user may take part. mEventListener moves the
 * answer onto the UI thread, hides the loading and shows an agreement dialog, a refusal dialog or
 * a toast. The context is cast to Activity, so the view must be created with an Activity.
 */
package com.prinerex.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bean.EventInfo;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.dialog.PhotoPreviewDialog;
import com.prinerex.function.events.EventInfoMoreActivity;
import com.prinerex.function.writing.CreateCopybookEditActivity;
import com.prinerex.function.writing.FontUploadActivity;
import com.garletix.qsbase.common.utils.QsHelper;

import app.font.util.AppLog;
import app.account.UserSession;
import app.util.ScreenUtils;
import app.event.api.EventApi;
import app.event.api.EventCallback;
import app.image.ActivityStack;
import app.image.ClientInfo;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;

// 活动页面
public class EventInfoView extends LinearLayout implements View.OnClickListener {

    /**
     * Cast to Activity in the callback to reach runOnUiThread and check ActivityStack.
     */
    public Context mContext;

    public View mMainView;

    public ImageView mTextViewRequirementMore;
    public WebView mWebViewIntro;
    public ImageView mImgAwards;
    public ImageView mImg;
    public TextView mTextIntroTime;
    public Button mBtnTakepart;
    public RelativeLayout mEventIntro;
    public TextView mWorkNum;//参与人次

    /**
     * Null until showViews receives non-null data; onClick and countLessOne read it.
     */
    public EventInfo mEvent;

    public EventInfoView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public EventInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    /**
     * Builds one PopupMenuItem per string in the given array resource, filling only its text.
     */
    private PopupMenu.PopupMenuItem[] initItems(int itemsId) {

        String[] items = mContext.getResources().getStringArray(itemsId);
        PopupMenu.PopupMenuItem[] item = new PopupMenu.PopupMenuItem[items.length];
        for (int i = 0; i < items.length; i++) {
            PopupMenu.PopupMenuItem select = new PopupMenu.PopupMenuItem();
            select.text = items[i];
            item[i] = select;
        }
        return item;
    }

    private void initViews() {
        // Inflated without a parent and attached by addView at the end, so the root's layout_
        // attributes from the XML are not applied.
        mMainView = LayoutInflater.from(mContext).inflate(
                R.layout.view_eventinfo, null);

        mImg = (ImageView) mMainView.findViewById(R.id.img_eventinfo_show);
        mTextIntroTime = (TextView) mMainView
                .findViewById(R.id.text_eventinfo_show_intro);
        mWorkNum = (TextView) mMainView.findViewById(R.id.work_num);
        mBtnTakepart = (Button) mMainView
                .findViewById(R.id.btn_eventinfo_takepart);
        mEventIntro = (RelativeLayout) mMainView.findViewById(R.id.event_intro);
        mTextViewRequirementMore = (ImageView) mMainView
                .findViewById(R.id.text_eventinfo_more_info);
        mWebViewIntro = (WebView) mMainView
                .findViewById(R.id.webview_eventinfo_intro);
        mImgAwards = (ImageView) mMainView.findViewById(R.id.img_eventinfo_awards);
        mWebViewIntro.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));

        // Skipped when the screen width is unknown (0). Heights keep fixed ratios: with a 1080 px
        // width, the awards image is 1080*500/960 = 562 px (integer division) and the top image is
        // 1080*278/640 = 469 px.
        if (ScreenUtils.getScreenWidth() > 0) {
            int mAwardsHeight = ScreenUtils.getScreenWidth() * 500 / 960;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(), mAwardsHeight);
            AppLog.error("", "img award w=" + ScreenUtils.getScreenWidth()
                    + "   height=" + mAwardsHeight);
            mImgAwards.setLayoutParams(params);

            int imageTagHeight = ScreenUtils.getScreenWidth() * 278 / 640;
            RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(), imageTagHeight);
            AppLog.error("", "img tag w=" + ScreenUtils.getScreenWidth()
                    + "   height=" + imageTagHeight);
            mImg.setLayoutParams(imgParam);
        }

        addView(mMainView);
    }

    @Override
    public void onClick(View v) {
        // These three ids are the views showViews registers with this listener.
        switch (v.getId()) {
            case R.id.event_intro:
                Intent intent = new Intent(mContext, EventInfoMoreActivity.class);
                // String concatenation turns a null rule into the text "null", and this area stays
                // clickable even when the more icon is hidden.
                intent.putExtra("eventMoreInfo", mEvent.acty_rule + "");
                mContext.startActivity(intent);
                break;
            case R.id.btn_eventinfo_takepart:
                applyTakePartLogic();

                break;
            case R.id.img_eventinfo_awards:
                PhotoPreviewDialog.showPhoto(mEvent.pic_prize);
                break;
        }

    }

    private void applyTakePartLogic() {

        // The loading indicator is shown before the request; the callback hides it on the UI
        // thread.
        LoadingHelper.create(mContext).showLoadingWithListeners("",
                true, false, null, null);
        EventApi.getInstance().getEventCanTakepart(
                UserSession.getInstance().getUserNumber(), mEvent.acty_id,
                mEventListener);
    }

    public EventCallback mEventListener = new EventCallback() {
        @Override
        public void onTakepartChecked(final boolean successful,
                                      final RequestResponse takepartResult) {
            super.onTakepartChecked(successful, takepartResult);
            // Skips the whole reply when ActivityStack no longer holds the hosting Activity.
            if (!ActivityStack.containsActivity((Activity) mContext)) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    LoadingHelper.create(mContext).hideLoading();

                    // A failed request, a null response or a null result shows a toast; result "0"
                    // or "1" shows the agreement dialog; any other result shows the
                    // cannot-take-part dialog.
                    if (successful && takepartResult != null
                            && takepartResult.result != null) {
                        if (takepartResult.result.equals("0")
                                || takepartResult.result.equals("1")) {

                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    mContext);
                            builder.setTitle(R.string.tip_dlg_title);

                            LayoutInflater inflater = LayoutInflater
                                    .from(mContext);
                            View alertDialogContentView = inflater.inflate(
                                    R.layout.dlg_event_alert, null);
                            TextView tvAlert = (TextView) alertDialogContentView
                                    .findViewById(R.id.text_dlg_event_alert);
                            // Agreement text is followed by the rule text in a colored font;
                            // tapping the text opens the rules page with the same extra as the
                            // rules area.
                            tvAlert.setText(Html.fromHtml(getContext()
                                    .getString(R.string.view_eventinfoview_agree)
                                    + "<font color=\"#0c77af\">"
                                    + getContext().getString(
                                    R.string.view_eventinfoview_event_rule)));
                            tvAlert.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, EventInfoMoreActivity.class);
                                    intent.putExtra("eventMoreInfo", "" + mEvent.acty_rule);
                                    mContext.startActivity(intent);
                                }
                            });
                            builder.setView(alertDialogContentView);

                            // The button labelled reject does nothing beyond the dialog's default
                            // dismissal.
                            builder.setPositiveButton(R.string.view_eventinfoview_reject,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });

                            builder.setNegativeButton(R.string.view_eventinfoview_agreeok,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Static fields on FontUploadActivity pass the event
                                            // id, and -1 for the book group id, to the upload flow
                                            // before creation starts.
                                            FontUploadActivity.mEventTakepartId = mEvent.acty_id;
                                            FontUploadActivity.mBookgroupTakepartId = -1;
                                            // 进入活动参加作品的创作
                                            Intent intent = new Intent(
                                                    mContext,
                                                    CreateCopybookEditActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                    });

                            AlertDialog dlg = builder.create();
                            dlg.show();

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    mContext);
                            builder.setTitle(R.string.tip_dlg_title).setMessage(
                                    R.string.view_eventinfoview_cannot_take);
                            builder.setPositiveButton(R.string.tip_dlg_ok,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });

                            AlertDialog dlg = builder.create();
                            dlg.show();
                        }
                    } else {
                        // 活动无法参与
                        ToastUtil.show(R.string.view_eventinfoview_cannottakepartin);
                    }

                }
            });
        }
    };

    /**
     * Decrements the participation count, then shows the new count if it is still positive and
     * otherwise hides the label while keeping its space. It also re-reads the tag text; any
     * exception, such as mEvent being null before showViews, is printed and swallowed.
     */
    public void countLessOne() {
        try {
            mEvent.acty_count--;
            if (mEvent.acty_count > 0) {
                mWorkNum.setText(mEvent.acty_count + "");
            } else {
                mWorkNum.setVisibility(View.INVISIBLE);
            }
            mTextIntroTime.setText(mEvent.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showViews(final EventInfo info) {
        // Null data hides the whole view and leaves mEvent and the listeners untouched.
        if (info == null) {
            setVisibility(View.GONE);
            return;
        }
        this.mEvent = info;

        // The more-info icon is hidden when there is no rule text.
        if (mEvent.acty_rule == null || mEvent.acty_rule.equals("")) {
            mTextViewRequirementMore.setVisibility(View.GONE);
        }

        QsHelper.getImageHelper().createRequest().load(mEvent.pic_url).into(mImg);


        mTextIntroTime.setText(mEvent.getTag());

        // The event HTML loads with a null base URL; scripts are disabled and text zoom is fixed
        // at 100 percent so system font scaling does not resize it.
        mWebViewIntro.loadDataWithBaseURL(null, mEvent.acty_text, "text/html", "utf-8", null);
        mWebViewIntro.getSettings().setJavaScriptEnabled(false);// 禁用脚本
        mWebViewIntro.getSettings().setTextZoom(100);

        mWebViewIntro.setWebChromeClient(new WebChromeClient());

        // 设置自己的user agent
        String ua = mWebViewIntro.getSettings().getUserAgentString();
        // The app suffix is appended to the WebView's default user agent.
        mWebViewIntro.getSettings().setUserAgentString(ua + ClientInfo.getUserAgentSuffix());


        // The join button stays visible only for state 1.
        if (mEvent.state != 1) {
            mBtnTakepart.setVisibility(View.GONE);
        }
        // 添加事件
        mBtnTakepart.setOnClickListener(this);
        mEventIntro.setOnClickListener(this);
        mImgAwards.setOnClickListener(this);
        String imgAwards = mEvent.pic_prize;
        // The prize image loads only from a non-empty URL; otherwise both the awards container and
        // the image are hidden.
        if (imgAwards != null && !imgAwards.equals("")) {
            QsHelper.getImageHelper().createRequest().load(mEvent.pic_prize).into(mImgAwards);
        } else {
            mMainView.findViewById(R.id.layout_eventinfo_awards)
                    .setVisibility(View.GONE);
            mMainView.findViewById(R.id.img_eventinfo_awards).setVisibility(
                    View.GONE);
        }

        // The count shows only when positive; INVISIBLE keeps the label's space in the layout.
        if (mEvent.acty_count > 0) {
            mWorkNum.setText(mEvent.acty_count + "");
        } else {
            mWorkNum.setVisibility(View.INVISIBLE);
        }
    }
}
