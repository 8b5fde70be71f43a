/*
 * Shows and edits the signed-in user's profile: real name, nickname, email, gender, phone,
 * address, signature, portrait and page background. On start it shows the cached photo and session
 * nickname, then fetches the full profile; mListener stores it in mInfo and fills the views. Each
 * editable row opens a sub-screen with its own request code, and onActivityResult writes the
 * returned value into mInfo and the matching view. Portrait and background share one capture,
 * gallery, crop and upload chain. The isPhoto/isPortrait flag picks the crop shape, request codes,
 * temp bitmap field and upload call, and imageUri carries the crop output location between steps.
 */
package com.prinerex.function.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinerex.FontApplication;
import com.prinerex.R;
import com.prinerex.account.old.ActivitySettingsBind;
import com.prinerex.account.old.ActivitySettingsChangeBind;
import com.prinerex.bean.PersinalInfo;
import com.prinerex.bean.RequestResponse;
import com.prinerex.common.base.activity.BaseABActivity;
import com.prinerex.common.http.model.resp.ModelUserInfo;
import com.prinerex.common.model.UserConfig;
import com.prinerex.view.PopupMenu;
import com.garletix.qsbase.common.aspect.Permission;
import com.garletix.qsbase.common.utils.QsHelper;
import com.garletix.qsbase.common.utils.StreamCloseUtils;

