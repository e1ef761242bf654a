/*
 * Tests the mine fragment hosted in MainActivity's fl_container: the header it refreshes from the
 * server, the local user rows it stores, and where each entry leads. The tests also cover the
 * youth mode switch, the profile prompt for a woman, logout on an unknown token and by a direct
 * call, and the follow and fan counts. Helpers attach the fragment, read every stored
 * UserDataBean, and pair a tap with the class of the next started activity. Accounts and their
 * server-side fields are set through AppTest before the fragment is added.
 */
package com.torteren.secondmoveliveproject.fragment;

import static com.torteren.secondmoveliveproject.AppTest.nextStarted;
import static com.torteren.secondmoveliveproject.AppTest.tap;
import static com.torteren.secondmoveliveproject.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.AppTest;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoHelper;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.activity.MainActivity;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.home.WebViewActivity;
import com.torteren.secondmoveliveproject.activity.login.PhoneCodeLoginActivity;
import com.torteren.secondmoveliveproject.activity.mine.AboutUsActivity;
import com.torteren.secondmoveliveproject.activity.mine.AccountSafetyActivity;
import com.torteren.secondmoveliveproject.activity.mine.EditDataActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.mine.SettingActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.mine.VipNewActivityCSSJ;
import com.torteren.secondmoveliveproject.activity.mine.auth.MyAuthenticationSJActivity;
import com.torteren.secondmoveliveproject.activity.mine.youthmode.YouthModeActivity;
import com.torteren.secondmoveliveproject.activity.mine.youthmode.YouthModeOpenActivity;
import com.torteren.secondmoveliveproject.utils.AppUserHolder.UserInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import appserver.AppServer;
import appserver.Users;

/** The mine tab, hosted as the main screen hosts its tabs. */
@RunWith(RobolectricTestRunner.class)
public class MineFourFragmentCSSJ1Test {

