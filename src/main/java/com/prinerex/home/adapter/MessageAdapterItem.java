/*
 * Shows one message in a list and turns taps on it into navigation. bindData keeps the bound model
 * in mData and fills the avatar, name, relative time, description and an optional picture or text
 * body, with types 9, 15 and 19 handled specially. onViewClick reads that same mData, so it
 * depends on bindData having run; until then both tap branches do nothing. An avatar tap opens the
 * sender's home page, while a tap on the row container dispatches on the message type to a detail
 * screen, a web page or a clipboard copy.
 */
package com.prinerex.home.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.R;
import com.prinerex.bookcopydetail.BookCopyDetailActivity;
import com.prinerex.bookdetail.BookDetailActivity;
import com.prinerex.bookgroup.BookGroupDetailActivity;
import com.prinerex.common.http.model.resp.ModelMessageData;
import com.prinerex.function.copybook.CopyListActivity;
import com.prinerex.function.events.EventInfoActivity;
import com.prinerex.moment.detail.MomentDetailActivity;
import com.prinerex.user.UserHomeActivity;
import com.prinerex.web.WebViewActivity;
import com.garletix.qsbase.common.log.L;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.widget.toast.QsToast;
import com.garletix.qsbase.mvp.adapter.QsListAdapterItem;

import app.image.TimeUtils;
import app.util.ScreenUtils;

public class MessageAdapterItem extends QsListAdapterItem<ModelMessageData.MsgModel> {
    public ImageView    iv_user_header;
    public TextView     tv_user_name;
    public TextView     tv_time;
    public TextView     tv_desc;
    public ImageView    iv_content;
    public TextView     tv_content;
    /**
     * Model of the row last bound; bindData writes it and onViewClick reads it, and it is replaced
     * on each rebind when the row view is reused.
     */
    public ModelMessageData.MsgModel mData;

