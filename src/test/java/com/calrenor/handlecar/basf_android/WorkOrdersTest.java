/*
 * Tests the home tab's two work lists against a server reset from its seed before each test. The
 * helpers log in through the app's HttpUtil and store the token in the "sp" preferences where
 * screens read it, then build MainActivity with the technician extra. row() lays a ListView out at
 * 1080×1800 so its children exist to inspect. Tests change server state behind the app with
 * HttpUtil calls, using the same token or another staff's, then pull to refresh or click row
 * buttons, and read the result back through detail(). Timers are checked with shownSeconds before
 * and after idleFor moves the main looper's clock.
 */
package com.calrenor.handlecar.basf_android;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.entity.AdaptionSizeTextView;
import com.calrenor.handlecar.basf_android.entity.GongDanDetail_Bean;
import com.calrenor.handlecar.basf_android.entity.Login_back_Bean;
import com.calrenor.handlecar.basf_android.entity.Request_Handlework_Bean;
import com.calrenor.handlecar.basf_android.ui.MainActivity;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: Fragment_shouye with its in-progress (Fragment_shigongzhong) and waiting (Fragment_daishigong) lists. */
public class WorkOrdersTest extends AppTestBase {

    /** Each test starts from the seed, so the tests don't see each other's changes. */
    @Before
    public void freshServer() throws Exception {
        restartServer();
    }

    /**
     * One HttpUtil call that takes a callback, so call() can run any of them the same way.
     */
    interface Req { void send(StringCallback cb); }