import app.font.util.AppLog;
import app.font.util.StoragePaths;
import app.account.UserSession;
import app.draw.LoadingHelper;
import app.draw.ToastUtil;
import app.image.ActivityStack;
import app.image.DeviceUtil;
import app.image.ImageEncodeUtils;
import app.image.ImageUtils;
import app.image.StringUtils;
import app.logic.personal.PersonalInfoCallback;
import app.logic.personal.PersonalLogic;
import app.model.detail.UserSkinChangedEvent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class UserInfoActivity extends BaseABActivity {
    public static final String TAG_PWD = "pwd";
    public static final String TAG_NEW_LABEL = "newlabel";
    /**
     * Request codes for the edit sub-screens; each value is distinct so onActivityResult can route
     * a returned value to the right field and view.
     */
    public static final int REQUEST_CODE_CHANGE_NAME = 6;
    public static final int REQUEST_CODE_CHANGE_NICKNAME = 1;
    public static final int REQUEST_CODE_CHANGE_PWD = 2;
    public static final int REQUEST_CODE_CHANGE_EMAIL = 3;
    public static final int REQUEST_CODE_CHANGE_TEL = 4; // 手机
    public static final int REQUEST_CODE_CHANGE_SEX = 5;
    public static final int REQUEST_CODE_CHANGE_ADDR = 7; // 通信地址
    public static final int REQUEST_CODE_CHANGE_TAG = 8; // 签名

    // 拍照
    public static final int REQUEST_CODE_PHOTO_CAPTURE_PHOTO = 42;
    // 选择图库
    public static final int REQUEST_CODE_PHOTO_GALLERY_PHOTO = 43;
    // 剪切图片
    public static final int REQUEST_CODE_PHOTO_CUT_PHOTO = 44;
    // 拍照
    public static final int REQUEST_CODE_PHOTO_CAPTURE_SKIN = 45;
    // 选择图库
    public static final int REQUEST_CODE_PHOTO_GALLERY_SKIN = 46;
    // 剪切图片
    public static final int REQUEST_CODE_PHOTO_CUT_SKIN = 47;


    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Decoded crop result held until the upload callback, which shows it on success; recycled in
     * onDestroy.
     */
    public Bitmap mBitmapPortraitTemp;
    /**
     * Background counterpart of mBitmapPortraitTemp, also saved to a file after a successful
     * upload.
     */
    public Bitmap mBitmapSkinTemp;

    /**
     * Filled by refresh() from UserSession and cleared to empty strings when no user number is
     * set.
     */
    public String mAccountName;
    public String mAccountNickName;
    public boolean mIsLogin;
    public TextView mTextName;
    public TextView mTextNickName;
    public TextView mTextEmail;
    public TextView mTextSex;
    public TextView mTextTel;
    public TextView mTextAddr;
    public TextView mTextTag;
    public ImageView mImgPhoto;
    public ImageView img_persional_skin;

    /**
     * Profile from the last successful fetch; stays null until mListener delivers one, and most
     * edit rows refuse to open while it is null.
     */
    public PersinalInfo mInfo;
    public View mBtnChangeNickName;
    public View mBtnChangePwd;

    @Override
    public int layoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public int actionbarLayoutId() {
        return R.layout.actionbar_common;

    }

    @Override
    public void initData(Bundle savedInstance) {
        // The base class presumably binds the view fields used below, so they must be set before
        // this method touches them.
        super.initData(savedInstance);
        TextView textView = (TextView) findViewById(R.id.tv_actionbar_title);
        textView.setText(R.string.persinal_change_main_title);
        // Shows the photo URL cached in the session right away; refreshViewsFromServer later
        // reloads it from the fetched profile.
        QsHelper.getImageHelper().createRequest().load(UserSession.getInstance().getUserPhotoUrl()).into(mImgPhoto);
        refresh();
        // The loading overlay stays up until showPersonalInfo hides it, whether the fetch succeeds
        // or fails.
        LoadingHelper.create(this).showLoadingWithListeners(R.string.tip_loading, true, false, null, null);
        PersonalLogic.getInstance().getPersonalInfo(UserSession.getInstance().getUserNumber(), mListener);

    }

    /**
     * Static flag checked on every activity result; when true it is cleared first so the profile
     * is refetched only once per setting.
     */
    public static boolean mRefresh = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRefresh) {
            mRefresh = false;
            // Without a network the refetch is skipped and the flag is already cleared, so no
            // retry happens until it is set again.
            if (DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                LoadingHelper.create(this).showLoadingWithListeners("", true, false, null, null);
                PersonalLogic.getInstance().getPersonalInfo(UserSession.getInstance().getUserNumber(), mListener);
            }
        }
        // Cancelled or failed sub-screens return a result other than RESULT_OK and change nothing
        // here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The password screen's returned value is only logged; no view shows it.
                case REQUEST_CODE_CHANGE_PWD:
                    String pwd = null;
                    if (data != null) {
                        pwd = data.getStringExtra(TAG_PWD);
                    }
                    if (pwd != null) {
                        AppLog.error("", "new pwd received");
                    }
                    break;
                case REQUEST_CODE_CHANGE_NICKNAME:
                    String nickName = null;
                    if (data != null) {
                        nickName = data.getStringExtra(TAG_NEW_LABEL);
                    }
                    if (nickName != null) {
                        // Only the view is updated; the nickname has no field in mInfo.
                        mTextNickName.setText(nickName);
                    }
                    break;
                case REQUEST_CODE_CHANGE_NAME:
                    String newName = null;
                    if (data != null) {
                        newName = data.getStringExtra(TAG_NEW_LABEL);
                    }
                    if (newName != null) {
                        // Unlike the other edit cases, this one tolerates a missing mInfo and
                        // still updates the view.
                        if (mInfo != null)
                            mInfo.true_name = newName;
                        mTextName.setText(newName);
                    }
                    break;
                case REQUEST_CODE_CHANGE_EMAIL:
                    String email = null;
                    if (data != null) {
                        email = data.getStringExtra(TAG_NEW_LABEL);
                    }
                    if (email != null) {
                        mInfo.user_email = email;
                        mTextEmail.setText(email);
                    }
                    break;

                case REQUEST_CODE_CHANGE_SEX:
                    String sex = null;
                    if (data != null) {
                        sex = data.getStringExtra(TAG_NEW_LABEL);
                    }
                    if (sex != null) {
                        mInfo.user_gender = sex;
                        mTextSex.setText(sex);
                    }
                    break;

                case REQUEST_CODE_CHANGE_TEL:
                    String tel = null;
                    if (data != null) {
                        tel = data.getStringExtra(TAG_NEW_LABEL);
                    }
                    if (tel != null) {
                        mInfo.user_phone = tel;
                        mTextTel.setText(tel);
                        // A newly returned number marks the phone as bound (0), so getLabelTel
                        // shows the number and the next tap on the row opens the change-bind
                        // screen instead of the bind screen.
                        mInfo.is_bind = 0;
                        // Only for accounts with utype 2 is the new phone also written into the
                        // locally stored UserConfig user info, keyed by the current user id.
                        if (mInfo.utype == 2) {
                            ModelUserInfo userInfo = new ModelUserInfo();
                            userInfo.user_phone = tel;
                            userInfo.user_id = UserConfig.getInstance().getUserId();
                            UserConfig.getInstance().updateUserInfo(userInfo);
                        }
                    }
                    break;
                case REQUEST_CODE_CHANGE_TAG:
                    String sign = null;
                    if (data != null) {
                        sign = data.getStringExtra(TAG_NEW_LABEL);
                    }
                    if (sign != null) {
                        mInfo.user_sign = sign;
                        // Empty signatures show the "not set" text; the displayed label goes
                        // through StringUtils.truncate with a limit of 20 while mInfo keeps the
                        // full value.
                        mTextTag.setText(StringUtils.truncate(getLabel(false, sign), 20));
                    }
                    break;


                case REQUEST_CODE_CHANGE_ADDR:
                    String addr = null;
                    if (data != null) {
                        addr = data.getStringExtra(TAG_NEW_LABEL);
                    }
                    if (addr != null) {
                        mInfo.user_address = addr;
                        mTextAddr.setText(StringUtils.truncate(getLabel(false, addr), 20));
                    }

                    break;

                // After capture the camera has written to the temp cut file; afterCapture hands
                // that file to the cropper.
                case REQUEST_CODE_PHOTO_CAPTURE_PHOTO:
                    afterCapture(true);
                    AppLog.error("", "on activity result capture");
                    break;
                case REQUEST_CODE_PHOTO_CAPTURE_SKIN:
                    afterCapture(false);
                    AppLog.error("", "on activity result capture");
                    break;
                case REQUEST_CODE_PHOTO_CUT_PHOTO:
                    afterPicCut(true);
                    break;
                case REQUEST_CODE_PHOTO_CUT_SKIN:
                    afterPicCut(false);
                    break;

                // A gallery pick returns the chosen image's URI in data, which is cropped
                // directly; no data means nothing was picked.
                case REQUEST_CODE_PHOTO_GALLERY_PHOTO:
                    if (data == null) {
                        ToastUtil.show(R.string.persinal_change_main_getpicerror);
                    } else {
                        AppLog.error("", "on activity result gallery");
                        startPhotoZoom(true, data.getData());
                    }
                    break;
                case REQUEST_CODE_PHOTO_GALLERY_SKIN:
                    if (data == null) {
                        ToastUtil.show(R.string.persinal_change_main_getpicerror);
                    } else {
                        AppLog.error("", "on activity result gallery");
                        startPhotoZoom(false, data.getData());
                    }
                    break;
            }
        }
    }

    // 拍摄照片 暂存在此,以后裁剪后替换
    public Uri imageUri;

    /**
     * Last step of the image chain: reads the crop output at imageUri, which was set when the
     * dialog started the capture or gallery pick, and uploads it as portrait or background.
     */
    private void afterPicCut(boolean isPhoto) {
        if (imageUri != null) {
            // The network is checked before decoding, so nothing is uploaded or cached when
            // offline; only a dialog is shown.
            if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.tip_dlg_title)
                        .setMessage(R.string.persinal_change_main_changehead_errorr)
                        .setPositiveButton(R.string.tip_dlg_ok, null)
                        .setCancelable(false).create().show();
                return;
            }
            Bitmap photo = null;
            InputStream in = null;
            try {
                in = getContentResolver().openInputStream(imageUri);
                // Decoded at full size; the cropper was asked for 500x500 (portrait) or 750x460
                // (background) output.
                photo = BitmapFactory.decodeStream(in);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.show(R.string.persinal_change_main_getpicerror);
                return;
            } finally {
                // Runs on every exit from the try, including the early return after
                // FileNotFoundException, so the stream is always closed.
                StreamCloseUtils.close(in);
            }


            try {
                // A null decode result fails here and, like any other error in this block, ends in
                // the "cannot change" toast without starting an upload.
                AppLog.error("", "photo1.w=" + photo.getWidth() + "  h=" + photo.getHeight());
                if (isPhoto) {
                    LoadingHelper.create(this).showLoadingWithListeners(R.string.persinal_change_main_doing_changehead, false, true, null, null);
                    // Kept so onUploadPortraitResult can show the new image without downloading it
                    // again.
                    mBitmapPortraitTemp = photo;
                    // The bitmap is compressed to JPEG at quality 80, Base64-encoded and sent with
                    // the user number; the result comes back through mListener.
                    PersonalLogic.getInstance().uploadUserPortrait(UserSession.getInstance().getUserNumber(),
                            ImageEncodeUtils.encodeBase64(ImageUtils.compressToJpeg(photo, 80)), mListener);
                } else {
                    LoadingHelper.create(this).showLoadingWithListeners("正在上传背景图片", false, true, null, null);
                    mBitmapSkinTemp = photo;
                    PersonalLogic.getInstance().uploadUserSkin(UserSession.getInstance().getUserNumber(),
                            ImageEncodeUtils.encodeBase64(ImageUtils.compressToJpeg(photo, 80)), mListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(isPhoto ? getString(R.string.persinal_change_main_changehead_er) : "暂时无法更改背景图片");
                return;
            }

        } else {
            ToastUtil.show(R.string.persinal_change_main_getpicerror);
        }
    }

    /**
     * Bridges the camera result to cropping: the camera was told to write to tempCutFile, so that
     * file becomes the crop input.
     */
    private void afterCapture(boolean isPhoto) {
        File file = new File(StoragePaths.tempCutFile);

        // The parent directory is created if missing so the URI points to a path that can exist;
        // the file itself is not created here.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri uri = null;
        // From API 24 the crop input is passed as a FileProvider content URI under the
        // "com.prinerex.FileProvider" authority; older versions take a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.prinerex.FileProvider", file);
            startPhotoZoom(isPhoto, uri);
        } else {
            uri = Uri.fromFile(file);
            startPhotoZoom(isPhoto, uri);
        }
    }


    // 剪裁 isPhoto 是否是头像
    public void startPhotoZoom(boolean isPhoto, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
        intent.putExtra("crop", "true");
        if (isPhoto) {
            // Portrait: square 1:1 crop, 500x500 output.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
        } else {
            // Background: 75:46 crop with 750x460 output; 750/460 reduces to 75/46, so the output
            // matches the aspect box.
            intent.putExtra("aspectX", 75);
            intent.putExtra("aspectY", 46);
            intent.putExtra("outputX", 750);
            intent.putExtra("outputY", 460);
        }
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the input is a content URI, so the cropper needs read permission granted
            // through the intent.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, isPhoto ? REQUEST_CODE_PHOTO_CUT_PHOTO : REQUEST_CODE_PHOTO_CUT_SKIN);
    }

    /**
     * Returns the label, or the "not set" string for null or empty input; the isLogin argument
     * does not change the result.
     */
    private String getLabel(boolean isLogin, String label) {
        AppLog.error("", "s=" + label);
        if (label == null || label.equals("")) {
            return getString(R.string.persinal_change_main_notset);
        }
        return label;
    }

    /**
     * Shows "not bound" for a missing number and also when is_bind is 1, so a stored number is
     * shown only when is_bind is not 1; it reads mInfo, so callers need mInfo set.
     */
    private String getLabelTel(String label) {
        if (label == null || label.equals("")) {
            return getString(R.string.persinal_change_main_notbind);
        }
        return mInfo.is_bind == 1 ? getString(R.string.persinal_change_main_notbind) : label;
    }

    /**
     * Reads the account and nickname from UserSession; a user number of 0 or less counts as logged
     * out and blanks both.
     */
    private void refresh() {
        mAccountName = UserSession.getInstance().getAccountName();
        mAccountNickName = UserSession.getInstance().getNikeName();
        if (UserSession.getInstance().getUserNumber() <= 0) {
            mIsLogin = false;
            mAccountName = "";
            mAccountNickName = "";
        } else {
            mIsLogin = true;
        }
        AppLog.error("", "mAccountName =" + mAccountName);
        AppLog.error("", "mAccountNickName =" + mAccountNickName);
        // Only the nickname view is filled here; the other rows wait for the server profile.
        mTextNickName.setText(mAccountNickName);
    }

    /**
     * Fills every profile row from mInfo; does nothing while mInfo is null.
     */
    private void refreshViewsFromServer() {
        if (mInfo == null) {
            return;
        }
        mTextName.setText(getLabel(false, mInfo.true_name));
        mTextEmail.setText(getLabel(false, mInfo.user_email));
        mTextSex.setText(getLabel(false, mInfo.user_gender));
        mTextTel.setText(getLabelTel(mInfo.user_phone));
        mTextAddr.setText(StringUtils.truncate(getLabel(false, mInfo.user_address), 20));
        mTextTag.setText(StringUtils.truncate(getLabel(false, mInfo.user_sign), 20));
        QsHelper.getImageHelper().createRequest().load(mInfo.user_img_url).into(mImgPhoto);
        // With no background URL, the bundled default header image is shown.
        if (!TextUtils.isEmpty(mInfo.bg_pic)) {
            QsHelper.getImageHelper().createRequest().load(mInfo.bg_pic).into(img_persional_skin);
        } else {
            img_persional_skin.setImageResource(R.mipmap.bg_header_user_main);
        }
    }

    @Override
    public void onDestroy() {
        // The temp bitmaps are recycled after the base teardown; any error is printed and ignored
        // so teardown goes on.
        super.onDestroy();
        try {
            if (mBitmapPortraitTemp != null) {
                mBitmapPortraitTemp.recycle();
            }
            if (mBitmapSkinTemp != null) {
                mBitmapSkinTemp.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewClick(View v) {
        // Each row checks what it needs before opening its sub-screen: some need a network, some
        // need mInfo loaded, some need both.
        switch (v.getId()) {
            case R.id.vg_actionbar_left:
                finish();
                break;

            // The nickname editor needs only a network, not mInfo, because its value comes from
            // the session.
            case R.id.layout_persional_change_nickname:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }

                Intent nickNameIntent = new Intent(this, EditInfoChangeNickNameActivity.class);
                startActivityForResult(nickNameIntent, REQUEST_CODE_CHANGE_NICKNAME);

                break;
            case R.id.layout_persional_change_name:
                if (mInfo == null) {
                    ToastUtil.show(R.string.persinal_change_main_cannotchange);
                    return;
                }
                // jumpChangePage passes the current value so the editor can show it.
                jumpChangePage(mInfo.true_name, EditInfoChangeNameActivity.class, REQUEST_CODE_CHANGE_NAME);
                break;
            case R.id.layout_persional_change_email:
                if (mInfo == null) {
                    ToastUtil.show(R.string.persinal_change_main_cannotchange);
                    return;
                }
                jumpChangePage(mInfo.user_email, EditInfoChangeEmailActivity.class, REQUEST_CODE_CHANGE_EMAIL);
                break;
            case R.id.layout_persional_change_sex:
                if (mInfo == null) {
                    ToastUtil.show(R.string.persinal_change_main_cannotchange);
                    return;
                }
                jumpChangePage(mInfo.user_gender, EditInfoChangeSexActivity.class, REQUEST_CODE_CHANGE_SEX);
                break;
            case R.id.layout_persional_change_tel:
                if (this.mInfo == null) {
                    ToastUtil.show(R.string.persinal_change_main_cannotbind);
                    return;
                }
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }

                // is_bind 0 opens the change-bind screen with the current number prefixed by an
                // empty string, so a null number arrives as the text "null"; 1 opens the bind
                // screen. Other values do nothing. Both screens report back under
                // REQUEST_CODE_CHANGE_TEL.
                switch (mInfo.is_bind) {
                    case 0://绑定
                        Intent changeBindIntent = new Intent(this, ActivitySettingsChangeBind.class);
                        changeBindIntent.putExtra("phone", "" + mInfo.user_phone);
                        startActivityForResult(changeBindIntent, REQUEST_CODE_CHANGE_TEL);
                        break;
                    case 1://未绑定
                        Intent bindIntent = new Intent(this, ActivitySettingsBind.class);
                        startActivityForResult(bindIntent, REQUEST_CODE_CHANGE_TEL);
                        break;
                }

                break;
            case R.id.layout_persionalaccount_img:
                AppLog.verbose("", "photo=" + UserSession.getInstance().getUserPhotoUrl());
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.persinal_change_main_changehead_error);
                    return;
                }
                // The portrait and background rows share one dialog; the boolean picks the flow.
                showPickPortraitDlg(true);

                break;
            case R.id.layout_persional_skin:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.persinal_change_main_changehead_error);
                    return;
                }
                showPickPortraitDlg(false);

                break;
            case R.id.layout_persional_change_tag://修改签名
                if (this.mInfo == null) {
                    ToastUtil.show(R.string.persinal_change_main_cannotchange);
                    return;
                }
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }
                String tag = mInfo.user_sign;
                // A null signature is passed as an empty string; jumpChangePage would do the same.
                jumpChangePage(tag != null ? tag : "", EditInfoChangeTagActivity.class, REQUEST_CODE_CHANGE_TAG);
                break;
            case R.id.layout_persional_change_addr:
                if (this.mInfo == null) {
                    ToastUtil.show(R.string.persinal_change_main_cannotchange);
                    return;
                }
                jumpChangePage(mInfo.user_address, EditInfoChangeAddrActivity.class, REQUEST_CODE_CHANGE_ADDR);
                break;
            case R.id.layout_persional_change_pwd:
                if (!DeviceUtil.isNetworkConnected(FontApplication.getInstance())) {
                    ToastUtil.show(R.string.network_bad);
                    return;
                }

                Intent pwdIntent = new Intent(this, EditInfoChangePwdActivity.class);
                startActivityForResult(pwdIntent, REQUEST_CODE_CHANGE_PWD);
                break;
        }
    }

    /**
     * Sets imageUri to tempPhotoCutFile as the later crop output, then has the camera write the
     * raw photo to tempCutFile. The two files keep the crop input and output apart.
     */
    @Permission(value = Manifest.permission.CAMERA, forceGoOn = true)
    private void doTakeCamera(boolean isPhoto) {
        // 将相片设定到文件中
        File file = new File(StoragePaths.tempPhotoCutFile);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        imageUri = Uri.fromFile(file);
        //指定拍照未裁剪前的存储位置
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File cutFile = new File(StoragePaths.tempCutFile);
        if (!cutFile.getParentFile().exists()) {
            cutFile.getParentFile().mkdirs();
        }
        Uri uri = null;
        // From API 24 the camera gets a FileProvider content URI with read permission; earlier
        // versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.prinerex.FileProvider", cutFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cutFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The request code tells onActivityResult whether this capture is for the portrait or the
        // background.
        startActivityForResult(intent, isPhoto ? REQUEST_CODE_PHOTO_CAPTURE_PHOTO : REQUEST_CODE_PHOTO_CAPTURE_SKIN);

    }

    /**
     * Cancel closes the dialog; the camera option goes through doTakeCamera; the gallery option
     * sets imageUri itself, then opens the picker.
     */
    private void showPickPortraitDlg(final boolean isPortrait) {
        new AlertDialog.Builder(this)
                .setTitle(isPortrait ? getString(R.string.persinal_change_main_dlg_changehead_title) : "上传背景")
                .setMessage(R.string.persinal_change_main_dlg_changetip)
                .setPositiveButton(R.string.tip_str_cancel, null)
                .setNeutralButton(R.string.persinal_change_main_lg_capture, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doTakeCamera(isPortrait);
                    }
                })
                .setNegativeButton(R.string.persinal_change_main_dlg_gallery, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File file = new File(StoragePaths.tempPhotoCutFile);
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        // Must be set before the pick, because startPhotoZoom later uses imageUri
                        // as the crop output and afterPicCut reads it back.
                        imageUri = Uri.fromFile(file);

                        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                        startActivityForResult(openAlbumIntent, isPortrait ? REQUEST_CODE_PHOTO_GALLERY_PHOTO : REQUEST_CODE_PHOTO_GALLERY_SKIN);
                    }
                }).setCancelable(false).create().show();


    }

    /**
     * Passes the current value under the "tag" extra, with null changed to "", and waits for the
     * edited value under the request code.
     */
    private void jumpChangePage(String data, Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("tag", data != null ? data : "");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Builds one popup item per entry of the string array resource, keeping resource order; an
     * empty array gives an empty item array.
     */
    private PopupMenu.PopupMenuItem[] initItems(int id) {
        String[] items = getResources().getStringArray(id);
        PopupMenu.PopupMenuItem[] menuItems = new PopupMenu.PopupMenuItem[items.length];
        for (int i = 0; i < items.length; i++) {
            PopupMenu.PopupMenuItem item = new PopupMenu.PopupMenuItem();
            item.text = items[i];
            menuItems[i] = item;
        }
        return menuItems;
    }

    public static boolean isEmail(String str) {
        String regex = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * Single callback shared by the profile fetch and both uploads; each handler returns early
     * once this activity is no longer in ActivityStack, then does its view work on the UI thread.
     */
    public PersonalInfoCallback mListener = new PersonalInfoCallback() {
        @Override
        public void showPersonalInfo(final boolean isSuccess, final PersinalInfo personalInfo) {
            super.showPersonalInfo(isSuccess, personalInfo);
            if (!ActivityStack.containsActivity(UserInfoActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(UserInfoActivity.this).hideLoading();
                    // Both a failed request and a null profile give the same failure toast and
                    // leave mInfo as it was.
                    if (!isSuccess) {
                        ToastUtil.show(R.string.persinal_change_main_getinfofailed);
                    } else {
                        if (personalInfo == null) {
                            ToastUtil.show(R.string.persinal_change_main_getinfofailed);
                        } else {
                            // With no email on file, a login name is used as the email only if it
                            // ends with neither of the two fixed domain suffixes and passes
                            // isEmail.
                            if (personalInfo.user_email == null || personalInfo.user_email.length() <= 0) {
                                if (personalInfo.login_name != null) {
                                    if (!personalInfo.login_name.endsWith("calligraphy.com") && !personalInfo.login_name.endsWith("handwriting.com")) {
                                        if (isEmail(personalInfo.login_name)) {
                                            personalInfo.user_email = personalInfo.login_name;
                                        }
                                    }
                                }
                            }

                            // Replaces the whole cached profile, so earlier edits held in mInfo
                            // are replaced by the server's values.
                            mInfo = personalInfo;
                            AppLog.error("", "tru name =" + personalInfo.true_name);
                            refreshViewsFromServer();
                        }
                    }
                }
            });
        }

        @Override
        public void onUploadPortraitResult(final boolean isSuccess, final RequestResponse resp) {
            super.onUploadPortraitResult(isSuccess, resp);
            if (!ActivityStack.containsActivity(UserInfoActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(UserInfoActivity.this).hideLoading();
                    // A transport failure shows a dialog and leaves the current portrait view as
                    // it was.
                    if (!isSuccess) {
                        new AlertDialog.Builder(UserInfoActivity.this)
                                .setTitle(R.string.persinal_change_main_uploadheadfailed)
                                .setMessage(R.string.persinal_change_main_updoadfailedtip)
                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                .setCancelable(false).create().show();
                        return;
                    }

                    // The upload counts as accepted only when a response exists and its result is
                    // non-empty and not "1"; only then is the temp bitmap shown.
                    if (resp != null && !TextUtils.isEmpty(resp.result)
                            && !"1".equals(resp.result)) {// success
                        ToastUtil.show(R.string.persinal_change_main_uploadhead_success);
                        mImgPhoto.setImageBitmap(mBitmapPortraitTemp);
                    } else {
                        new AlertDialog.Builder(UserInfoActivity.this)
                                .setTitle(R.string.persinal_change_main_uploadheadfailed)
                                .setMessage(R.string.persinal_change_main_uploadfailed)
                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                .setCancelable(false).create().show();
                    }
                }
            });
        }

        @Override
        public void onUploadSkinResult(final boolean isSuccess, final RequestResponse resp) {
            super.onUploadSkinResult(isSuccess, resp);
            if (!ActivityStack.containsActivity(UserInfoActivity.this)) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoadingHelper.create(UserInfoActivity.this).hideLoading();
                    if (!isSuccess) {
                        new AlertDialog.Builder(UserInfoActivity.this)
                                .setTitle(R.string.persinal_change_main_uploadheadfailed)
                                .setMessage(R.string.persinal_change_main_updoadfailedtip)
                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                .setCancelable(false).create().show();
                        return;
                    }

                    // The same acceptance test as the portrait upload decides whether the new
                    // background is applied.
                    if (resp != null && !TextUtils.isEmpty(resp.result)
                            && !"1".equals(resp.result)) {// success
                        ToastUtil.show("已修改主页背景");
                        img_persional_skin.setImageBitmap(mBitmapSkinTemp);
                        try {
                            // The background is also written as a full-quality JPEG named by the
                            // current time in milliseconds; its path and resp.info go out in a
                            // UserSkinChangedEvent.
                            String filePath = StoragePaths.imgTempDir + System.currentTimeMillis() + ".jpg";
                            ImageUtils.saveJpeg(mBitmapSkinTemp, filePath, 100);
                            UserSkinChangedEvent event = new UserSkinChangedEvent(resp.info, filePath);
                            QsHelper.eventPost(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        new AlertDialog.Builder(UserInfoActivity.this)
                                .setTitle("提示")
                                .setMessage("背景图上传失败")
                                .setPositiveButton(R.string.tip_dlg_ok, null)
                                .setCancelable(false).create().show();
                    }
                }
            });
        }
    };

}
