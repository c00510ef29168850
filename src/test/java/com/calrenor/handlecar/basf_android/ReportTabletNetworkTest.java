/*
 * Robolectric tests for three things: the report tab of MainActivity, how screens size themselves
 * on tablet and phone configurations, and what the app does when the connectivity broadcast
 * arrives. reportTab opens the report tab the way the login screen does, and the report tests read
 * its counters. hours gives the opening-hours label a test should expect for any start date. sizes
 * builds the login, work-order detail, leave list, two leave forms and report screens one after
 * another and packs their heights, margins and font scales into one array. Each configuration test
 * then compares that array against fixed numbers.
 */
package com.calrenor.handlecar.basf_android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.calrenor.handlecar.basf_android.ui.LoginActivity;
import com.calrenor.handlecar.basf_android.ui.MainActivity;
import com.calrenor.handlecar.basf_android.ui.QingJiaHomeActivity;
import com.calrenor.handlecar.basf_android.ui.QingJia_Activity;
import com.calrenor.handlecar.basf_android.ui.ShiGongXiangQingActivity;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.CountDownLatch;

import static com.calrenor.handlecar.basf_android.LeaveTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ReportTabletNetworkTest extends AppTestBase {

    /** MainActivity as the login screen opens it, with the report tab chosen in the bottom bar. */
    static MainActivity reportTab() throws Exception {
        // The stafftechnician extra of 1 is the same intent the other tests pass. setup() runs
        // create, start and resume before the bottom bar is touched.
        MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("stafftechnician", 1)).setup().get();
        ((ViewGroup) m.findViewById(R.id.tl_main)).getChildAt(4).performClick();
        // Runs the main-looper tasks posted by the click, so the title has been switched before it
        // is compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(m.getString(R.string.bottom_report), text(m, R.id.tv_title));
        return m;
    }

    /** Opening hours of the store (08:30-18:00) over the days from start to today, as the report shows them. */
    static String hours(LocalDate start) {
        // Counts both ends of the range, at 9.5 hours a day. Example: a start three days ago gives
        // between = 3, plus 1 is 4 days, and 4 × 9.5 = 38.0.
        double h = (ChronoUnit.DAYS.between(start, LocalDate.now()) + 1) * 9.5;
        // A whole number such as 38.0 equals its rint and prints as "38". A value such as 9.5
        // (today alone) keeps its fraction and prints as "9.5".
        return "营业工时 " + (h == Math.rint(h) ? String.valueOf((long) h) : String.valueOf(h)) + "h";
    }

    @Test
    public void reportTabShowsTotalsAndEachTickedPeriodWithItsRange() throws Exception {
        // Logs in as the staff whose one finished step the counts below describe.
        LeaveTest.login("13800000002");
        MainActivity m = reportTab();
        // staff 102 finished one step (order 1006, 2 panels, on time) three days ago
        LocalDate today = LocalDate.now(), finished = today.minusDays(3);
        // The repair count turning to "1" marks the report's arrival, so the fields read after it
        // are all filled.
        waitFor(() -> text(m, R.id.tv_baobiao_weixiu_count).equals("1"));
        assertEquals("2", text(m, R.id.tv_baobiao_weixiu_mian_count));
        assertEquals("0", text(m, R.id.tv_zuoyemian_banjin_count));
        assertEquals("2", text(m, R.id.tv_zuoye_penqi_count));
        // With no period ticked, the hours cover the finished day to today. That is 4 days, so the
        // label reads 38h.
        assertEquals(hours(finished), text(m, R.id.tv_baobiao_yingye));
        assertEquals("1", text(m, R.id.tv_baobiao_jishi_wancheng_count));
        assertEquals("0", text(m, R.id.tv_baobiao_chaoshi_wancheng_count));
        // The date line stays hidden while the totals are shown.
        assertEquals(android.view.View.GONE, m.findViewById(R.id.tv_baobiao_date).getVisibility());

        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        int[] boxes = {R.id.cb_day, R.id.cb_week, R.id.cb_month, R.id.cb_year};
        // Same order as boxes: today, this week's Monday, the first of the month, the first of the
        // year.
        LocalDate[] starts = {today, today.with(DayOfWeek.MONDAY), today.withDayOfMonth(1), today.withDayOfYear(1)};
        for (int i = 0; i < 4; i++) {
            ((CheckBox) m.findViewById(boxes[i])).performClick();
            for (int j = 0; j < 4; j++) {
                // Only box i may be ticked after clicking it, so a new tick must clear the
                // previous one.
                assertEquals(i == j, ((CheckBox) m.findViewById(boxes[j])).isChecked());
            }
            String expected = hours(starts[i]);
            // Copied into a final local so that the lambda can read it.
            waitFor(() -> text(m, R.id.tv_baobiao_yingye).equals(expected));
            // The step three days ago counts only when it falls inside the period. The day period
            // (start today) always gives "0". The week period gives "0" or "1" depending on the
            // weekday.
            assertEquals(finished.isBefore(starts[i]) ? "0" : "1", text(m, R.id.tv_baobiao_weixiu_count));
            assertEquals(android.view.View.VISIBLE, m.findViewById(R.id.tv_baobiao_date).getVisibility());
            // The day period shows one date. The others show start~today, for example the first of
            // the month ~ today.
            assertEquals(i == 0 ? f.format(today) : f.format(starts[i]) + "~" + f.format(today), text(m, R.id.tv_baobiao_date));
        }
        // unticking the last period goes back to the totals
        ((CheckBox) m.findViewById(R.id.cb_year)).performClick();
        // The label must return to the 38h-style total measured from the finished day.
        waitFor(() -> text(m, R.id.tv_baobiao_yingye).equals(hours(finished)));
        assertEquals("1", text(m, R.id.tv_baobiao_weixiu_count));
        assertEquals(android.view.View.GONE, m.findViewById(R.id.tv_baobiao_date).getVisibility());
    }

    @Test
    public void anUnreadableReportShowsTheFailureAndOneArrivingAfterLeavingChangesNothing() throws Exception {
        LeaveTest.login("13800000002");
        // the server answers the report with an empty body
        OkHttpUtils.initClient(localClient(server.port(), chain -> chain.request().url().encodedPath().endsWith("/kpi")
                ? new okhttp3.Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(200)
                        .message("OK").body(okhttp3.ResponseBody.create(null, "")).build()
                : chain.proceed(chain.request())));
        // From here on, the report request gets a 200 answer with an empty body, while every other
        // path goes to the server.
        MainActivity m = reportTab();
        settle();
        // The failure layout replaces the report's scroll view.
        assertEquals(View.VISIBLE, m.findViewById(R.id.rl_baobiao_fail).getVisibility());
        assertEquals(View.GONE, m.findViewById(R.id.sv_baobiao).getVisibility());

        // a slow report answers after the user has left the screen
        CountDownLatch go = new CountDownLatch(1);
        // The /kpi answer is held on the latch go, which is released only once the activity is
        // gone.
        OkHttpUtils.initClient(localClient(server.port(), holdUntil("/kpi", go)));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("stafftechnician", 1)).setup();
        ((ViewGroup) c.get().findViewById(R.id.tl_main)).getChildAt(4).performClick();
        // The report request must already be out before teardown, or the late-answer case would
        // not happen.
        waitForCall("/kpi");
        // Takes the activity through its whole teardown while its request waits.
        c.pause().stop().destroy();
        // Lets the held answer through to the destroyed screen. The test passes as long as
        // handling it throws nothing.
        go.countDown();
        settle();
    }

    @Test
    public void reportFailureShowsTheServersMessage() throws Exception {
        // Stores an unusable token under "token" in the "sp" preferences before the screen starts.
        // commit() writes it at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        MainActivity m = reportTab();
        // The server's refusal text has to reach the user as a toast.
        waitFor(() -> ShadowToast.showedToast("无效登录信息"));
    }

    /** Sizes of the login, work-order detail, leave and report screens, and each screen's font scale. */
    static float[] sizes() throws Exception {
        // The login screen is built before any login, as the app shows it first.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LeaveTest.login("13800000001");
        // The detail screen needs an opid, a teamid and a shigong_type. Work order 5007 is used
        // here.
        Activity detail = Robolectric.buildActivity(ShiGongXiangQingActivity.class,
                new Intent().putExtra("opid", 5007).putExtra("teamid", 1).putExtra("shigong_type", 1)).setup().get();
        Activity home = Robolectric.buildActivity(QingJiaHomeActivity.class).setup().get();
        ListView lv = home.findViewById(R.id.lv_qingjiaguanli);
        // The list rows are prepared so that child 0 has a laid-out rl_time to measure.
        LeaveTest.rows(lv, 2);
        Activity apply = Robolectric.buildActivity(QingJia_Activity.class, new Intent().putExtra("frag", 2)).setup().get();
        Activity leave = Robolectric.buildActivity(QingJia_Activity.class,
                new Intent().putExtra("frag", 1).putExtra("qingjiaType", 1).putExtra("faid", 1).putExtra("reason", "家中有事")).setup().get();
        // Switches to the staff whose report tab the report tests use.
        LeaveTest.login("13800000002");
        MainActivity report = reportTab();
        // Ten pixel sizes come first, then three font scales. Both configuration tests list their
        // expected values in this order.
        return new float[]{
                login.findViewById(R.id.rl_number).getLayoutParams().height,
                login.findViewById(R.id.btn_login).getLayoutParams().height,
                detail.findViewById(R.id.rl_base_info_container).getLayoutParams().height,
                detail.findViewById(R.id.fm_shigong_bottom).getLayoutParams().height,
                home.findViewById(R.id.btn_woyaoqingjia).getLayoutParams().height,
                lv.getChildAt(0).findViewById(R.id.rl_time).getLayoutParams().height,
                apply.findViewById(R.id.btn_qingjiashenqing).getLayoutParams().height,
                leave.findViewById(R.id.btn_qingjiashenqing).getLayoutParams().height,
                ((ViewGroup.MarginLayoutParams) report.findViewById(R.id.rl_one_top).getLayoutParams()).topMargin,
                ((ViewGroup.MarginLayoutParams) report.findViewById(R.id.ll_one_bottom).getLayoutParams()).bottomMargin,
                font(login), font(detail), font(report)};
    }

    /** The font scale a screen's resources give, starting from the system's (the screens share one configuration). */
    static float font(Activity a) {
        // The application's resources hold the system configuration that each screen starts from.
        android.content.res.Resources app = RuntimeEnvironment.getApplication().getResources();
        android.content.res.Configuration c = app.getConfiguration();
        // Resets the shared configuration to 1 so that any other scale must come from the screen's
        // own resources.
        c.fontScale = 1f;
        app.updateConfiguration(c, app.getDisplayMetrics());
        // 1.1 here means the screen applied its own fixed scale. 1 means it kept the system scale.
        return a.getResources().getConfiguration().fontScale;
    }

    /**
     * A 1280×720 landscape tablet at xhdpi. Every pixel value is 2 px per dp, so 140 is a 70 dp
     * height. The tolerance is 0.001.
     */
    @Test
    @Config(qualifiers = "sw720dp-w1280dp-h720dp-land-xhdpi")
    public void onATabletTheScreensTakeTheirTabletSizesAndFixedFontScale() throws Exception {
        // dp of the tablet sizes, at xhdpi two pixels each
        assertArrayEquals(new float[]{140, 200, 90, 160, 200, 120, 200, 200, 30, 66, 1.1f, 1.1f, 1.1f}, sizes(), 0.001f);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void onAPhoneTheScreensKeepTheLayoutSizes() throws Exception {
        // On a phone at xhdpi, the layouts' own sizes apply and every font scale stays at 1.
        assertArrayEquals(new float[]{112, 96, 80, 100, 100, 72, 100, 100, 20, 20, 1f, 1f, 1f}, sizes(), 0.001f);
    }

    @Test
    public void losingTheConnectionShowsNoNetworkToast() {
        // No activity is built. Only the application receives the broadcasts.
        Context app = RuntimeEnvironment.getApplication();
        Intent lost = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED))
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true); // no other network is left
        // A disconnected wifi network together with EXTRA_NO_CONNECTIVITY means no connection is
        // left at all.
        app.sendBroadcast(lost);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Idling the looper above delivers the broadcast, so the toast is already shown.
        assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts makes the null below mean that reconnecting showed none.
        ShadowToast.reset();
        Intent back = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(back);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A returning connection must show no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
