/*
 * Walks a user through the certification request from the creation home: the not-yet-certified
 * panel, the agreement, and the form, which is sent first with a wrong code and then with the code
 * the stub server stored for the user's phone. The home screen must end up in its review state.
 */
package com.prinerex.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinerex.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The creation home and the calligrapher certification form. */
public class CreationHomeTest extends CreateTestBase {

    @Test
    public void applyForCertification() throws Exception {
        CreationHomeActivity home = open(CreationHomeActivity.class, new Intent());
        await("the not-yet-certified panel", () -> home.vg_not_certification.getVisibility() == View.VISIBLE);
        byId("iv_apply_certification").performClick();
        settle(0);
        await("the agreement", () -> findText("我同意") != null);
        click("我同意");
        await("the form", () -> byId("vg_content").getVisibility() == View.VISIBLE);
        ((TextView) byId("et_true_name")).setText("王小明");
        ((TextView) byId("et_phone")).setText(user.user_phone);
        // Asking for a code reaches the stub server asynchronously, so the code is read only after
        // the store holds an entry for the phone.
        byId("tv_get_code").performClick();
        await("the verify code", () -> server.store.smsCodes.containsKey(user.user_phone));
        String code = server.store.smsCodes.get(user.user_phone);
        ((TextView) byId("et_code")).setText("000000".equals(code) ? "111111" : "000000");
        ((TextView) byId("et_profile")).setText("教书法二十年");
        ((TextView) byId("et_address")).setText("北京市");
        ((RadioGroup) byId("rg_sex")).check(R.id.rb_man);
        // a wrong code is refused and the form stays
        byId("tv_upload").performClick();
        // The refusal is seen only as the latest toast. The next two checks show that the
        // completion dialog never appeared and the upload button is still enabled, so the form can
        // be sent again.
        await("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(findText("完成"));
        assertTrue(byId("tv_upload").isEnabled());
        ((TextView) byId("et_code")).setText(code);
        // This uses tap rather than performClick because the earlier click on the same button just
        // armed the app's 500 ms repeat filter. tap sleeps 600 ms first, so the click is not
        // dropped.
        tap(byId("tv_upload"));
        await("the completion dialog", () -> findText("完成") != null);
        click("完成");
        await("the home's review state", () -> "您已经申请，正在审核…".equals(home.tv_certification_info.getText().toString()));
        assertEquals(false, home.iv_apply_certification.isEnabled());
        // The drawable is compared by the resource it was created from, so the check holds
        // whatever the picture looks like.
        assertEquals(R.mipmap.ic_certification_disable, shadowOf(home.iv_apply_certification.getDrawable()).getCreatedFromResId());
    }
}