    @Override
    public void init(View rootView) {
        super.init(rootView);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_header:
                if (mData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bundle_key_user_id", mData.user_id);
                    QsHelper.intent2Activity(UserHomeActivity.class, bundle);
                }
                break;
            // Whole-row tap: the message type picks the destination, and any type without a case
            // here does nothing.
            case R.id.vg_container:
                if (mData == null) {
                    return;
                }
                L.i(initTag(), "onViewClick... type:" + mData.type);
                switch (mData.type) {
                    // Types 1, 3 and 12 all open the book detail with detail_id as the book id;
                    // String.valueOf turns a null detail_id into the text "null".
                    case 1:
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("book_id", String.valueOf(mData.detail_id));
                        QsHelper.intent2Activity(BookDetailActivity.class, bundle1);
                        break;
                    // Here book_id names the book and detail_id names the copy within it, so both
                    // keys are sent.
                    case 2:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("book_id", mData.book_id);
                        bundle2.putString("copy_id", String.valueOf(mData.detail_id));
                        QsHelper.intent2Activity(BookCopyDetailActivity.class, bundle2);
                        break;
                    case 3:
                        //书
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("book_id", String.valueOf(mData.detail_id));
                        QsHelper.intent2Activity(BookDetailActivity.class, bundle3);
                        break;
                    case 4:
                        //活动--》活动跳转到详情
                        Bundle bundle4 = new Bundle();
                        // The event screen is given an int key, so the string detail_id is
                        // converted with ScreenUtils.toIntSafe.
                        bundle4.putInt("eventId", ScreenUtils.toIntSafe(mData.detail_id));
                        QsHelper.intent2Activity(EventInfoActivity.class, bundle4);
                        break;
                    case 5:
                        Bundle bundle5 = new Bundle();
                        // Unlike the other book types, this case uses book_id rather than
                        // detail_id, with list_type fixed to "1".
                        bundle5.putString("id", mData.book_id);
                        bundle5.putString("list_type", "1");
                        QsHelper.intent2Activity(CopyListActivity.class, bundle5);
                        break;
                    case 10:
                        //书帖群提示
                        Bundle bundle10 = new Bundle();
                        bundle10.putString("book_group_id", String.valueOf(mData.detail_id));
                        QsHelper.intent2Activity(BookGroupDetailActivity.class, bundle10);
                        break;
                    case 12:
                        Bundle bundle12 = new Bundle();
                        bundle12.putString("book_id", String.valueOf(mData.detail_id));
                        QsHelper.intent2Activity(BookDetailActivity.class, bundle12);
                        break;
                    // Copies tracking_number as plain text, matching the red copy hint that
                    // bindData appends for type 19. If the system returns no clipboard service,
                    // the method returns without showing the toast.
                    case 19:
                        ClipboardManager cmb = (ClipboardManager) QsHelper.getApplication().getSystemService(Context
                                .CLIPBOARD_SERVICE);
                        if (cmb == null) return;
                        cmb.setPrimaryClip(ClipData.newPlainText("text", mData.tracking_number));
                        QsToast.show("复制成功");
                        break;
                    case 14:
                        Bundle bundle = new Bundle();
                        // For type 14 the detail field holds the URL to load; for type 15 bindData
                        // shows the same field as text.
                        bundle.putString("bundle_key_url", mData.detail);
                        QsHelper.intent2Activity(WebViewActivity.class, bundle);
                        break;
                    case 15:
                        Bundle momentBundle = new Bundle();
                        momentBundle.putString("moment_id", mData.detail_id);
                        QsHelper.intent2Activity(MomentDetailActivity.class, momentBundle);
                        break;

                    default:
                        break;
                }
                break;
        }

    }

    @Override
    public void bindData(ModelMessageData.MsgModel data, int position, int listSize) {
        this.mData = data;
        // The picture is shown only when pic_url is non-empty and the type is not 9; type 9 hides
        // it even with a URL. Every branch sets visibility, so a reused row never keeps the
        // previous row's setting.
        if (TextUtils.isEmpty(data.pic_url)) {
            iv_content.setVisibility(View.GONE);
        } else {
            if (9 == data.type) {
                iv_content.setVisibility(View.GONE);
            } else {
                iv_content.setVisibility(View.VISIBLE);
                QsHelper.getImageHelper().createRequest().roundedCorners(10).load(data.pic_url).into(iv_content);
            }
        }

        // The text body appears only for type 15 messages without a picture, so a type 15 message
        // with pic_url shows the image instead.
        if (data.type == 15 && TextUtils.isEmpty(data.pic_url)) {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(data.detail);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        QsHelper.getImageHelper().createRequest().circleCrop().load(data.user_img_url).into(iv_user_header);
        tv_user_name.setText(data.user_name);
        // date must be a decimal string that Long.parseLong accepts; null or any other text throws
        // NumberFormatException here.
        tv_time.setText(TimeUtils.formatTimeAgo(Long.parseLong(data.date)));
        if (!TextUtils.isEmpty(data.s_text)) {
            if (data.type == 19) {
                // For s_text "AB12" the text is "AB12 点击复制单号", 11 characters long; the span runs
                // from 11 - 6 = 5 to 11, colouring the six-character copy prompt but not the space
                // before it.
                String sourceText = data.s_text + " 点击复制单号";
                int textOriginLength = sourceText.length();
                SpannableString span = new SpannableString(sourceText);
                int textFontColor = QsHelper.getColor(R.color.font_red);
                span.setSpan(new ForegroundColorSpan(textFontColor), textOriginLength - 6, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                tv_desc.setText(span);
            } else {
                // All other types treat s_text as HTML markup.
                tv_desc.setText(Html.fromHtml(data.s_text));
            }
        } else {
            // Empty or null s_text still goes through setText, so the previous row's description
            // is cleared.
            tv_desc.setText(data.s_text);
        }


    }

    @Override
    public int getItemLayout() {
        return R.layout.xlistview_comments_layout_message;
    }
}
