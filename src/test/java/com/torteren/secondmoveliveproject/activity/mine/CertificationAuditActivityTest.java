/*
 * Follows a woman whose certification is still under review through the audit screen. It registers
 * her, submits second-stage material, and stores the login with 2, then blanks the token that
 * EasyHttp adds to every request. The screen must show her usercode and a "审核中" toast, and copy
 * the service id to the clipboard when it is tapped. Once the server sets isReal to 2, a refresh
 * routes to MainActivity and finishes the screen.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.model.HttpHeaders;
import com.tencent.RxRetrofitHttp.model.HttpParams;
import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class CertificationAuditActivityTest {

    @Test
    public void womanUnderReviewCopiesAServiceIdThenIsRoutedOnceApproved() throws Exception {
        AppServer server = AppTest.server();
        String phone = "13800000031";
        String token = AppTest.register(phone);
        AppTest.call(BaseNetWorkAllApi.APP_COMPLETEMATERIAL_TWO, token, "sex", "2", "shengri", "1996-03-04", "nicheng", "小林");
        // A restarted app knows the user only from the stored row.
        AppTest.storeLogin(token, 2);
        // Blanking the token both as a common header and as a common param leaves the stored row
        // as the screen's only source for the user.
        HttpHeaders noToken = new HttpHeaders();
        noToken.put("token", "");
        HttpParams noTokenParam = new HttpParams();
        noTokenParam.put("token", "");
        EasyHttp.getInstance().addCommonHeaders(noToken).addCommonParams(noTokenParam);

        CertificationAuditActivity activity = Robolectric.buildActivity(CertificationAuditActivity.class).setup().get();
        TextView wechat = activity.findViewById(R.id.tv_wechat);
        // The service id arrives from the server, so the test waits until it is shown before
        // checking the other fields.
        waitFor(() -> wechat.getText().length() > 0);
        assertEquals(server.users.byPhone(phone).usercode, ((TextView) activity.findViewById(R.id.tv_user_code)).getText().toString());
        assertEquals("审核中", ShadowToast.getTextOfLatestToast());

        // Tapping the id copies its text, so the clipboard should hold exactly what the screen
        // displayed.
        wechat.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("kf_audit01", clipboard.getText().toString());

        // Approval is flipped on the server object directly; the refresh button re-queries it and
        // routes to the main screen.
        server.users.byPhone(phone).isReal = 2;
        activity.findViewById(R.id.btn_refresh).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
