/*
 * Logs in through HttpUtil directly, opens one of four screens, and walks the logout path from
 * each one: settings button, popup, logout row, then confirm in the dialog. After each logout the
 * test expects the login screen to be started and the old token to be refused by the duty-state
 * request. login and logOut share nothing but the "sp" preferences, where the token is written
 * before the screen is built. The accounts differ by screen: 13800000002 for the main and
 * work-detail screens, 13800000003 for the two leave screens.
 */
package com.calrenor.handlecar.basf_android;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.calrenor.handlecar.basf_android.entity.Login_back_Bean;
import com.calrenor.handlecar.basf_android.entity.bean.Base_Bean;
import com.calrenor.handlecar.basf_android.ui.LoginActivity;
import com.calrenor.handlecar.basf_android.ui.MainActivity;
import com.calrenor.handlecar.basf_android.ui.QingJiaHomeActivity;
import com.calrenor.handlecar.basf_android.ui.QingJia_Activity;
import com.calrenor.handlecar.basf_android.ui.ShiGongXiangQingActivity;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.Call;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Logout from the settings popup: confirming sends logoff and returns to the login screen. */
public class LogoutTest extends AppTestBase {

    /** Logs in through the app's HttpUtil and keeps the token where every screen reads it. */
    private static String login(String tel) throws Exception {
        // A one-slot array lets the anonymous callback hand the token back; onError leaves it
        // null, so the wait below is only met by a successful answer.
        String[] token = new String[1];
        HttpUtil.login(tel, "123456", "S001", new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) { }
            @Override public void onResponse(String r, int id) {
                token[0] = new Gson().fromJson(r, Login_back_Bean.class).getData().getToken();
            }
        });
        waitFor(() -> token[0] != null);
        // commit writes synchronously, so the screen built right after this reads the new token.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", 0).edit().putString("token", token[0]).commit();
        return token[0];
    }

    /** Popup, logout row, confirm; then the login screen opens and the token no longer works. */
    private static void logOut(Activity screen, String token) throws Exception {
        screen.findViewById(R.id.iv_setting).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.ll_logout).performClick();
        // The popup closes as soon as the logout row is tapped, before the confirm dialog appears.
        assertFalse(pop.isShowing());
        // The second button of the dialog confirms the logout; the test never taps the first one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ios_alert_second).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // -1 stands for no answer yet, so the wait ends once any status has been parsed.
        int[] status = {-1};
        HttpUtil.getShangBanState(token, new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) { }
            @Override public void onResponse(String r, int id) {
                status[0] = new Gson().fromJson(r, Base_Bean.class).getStatus();
            }
        });
        waitFor(() -> status[0] != -1);
        // Any status other than 1 counts as refused, which shows that the server dropped the token
        // during logoff.
        assertNotEquals(1, status[0]);
    }

    @Test
    public void fromMain() throws Exception {
        String token = login("13800000002");
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("stafftechnician", 1)).setup().get();
        logOut(main, token);
        // Only the main screen is also required to finish itself; for the other screens the test
        // checks just that the login screen is started.
        assertTrue(main.isFinishing());
    }

    @Test
    public void fromWorkDetail() throws Exception {
        String token = login("13800000002");
        // The detail screen is opened with the same extras that the app passes to it: an order
        // opid, a team and a work type.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShiGongXiangQingActivity.class)
                .putExtra("opid", 5007).putExtra("teamid", 1).putExtra("shigong_type", 1);
        logOut(Robolectric.buildActivity(ShiGongXiangQingActivity.class, i).setup().get(), token);
    }

    @Test
    public void fromLeave() throws Exception {
        String token = login("13800000003");
        // "frag" 2 chooses which part of the leave screen is shown on opening.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QingJia_Activity.class).putExtra("frag", 2);
        logOut(Robolectric.buildActivity(QingJia_Activity.class, i).setup().get(), token);
    }

    @Test
    public void fromLeaveHome() throws Exception {
        String token = login("13800000003");
        logOut(Robolectric.buildActivity(QingJiaHomeActivity.class).setup().get(), token);
    }
}