    /** Sends one request through the app's HttpUtil and returns the answer. */
    static String call(Req r) throws Exception {
        // A one-element array lets the anonymous callback set the answer. An error becomes "error
        // " plus the exception, so the result is never null once either callback has run.
        final String[] resp = new String[1];
        r.send(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) { resp[0] = "error " + e; }
            @Override public void onResponse(String response, int id) { resp[0] = response; }
        });
        waitFor(() -> resp[0] != null);
        return resp[0];
    }

    /** A session of that staff elsewhere (another phone). */
    static String token(String tel) throws Exception {
        // Every staff logs in with the same two fixed arguments, and only the phone number
        // differs.
        String resp = call(cb -> HttpUtil.login(tel, "123456", "S001", cb));
        // Parses the login answer and returns only its token, without storing it.
        return new Gson().fromJson(resp, Login_back_Bean.class).getData().getToken();
    }

    /** Logs in as the app does and leaves the token where every screen reads it. */
    static String login(String tel) throws Exception {
        String token = token(tel);
        // commit() writes at once, so the next activity built already reads the new token.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        return token;
    }

    static GongDanDetail_Bean.Data detail(String token, int opid) throws Exception {
        // Asks the server for the work order's detail, which the tests use to read status and
        // pause reason.
        return new Gson().fromJson(call(cb -> HttpUtil.GongDanDetail(token, opid, 0, cb)), GongDanDetail_Bean.class).getData();
    }

    /** MainActivity as LoginActivity opens it for a technician: the home tab in front. */
    static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("stafftechnician", 1)).setup().get();
    }

    static void idleFor(int seconds) {
        // Advances the main looper's clock, running the timers due in that span. This is how the
        // tests make rows tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The laid-out row of the list at pos. */
    static View row(ListView lv, int pos) {
        // Scrolls pos into view. The fixed measure and layout then make the ListView create that
        // row's child.
        lv.setSelection(pos);
        lv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 1080, 1800);
        // Children are numbered from the first visible row. Example: pos 5 with row 2 first
        // visible gives child 3.
        return lv.getChildAt(pos - lv.getFirstVisiblePosition());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The time a row shows (hours, minutes and seconds that are shown), in seconds. */
    static int shownSeconds(View row) {
        return shownSeconds(row, R.id.tv_timetik_hour, R.id.tv_timetik_minutes, R.id.tv_timetik_seconds);
    }

    /**
     * ids lists the hour, minute and second views in that order.
     */
    static int shownSeconds(View row, int... ids) {
        int[] unit = {3600, 60, 1};
        int s = 0;
        for (int i = 0; i < 3; i++) {
            if (row.findViewById(ids[i]).getVisibility() == View.VISIBLE) {
                // Hidden fields count as zero. Non-digits are stripped first. Example: hours
                // hidden, minutes "05", seconds "30" gives 5×60 + 30 = 330. A visible field must
                // hold some digit or parseInt throws.
                s += unit[i] * Integer.parseInt(text(row, ids[i]).replaceAll("\\D", ""));
            }
        }
        return s;
    }

    /** Drags the refresh layout down past its header and lets go. */
    static void pull(View layout) {
        // All events share one timestamp. The finger goes down at y 10 and moves in 60 px steps to
        // 600.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 600; y += 60) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Staff 101 has acknowledged its overdue order, so MainActivity raises no overdue alarm. */
    static String login101() throws Exception {
        String t = login("13800000001");
        // Marks overdue order 5004 as read for this staff.
        call(cb -> HttpUtil.setChaoShiYiDu(t, 5004, cb));
        return t;
    }

    /**
     * Request data for setHandleWork. The home test finishes 5004 with flag 3.
     */
    static Request_Handlework_Bean.Data work(int flag, int opid) {
        Request_Handlework_Bean.Data d = new Request_Handlework_Bean.Data();
        d.setOperateflag(flag);
        d.setOpid(opid);
        return d;
    }

    /** The waiting list in front, its first page loaded. */
    static ListView waitingList(MainActivity main) throws Exception {
        TextView rbWaiting = main.findViewById(R.id.rb_daishigong);
        // A "(" in the tab label means the counts have loaded, and the tab is clicked only after
        // that.
        waitFor(() -> rbWaiting.getText().toString().contains("("));
        rbWaiting.performClick();
        ListView lv = main.findViewById(R.id.lv_frag_daishigong);
        // Waits for at least one row before the list settles.
        waitFor(() -> lv.getCount() > 0);
        settle();
        return lv;
    }

    @Test
    public void homeTabShowsListsCountsCountdownOverdueAndPullReloads() throws Exception {
        String t = login101();
        MainActivity main = home();
        TextView rbWorking = main.findViewById(R.id.rb_shigongzhong);
        waitFor(() -> rbWorking.getText().toString().contains("("));
        settle();
        // Staff 101's seed gives 4 orders in progress and 6 waiting.
        assertEquals("施工中(4)", rbWorking.getText().toString());
        assertEquals("待施工(6)", text(main, R.id.rb_daishigong));
        ListView lv = main.findViewById(R.id.lv_frag_shigongzhong);
        assertEquals(4, lv.getCount());
        int red = main.getResources().getColor(R.color.primary_Red);
        // 5001 has time left, 5004 is overdue (red, marked), 5009 is paused
        View r0 = row(lv, 0);
        assertEquals("沪A12345", text(r0, R.id.tv_carPlate));
        assertEquals(View.GONE, r0.findViewById(R.id.tv_chaoshi).getVisibility());
        assertNotEquals(red, ((TextView) r0.findViewById(R.id.tv_timetik_minutes)).getCurrentTextColor());
        View r1 = row(lv, 1);
        assertEquals("沪B67890", text(r1, R.id.tv_carPlate));
        assertEquals(View.VISIBLE, r1.findViewById(R.id.tv_chaoshi).getVisibility());
        assertEquals(red, ((TextView) r1.findViewById(R.id.tv_timetik_minutes)).getCurrentTextColor());
        int running = shownSeconds(row(lv, 0));
        int overdue = shownSeconds(row(lv, 1));
        int paused = shownSeconds(row(lv, 2));
        // Three seconds later, the running row has counted down 3, the overdue row up 3, and the
        // paused row not at all.
        idleFor(3);
        assertEquals(running - 3, shownSeconds(row(lv, 0)));
        assertEquals(overdue + 3, shownSeconds(row(lv, 1)));
        assertEquals(paused, shownSeconds(row(lv, 2)));

        // elsewhere the staff goes off duty and 5004 is finished; a pull shows both
        call(cb -> HttpUtil.postShangXiaBan(t, 1, cb));
        call(cb -> HttpUtil.setHandleWork(t, work(3, 5004), cb));
        pull(main.findViewById(R.id.sf_shiGongZhong));
        // The label dropping from 4 to 3 shows the pull reloaded the list.
        waitFor(() -> rbWorking.getText().toString().equals("施工中(3)"));
        settle();
        assertEquals(3, lv.getCount());
        int offDuty = shownSeconds(row(lv, 0));
        // Off duty, the first row's timer stands still.
        idleFor(3);
        assertEquals(offDuty, shownSeconds(row(lv, 0)));
        // Off duty, the pause and resume buttons ignore clicks.
        assertFalse(row(lv, 0).findViewById(R.id.btn_zanting).isClickable());
        assertFalse(row(lv, 1).findViewById(R.id.btn_huifu).isClickable());
    }

    @Test
    public void inProgressPauseAsksReasonResumeAndFinishAfterConfirm() throws Exception {
        String t = login101();
        MainActivity main = home();
        TextView rbWorking = main.findViewById(R.id.rb_shigongzhong);
        waitFor(() -> rbWorking.getText().toString().contains("("));
        ListView lv = main.findViewById(R.id.lv_frag_shigongzhong);

        // Pausing opens a dialog. et_1 takes the reason and its second button sends it.
        row(lv, 0).findViewById(R.id.btn_zanting).performClick();
        ((EditText) dialog().findViewById(R.id.et_1)).setText("等待配件到货");
        dialog().findViewById(R.id.btn_ios_alert_second).performClick();
        waitFor(() -> "暂停中".equals(detail(t, 5001).getStatusstr()));
        // The typed reason is stored on the server.
        assertEquals("等待配件到货", detail(t, 5001).getPausereason());
        // the list reloads: 5001 is now a paused row (last), with its resume button
        waitFor(() -> "沪A12345".equals(text(row(lv, 2), R.id.tv_carPlate)));
        View paused = row(lv, 2);
        assertEquals(View.VISIBLE, paused.findViewById(R.id.btn_huifu).getVisibility());

        paused.findViewById(R.id.btn_huifu).performClick();
        // In the resume dialog, the second button confirms.
        dialog().findViewById(R.id.btn_ios_alert_second).performClick();
        waitFor(() -> "施工中".equals(detail(t, 5001).getStatusstr()));
        waitFor(() -> "沪A12345".equals(text(row(lv, 0), R.id.tv_carPlate)));

        row(lv, 0).findViewById(R.id.btn_wancheng).performClick();
        // In the finish dialog the second button cancels, so the status stays unchanged after a
        // second of idling.
        dialog().findViewById(R.id.btn_ios_alert_second).performClick();   // cancel
        idleFor(1);
        assertEquals("施工中", detail(t, 5001).getStatusstr());
        row(lv, 0).findViewById(R.id.btn_wancheng).performClick();
        dialog().findViewById(R.id.btn_ios_alert_first).performClick();    // confirm
        waitFor(() -> "已完成".equals(detail(t, 5001).getStatusstr()));
        // Finishing removes the row: the count goes from 4 to 3.
        waitFor(() -> rbWorking.getText().toString().equals("施工中(3)"));
        assertEquals(3, lv.getCount());

        // a refusal (the staff went off duty elsewhere) shows the server's message
        call(cb -> HttpUtil.postShangXiaBan(t, 1, cb));
        // Off duty, the server refuses the resume and its message is shown. 5009 stays paused.
        row(lv, 1).findViewById(R.id.btn_huifu).performClick();
        dialog().findViewById(R.id.btn_ios_alert_second).performClick();
        waitFor(() -> "请先上班".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂停中", detail(t, 5009).getStatusstr());
    }

    @Test
    public void waitingStartSendsOperateflag0AndReloads() throws Exception {
        // Staff 102 has nothing in progress, so the empty view shows.
        String t = login("13800000002");
        MainActivity main = home();
        ListView lv = waitingList(main);
        assertEquals("施工中(0)", text(main, R.id.rb_shigongzhong));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_ShiGongZhong_NoData).getVisibility());
        // 5011 (not this staff's skill: skip only) first, then 5007; off duty greys both
        View r = row(lv, 1);
        assertEquals("沪C24680", text(r, R.id.tv_carPlate));
        // The skip-only row has no start button.
        assertEquals(View.GONE, row(lv, 0).findViewById(R.id.btn_kaishishigong_green).getVisibility());
        // Off duty, neither start nor skip reacts.
        assertFalse(r.findViewById(R.id.btn_kaishishigong_green).isClickable());
        assertFalse(row(lv, 0).findViewById(R.id.btn_tiaoGuo_red).isClickable());

        call(cb -> HttpUtil.postShangXiaBan(t, 0, cb));   // on duty; a pull shows it
        pull(main.findViewById(R.id.sf_daiShiGong));
        // After the pull, the start button becomes clickable.
        waitFor(() -> row(lv, 1).findViewById(R.id.btn_kaishishigong_green).isClickable());

        // someone else skipped 5011 meanwhile: the server's refusal shows
        String other = token("13800000001");
        // Skips work order 1005 from the other session, so the app's own skip then fails.
        call(cb -> HttpUtil.passDaiShiGong(other, 1005, 1, cb));
        row(lv, 0).findViewById(R.id.btn_tiaoGuo_red).performClick();
        waitFor(() -> "该工序当前不可跳过".equals(ShadowToast.getTextOfLatestToast()));

        row(lv, 1).findViewById(R.id.btn_kaishishigong_green).performClick();
        // In the start dialog, the first button confirms.
        dialog().findViewById(R.id.btn_ios_alert_first).performClick();
        waitFor(() -> "施工中".equals(detail(t, 5007).getStatusstr()));
        TextView rbWorking = main.findViewById(R.id.rb_shigongzhong);
        waitFor(() -> rbWorking.getText().toString().equals("施工中(1)"));
        // The started order leaves the waiting list.
        assertNotEquals("沪C24680", text(row(lv, 0), R.id.tv_carPlate));
    }

    @Test
    public void waitingSimultaneousStartAndSkip() throws Exception {
        String t = login101();
        MainActivity main = home();
        ListView lv = waitingList(main);
        // steps not yet dispatched show the wait for the step before: 5010's (paused) stands still,
        // 5002's counts down, 5005's (its step before is overdue) counts the overrun up
        int[] red = {R.id.tv_timetik_hour_red, R.id.tv_timetik_minutes_red, R.id.tv_timetik_seconds_red};
        int[] waits = {shownSeconds(row(lv, 3), red), shownSeconds(row(lv, 4), red), shownSeconds(row(lv, 5), red)};
        // After two seconds, the paused wait is unchanged, the running wait is 2 less, and the
        // overdue wait is 2 more.
        idleFor(2);
        assertEquals(waits[0], shownSeconds(row(lv, 3), red));
        assertEquals(waits[1] - 2, shownSeconds(row(lv, 4), red));
        assertEquals(waits[2] + 2, shownSeconds(row(lv, 5), red));
        // 5011: 钣金 can't run alongside work (skip only); 5007: 喷漆 can
        View skipOnly = row(lv, 0);
        assertEquals("沪E11223", text(skipOnly, R.id.tv_carPlate));
        // The skip-only row offers no simultaneous start.
        assertEquals(View.GONE, skipOnly.findViewById(R.id.btn_tongshishigong).getVisibility());
        skipOnly.findViewById(R.id.btn_tiaoGuo_red).performClick();
        // Its skip takes effect on the server, and the list reloads with 5007 first.
        waitFor(() -> "已跳过".equals(detail(t, 5011).getStatusstr()));
        waitFor(() -> "沪C24680".equals(text(row(lv, 0), R.id.tv_carPlate)));

        row(lv, 0).findViewById(R.id.btn_tongshishigong).performClick();
        dialog().findViewById(R.id.btn_ios_alert_first).performClick();
        waitFor(() -> "施工中".equals(detail(t, 5007).getStatusstr()));
        TextView rbWorking = main.findViewById(R.id.rb_shigongzhong);
        // Starting alongside the current work adds to it: 4 in progress becomes 5.
        waitFor(() -> rbWorking.getText().toString().equals("施工中(5)"));
    }

    @Test
    public void interruptedRowsOfferNoActionOrSkipOnly() throws Exception {
        String t = login101();
        MainActivity main = home();
        ListView lv = main.findViewById(R.id.lv_frag_shigongzhong);
        // The 4 in-progress rows must be loaded before row 3 is read.
        waitFor(() -> lv.getCount() == 4);
        // 5016: interrupted by the shop while this staff holds it
        View held = row(lv, 3);
        assertEquals("沪G77889", text(held, R.id.tv_carPlate));
        assertEquals(View.VISIBLE, held.findViewById(R.id.tv_zhongduan).getVisibility());
        // INVISIBLE hides the buttons but keeps their space.
        for (int id : new int[] {R.id.btn_zanting, R.id.btn_wancheng, R.id.btn_huifu}) {
            assertEquals(View.INVISIBLE, held.findViewById(id).getVisibility());
        }
        // 5018: interrupted and held by nobody: waits with its skip button only
        ListView waiting = waitingList(main);
        View w = row(waiting, 2);
        assertEquals("沪H99001", text(w, R.id.tv_carPlate));
        assertEquals(View.VISIBLE, w.findViewById(R.id.tv_daiShiGong_zhongDuan).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.btn_kaishishigong_green).getVisibility());
        w.findViewById(R.id.btn_tiaoGuo_red).performClick();
        waitFor(() -> "已跳过".equals(detail(t, 5018).getStatusstr()));
        // Skipping 5018 leaves 5019 waiting.
        assertEquals("待施工", detail(t, 5019).getStatusstr());
        // After the reload, row 2 is no longer an interrupted one.
        waitFor(() -> row(waiting, 2).findViewById(R.id.tv_daiShiGong_zhongDuan).getVisibility() == View.GONE);
    }

    @Test
    public void aFailedDutyCheckEndsThePullAndAListArrivingAfterLeavingChangesNothing() throws Exception {
        login101();
        // the duty-state request fails on the network
        OkHttpUtils.initClient(localClient(server.port(), chain -> {
            // Only the duty-state request fails. Every other path reaches the server.
            if (chain.request().url().encodedPath().endsWith("/getofficestatus")) throw new java.io.IOException("no network");
            return chain.proceed(chain.request());
        }));
        MainActivity main = home();
        settle();
        SmartRefreshLayout sf = main.findViewById(R.id.sf_shiGongZhong);
        pull(sf);
        // The pull starts a refresh.
        assertTrue(sf.isRefreshing());
        settle();
        // The refresh ends even though the duty check failed.
        assertFalse(sf.isRefreshing());

        // the list answers after the user has left the screen
        CountDownLatch go = new CountDownLatch(1);
        // Holds the list's answer until the screen is destroyed, then releases it. Passing means
        // nothing threw.
        OkHttpUtils.initClient(localClient(server.port(), holdUntil("/workinglist", go)));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("stafftechnician", 1)).setup();
        waitForCall("/workinglist");
        c.pause().stop().destroy();
        go.countDown();
        settle();
    }

    @Test
    public void rowTextKeepsItsSizeOverItsOwnLineBreaks() {
        AdaptionSizeTextView v = new AdaptionSizeTextView(RuntimeEnvironment.getApplication());
        // Sets the size in pixels, so 40 is compared as given.
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        v.setText("上一工序\n张三");
        // Three layout passes, each with a global-layout callback, check that the size does not
        // shrink over repeated passes.
        for (int i = 0; i < 3; i++) layOut(v);
        // The explicit line break gives exactly 2 lines at 40 px within 300 px.
        assertEquals(2, v.getLineCount());
        assertEquals(40, v.getTextSize(), 0);
    }

    /** One layout pass of a 300px wide row, with the listeners a device calls after it. */
    private static void layOut(View v) {
        // Fixed width and unspecified height, so the view picks its own height.
        v.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, 300, v.getMeasuredHeight());
        // Devices call the global-layout listeners after layout. Robolectric needs this explicit
        // call.
        v.getViewTreeObserver().dispatchOnGlobalLayout();
    }
}