    /**
     * Adds the fragment with commitNow, so its views can be found through the host straight away.
     */
    private static MainActivity host() {
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_container, new MineFourFragmentCSSJ1()).commitNow();
        return host;
    }

    /**
     * Reads all rows from the USER_DATA_BEAN database; the tests use it to see whether the user
     * was saved or cleared.
     */
    private static List<UserDataBean> rows() {
        return DaoHelper.getInstance(RuntimeEnvironment.getApplication(), "USER_DATA_BEAN").getUserDataBeanDao().loadAll();
    }

    /**
     * Pairs one tap with the next started intent, so entries are checked one tap at a time.
     */
    private static String opened(MainActivity host, int id) {
        tap(host, id);
        return nextStarted(host).getComponent().getClassName();
    }

    @Test
    public void refreshesAndStoresTheUserShowsTheVipBadgeAndOpensEachEntry() throws Exception {
        Users.User me = AppTest.account("13800016001", 1, "阿杰");
        AppTest.loginAs(me);
        // The VIP flag is set on the server record before the fragment loads, so the refresh picks
        // it up and iv_vip ends with icon_mine_cip_open.
        me.vipMap = Map.of("isVip", "1");

        MainActivity host = host();
        TextView nick = host.findViewById(R.id.tv_nicheng);
        // The nickname is awaited because the user is refreshed after the fragment is added; the
        // rest of the header is read once it appears.
        waitFor(() -> "阿杰".contentEquals(nick.getText()));
        assertEquals("ID：" + me.usercode, ((TextView) host.findViewById(R.id.tv_usercodeid)).getText().toString());
        // The refreshed user is stored locally, with the IM code and code taken from the server
        // record.
        UserDataBean row = rows().get(0);
        assertEquals(me.tengxuncode, row.getTengxuncode());
        assertEquals(me.code, row.getCode());
        ImageView vip = host.findViewById(R.id.iv_vip);
        waitFor(() -> shadowOf(vip.getDrawable()).getCreatedFromResId() == R.drawable.icon_mine_cip_open);

        tap(host, R.id.tv_usercodeid);
        // The clipboard gets the bare usercode, without the "ID：" label shown in the text view.
        assertEquals(me.usercode, ((ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(VipNewActivityCSSJ.class.getName(), opened(host, R.id.iv_vip));
        assertEquals(EditDataActivityCSSJ.class.getName(), opened(host, R.id.iv_edit_info));
        assertEquals(AccountSafetyActivity.class.getName(), opened(host, R.id.ll_safety));
        assertEquals(MyAuthenticationSJActivity.class.getName(), opened(host, R.id.iv_renzheng));
        assertEquals(AboutUsActivity.class.getName(), opened(host, R.id.ll_about));
        assertEquals(SettingActivityCSSJ.class.getName(), opened(host, R.id.ll_setting));
        assertEquals(ReportActivityCSSJ.class.getName(), opened(host, R.id.ll_report));
        assertEquals(WebViewActivity.class.getName(), opened(host, R.id.ll_pri));
        // Both ll_pri and ll_user open WebViewActivity; only the class is checked, not which page
        // loads.
        assertEquals(WebViewActivity.class.getName(), opened(host, R.id.ll_user));
        tap(host, R.id.head_image_mine);
        Intent profile = nextStarted(host);
        assertEquals(PersonalDetailsActivityCSSJ.class.getName(), profile.getComponent().getClassName());
        // The avatar opens the profile in "self" mode.
        assertEquals("self", profile.getStringExtra("isSelfOrOther"));
        tap(host, R.id.ll_kefu);
        // The customer-service URL must end with the visitorid parameter set to my login name.
        assertTrue(nextStarted(host).getStringExtra("url").endsWith("&visitorid=" + me.loginname));
    }

    @Test
    public void theServersYouthModeStatusDecidesWhichScreenOpens() throws Exception {
        AppServer server = AppTest.server();
        Users.User me = AppTest.account("13800016002", 1, "小周");
        AppTest.loginAs(me);
        MainActivity host = host();

        // With teenagers unset the opening screen starts. After the server record gets teenagers
        // "1", the next tap on the same host starts YouthModeActivity, so the status is read at
        // each tap.
        tap(host, R.id.ll_young);
        assertEquals(YouthModeOpenActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        me.teenagers = "1";
        tap(host, R.id.ll_young);
        assertEquals(YouthModeActivity.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void aWomanWithAnIncompleteProfileIsAskedToCompleteIt() throws Exception {
        Users.User me = AppTest.account("13800016004", 2, "小美");
        // Only the sign is filled in; the prompt lists the voice signature, photos and video wall
        // as still missing.
        me.mysign = "你好";
        AppTest.loginAs(me);
        MainActivity host = host();

        // The prompt is already showing right after the fragment is added, with no wait.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("请完善语音签名，个人形象照片，视频墙信息", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        prompt.findViewById(R.id.btn_confirm).performClick();
        assertEquals(EditDataActivityCSSJ.class.getName(), nextStarted(host).getComponent().getClassName());
    }

    @Test
    public void anUnknownTokenLogsOutToTheLoginScreen() throws Exception {
        AppTest.server();
        // This token is unknown to the server, and the fragment's refresh with it must lead to
        // logout.
        AppTest.storeLogin("expired-token", 1);
        MainActivity host = host();

        Intent login = nextStarted(host);
        assertEquals(PhoneCodeLoginActivity.class.getName(), login.getComponent().getClassName());
        // The logout leaves no stored user rows and finishes the host.
        assertTrue(rows().isEmpty());
        assertTrue(host.isFinishing());
    }

    @Test
    public void logoutClearsTheUserAndOpensTheLoginScreen() throws Exception {
        Users.User me = AppTest.account("13800016003", 2, "小雨");
        AppTest.loginAs(me);
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();

        // logout is static and takes the host activity. It also resets the cached user, so its id
        // then reads 0.
        MineFourFragmentCSSJ1.logout(host);
        assertEquals(PhoneCodeLoginActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        assertTrue(rows().isEmpty());
        assertEquals(0, UserInfoHelper.getUserInfo(host).getData().getId());
    }

    @Test
    public void theFollowAndFanCountsAreTheUsersFollowedAndFollowing() throws Exception {
        Users.User me = AppTest.account("13800016005", 1, "阿杰");
        // After the loop, fan holds the last account made, the only one that follows back.
        Users.User fan = null;
        for (String phone : new String[]{"13800016006", "13800016007"}) {
            fan = AppTest.account(phone, 2, "小美");
            AppTest.call(com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi.APP_appguanzhuandfensi, me.token,
                    "userid", String.valueOf(fan.id), "leixing", "1");
        }
        // One of them follows back, which gives a fan count of 1.
        AppTest.call(com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi.APP_appguanzhuandfensi, fan.token,
                "userid", String.valueOf(me.id), "leixing", "1");
        AppTest.loginAs(me);
        MainActivity host = host();

        TextView follows = host.findViewById(R.id.tv_guanzhu);
        // Waiting on the follow count covers the refresh; the fan count is then read directly.
        waitFor(() -> "关注 2".contentEquals(follows.getText()));
        assertEquals("粉丝 1", ((TextView) host.findViewById(R.id.tv_fans)).getText().toString());
    }
}
