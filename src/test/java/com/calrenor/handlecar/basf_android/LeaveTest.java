/*
 * Robolectric tests of the leave screens, run against the local API server from AppTestBase: the
 * home list and history, the application form, the detail with withdraw, a failed reload, the wait
 * for store hours, and recreation. Every test logs in through HttpUtil and stores the token in the
 * "sp" preferences before it builds a screen, because each screen reads the token when it is
 * created. Server answers are delivered on the main looper, so after a click a test waits with
 * call, rows or waitFor, all of which idle that looper. Expected dates come from dayPlus, counted
 * from the day the tests run.
 */
package com.calrenor.handlecar.basf_android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.entity.Login_back_Bean;
import com.calrenor.handlecar.basf_android.fragment.Fragment_qingjiashenqing;
import com.calrenor.handlecar.basf_android.ui.MainActivity;
import com.calrenor.handlecar.basf_android.ui.QingJiaHomeActivity;
import com.calrenor.handlecar.basf_android.ui.QingJia_Activity;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server lives for the whole class and is never restarted, so the tests that create or
 * withdraw requests log in as other staff, second and third numbers, and the first staff's seeded
 * requests stay as the other tests count them.
 */
public class LeaveTest extends AppTestBase {

    /** Logs in through the app's HttpUtil and stores the token where every screen reads it. */
    static String login(String tel) throws Exception {
        // The password and the third argument are the same for every staff member; only the phone
        // number picks whose data the test sees.
        String token = new Gson().fromJson(call(cb -> HttpUtil.login(tel, "123456", "S001", cb)), Login_back_Bean.class).getData().getToken();
        // commit() rather than apply(), so the token is in place before the next line builds a
        // screen that reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        return token;
    }

    /**
     * Wraps one HttpUtil request so that call() can supply the callback and wait for it.
     */
    interface Req { void send(StringCallback cb); }

    static String call(Req r) throws Exception {
        // A one-element array, because the anonymous callback and the waitFor lambda may only
        // share an effectively final variable.
        final String[] resp = new String[1];
        r.send(new StringCallback() {
            // An error is turned into text starting with "error " so the wait ends at once instead
            // of timing out, and callers see that text as the reply.
            @Override public void onError(Call call, Exception e, int id) { resp[0] = "error " + e; }
            @Override public void onResponse(String response, int id) { resp[0] = response; }
        });
        // Idles the main looper, where the callbacks arrive, until a reply or error is set; it
        // fails with AssertionError after 10 seconds.
        waitFor(() -> resp[0] != null);
        return resp[0];
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int color(Context c, int colorRes) {
        return c.getResources().getColor(colorRes);
    }

    /**
     * Gives the drawable resource id that a view's background was inflated from, so a row's colour
     * bar can be compared with R.drawable ids.
     */
    static int bg(View v) {
        Drawable d = v.getBackground();
        return shadowOf(d).getCreatedFromResId();
    }

    /** Rows of a leave list once its answer has arrived (footer excluded). */
    static List<View> rows(ListView lv, int count) throws Exception {
        // The adapter count includes the footer view, so footers are subtracted. For example, two
        // requests plus the history footer give 3 - 1 = 2.
        waitFor(() -> lv.getAdapter().getCount() - lv.getFooterViewsCount() >= count);
        // Robolectric does not lay out a ListView by itself; populateItems creates its child rows
        // so they can be read.
        shadowOf(lv).populateItems();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            // Only children that have a status text count as request rows, which leaves the footer
            // out.
            if (lv.getChildAt(i).findViewById(R.id.tv_shenhe_zhuangtai) != null) rows.add(lv.getChildAt(i));
        }
        // The count must match exactly, so a list with extra rows fails here and not in a later
        // assertion.
        assertEquals(count, rows.size());
        return rows;
    }

    static QingJia_Activity open(Intent i) {
        // setup() runs the lifecycle up to a visible, resumed activity, which also starts the
        // screen's first requests.
        return Robolectric.buildActivity(QingJia_Activity.class, i).setup().get();
    }

    static String dayPlus(int days, String pattern) {
        Calendar c = Calendar.getInstance();
        // Adds whole days to the current date, so dayPlus(-1, "yyyy-MM-dd") is yesterday in the
        // default time zone.
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat(pattern).format(c.getTime());
    }

    @Test
    public void leaveHomeShowsOpenRequestsWithStatusColoursAndOpensDetailHistoryAndApplication() throws Exception {
        login("13800000001");
        QingJiaHomeActivity home = Robolectric.buildActivity(QingJiaHomeActivity.class).setup().get();
        ListView lv = home.findViewById(R.id.lv_qingjiaguanli);
        // The first staff member has two open requests; closed ones appear only in the history.
        List<View> rows = rows(lv, 2);
        // pending request 1 (applied a day ago) above approved request 4, newest first
        View pending = rows.get(0), approved = rows.get(1);
        assertEquals("申请中", text(pending, R.id.tv_shenhe_zhuangtai));
        assertEquals(color(home, R.color.primary_Blue), ((TextView) pending.findViewById(R.id.tv_shenhe_zhuangtai)).getCurrentTextColor());
        assertEquals(R.drawable.corners_blue, bg(pending.findViewById(R.id.ll_left_color)));
        assertEquals("家中有事", text(pending, R.id.tv_qingjia_shiyou));
        // The range text is "start ~ end". Two full days from 08:30 to 18:00 give "2" on the next
        // line.
        assertEquals(dayPlus(3, "yyyy-MM-dd") + " 08:30 ~ " + dayPlus(4, "yyyy-MM-dd") + " 18:00", text(pending, R.id.tv_qingjia_riqi));
        assertEquals("2", text(pending, R.id.tv_qingjia_days));
        // Only the first 10 characters, the date, are checked, because the time of day depends on
        // the server.
        assertEquals(dayPlus(-1, "yyyy-MM-dd"), text(pending, R.id.tv_qingjia_time).substring(0, 10));
        assertEquals("已批准", text(approved, R.id.tv_shenhe_zhuangtai));
        assertEquals(color(home, R.color.primary_Green), ((TextView) approved.findViewById(R.id.tv_shenhe_zhuangtai)).getCurrentTextColor());
        assertEquals(R.drawable.corners_green, bg(approved.findViewById(R.id.ll_left_color)));
        assertEquals("年假", text(approved, R.id.tv_qingjia_shiyou));

        // Position 1 is the second data row. The detail gets frag 1, qingjiaType 1 for a list
        // entry, the request's faid and its reason.
        lv.performItemClick(approved, 1, 1);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(QingJia_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("frag", -1));
        assertEquals(1, detail.getIntExtra("qingjiaType", -1));
        assertEquals(4, detail.getIntExtra("faid", -1));
        assertEquals("年假", detail.getStringExtra("reason"));

        // the footer row opens the history, the button the application
        View foot = lv.getChildAt(lv.getChildCount() - 1);
        assertNull(foot.findViewById(R.id.tv_shenhe_zhuangtai));
        // A list item click on the footer starts nothing; only the footer's own click listener
        // opens the history with frag 0.
        lv.performItemClick(foot, 2, 2);
        assertNull(shadowOf(home).getNextStartedActivity());
        foot.performClick();
        Intent history = shadowOf(home).getNextStartedActivity();
        assertEquals(QingJia_Activity.class.getName(), history.getComponent().getClassName());
        assertEquals(0, history.getIntExtra("frag", -1));
        // The apply button opens the same activity with frag 2, the application form.
        home.findViewById(R.id.btn_woyaoqingjia).performClick();
        Intent apply = shadowOf(home).getNextStartedActivity();
        assertEquals(QingJia_Activity.class.getName(), apply.getComponent().getClassName());
        assertEquals(2, apply.getIntExtra("frag", -1));

        // the history: closed requests, rejected in red; a row opens its detail as type 2
        QingJia_Activity hist = open(history);
        assertEquals(hist.getString(R.string.title_middle_Leave_History), text(hist, R.id.tv_title));
        // The history has no bottom button, unlike the form.
        assertEquals(View.GONE, hist.findViewById(R.id.btn_qingjiashenqing).getVisibility());
        ListView hl = hist.findViewById(R.id.lv_qingjialishi);
        List<View> closed = rows(hl, 2);
        assertEquals("已驳回", text(closed.get(0), R.id.tv_shenhe_zhuangtai));
        assertEquals(color(hist, R.color.primary_Red), ((TextView) closed.get(0).findViewById(R.id.tv_shenhe_zhuangtai)).getCurrentTextColor());
        assertEquals(R.drawable.corners_red, bg(closed.get(0).findViewById(R.id.ll_left_color)));
        assertEquals("已批准", text(closed.get(1), R.id.tv_shenhe_zhuangtai));
        // The history has no footer ahead of its rows, so position 0 is the first row. It opens as
        // type 2 with faid 3, the rejected request.
        hl.performItemClick(closed.get(0), 0, 0);
        Intent d2 = shadowOf(hist).getNextStartedActivity();
        assertEquals(1, d2.getIntExtra("frag", -1));
        assertEquals(2, d2.getIntExtra("qingjiaType", -1));
        assertEquals(3, d2.getIntExtra("faid", -1));
        hist.findViewById(R.id.tv_shangban).performClick();
        assertTrue(hist.isFinishing());
    }

    /**
     * Depth-first search in child order; index picks among the matches and throws if there are
     * fewer.
     */
    static View find(View v, Class<?> c, int index) {
        List<View> out = new ArrayList<>();
        collect(v, c, out);
        return out.get(index);
    }

    static void collect(View v, Class<?> c, List<View> out) {
        if (c.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), c, out);
    }

    /** Opens the picker behind a date row, sets day, hour and minute, and confirms; returns the hour and minute ranges. */
    static int[] pick(Activity a, int row, int daysAhead, int hour, int minute) {
        a.findViewById(row).performClick();
        // The click must have opened a picker dialog synchronously, which means the store hours
        // have already arrived.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View root = d.getWindow().getDecorView();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        ((DatePicker) find(root, DatePicker.class, 0)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Relies on the order of the dialog's views: the first NumberPicker found is taken as the
        // hour and the second as the minute.
        NumberPicker hp = (NumberPicker) find(root, NumberPicker.class, 0);
        NumberPicker mp = (NumberPicker) find(root, NumberPicker.class, 1);
        // as a user turns it: the minute column follows the hour
        ReflectionHelpers.callInstanceMethod(hp, "setValueInternal", ClassParameter.from(int.class, hour), ClassParameter.from(boolean.class, true));
        mp.setValue(minute);
        // Ranges are read after both values are set and before confirming, so they show the limits
        // for the chosen hour.
        int[] range = {hp.getMinValue(), hp.getMaxValue(), mp.getMinValue(), mp.getMaxValue()};
        List<View> buttons = new ArrayList<>();
        collect(root, android.widget.Button.class, buttons);
        buttons.get(1).performClick(); // confirm
        // Confirming must close the dialog; the chosen date and time then appear in the row's
        // text.
        assertFalse(d.isShowing());
        return range;
    }

    @Test
    public void applicationChecksItsFieldsThenSubmitsAndTheRequestShowsInTheList() throws Exception {
        // The second staff member starts with no requests, which the single row checked at the end
        // depends on.
        login("13800000002");
        QingJia_Activity a = open(new Intent().putExtra("frag", 2));
        assertEquals(a.getString(R.string.title_middle_Application), text(a, R.id.tv_title));
        View submit = a.findViewById(R.id.btn_qingjiashenqing);
        assertEquals(View.VISIBLE, submit.getVisibility());
        // the pickers are built once the store's hours have arrived (the form logs them)
        waitFor(() -> !ShadowLog.getLogsForTag("BSF_TAG").isEmpty());

        submit.performClick();
        assertEquals(a.getString(R.string.Leave_apply_Please_enter_start_date), ShadowToast.getTextOfLatestToast());
        // the store is open 08:30-18:00: hours 8..18, minutes held inside the window
        assertArrayEquals(new int[]{8, 18, 30, 59}, pick(a, R.id.rl_qingjiakaishiriqi, 41, 8, 30));
        assertEquals(dayPlus(41, "yyyy-MM-dd") + " 08:30", text(a, R.id.tv_dateFrom));
        submit.performClick();
        assertEquals(a.getString(R.string.Leave_apply_Please_enter_end_date), ShadowToast.getTextOfLatestToast());
        // Hour 18 allows only minute 0, so 18:00 is the latest end. The end is set one day before
        // the start on purpose.
        assertArrayEquals(new int[]{8, 18, 0, 0}, pick(a, R.id.rl_qingjiajieshuriqi, 40, 18, 0));
        assertEquals(dayPlus(40, "yyyy-MM-dd") + " 18:00", text(a, R.id.tv_dateTo));
        submit.performClick();
        assertEquals(a.getString(R.string.Leave_apply_Please_enter_reason), ShadowToast.getTextOfLatestToast());

        EditText reason = a.findViewById(R.id.tv_qingjia_shiyou);
        TextView counter = a.findViewById(R.id.tv_qingjiashenqing_number_limit);
        assertEquals(View.GONE, counter.getVisibility());
        StringBuilder longText = new StringBuilder("回老家");
        while (longText.length() < 60) longText.append('事');
        // Sixty characters are typed and the field keeps 50, so the field's length limit is
        // checked, and the counter reads "50/50".
        reason.setText(longText);
        assertEquals(50, reason.getText().length());
        assertEquals("50/50", counter.getText().toString());
        assertEquals(View.VISIBLE, counter.getVisibility());
        // An empty reason hides the counter again.
        reason.setText("");
        assertEquals(View.GONE, counter.getVisibility());
        reason.setText("回老家办事");
        assertEquals("5/50", counter.getText().toString());

        submit.performClick(); // start is a day after the end
        assertEquals(a.getString(R.string.Leave_apply_earlier_than_end_date), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Moving the end a day after the start makes the form valid; the submission then goes to
        // the server, hence the wait.
        pick(a, R.id.rl_qingjiajieshuriqi, 42, 12, 0);
        submit.performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // A successful application returns to MainActivity with frag 3.
        assertEquals(3, back.getIntExtra("frag", -1));

        // the same days again: the server refuses and its message shows
        submit.performClick();
        waitFor(() -> "该时间段已有请假申请".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        QingJiaHomeActivity home = Robolectric.buildActivity(QingJiaHomeActivity.class).setup().get();
        View row = rows(home.findViewById(R.id.lv_qingjiaguanli), 1).get(0);
        assertEquals("回老家办事", text(row, R.id.tv_qingjia_shiyou));
        assertEquals("申请中", text(row, R.id.tv_shenhe_zhuangtai));
        assertEquals(dayPlus(41, "yyyy-MM-dd") + " 08:30 ~ " + dayPlus(42, "yyyy-MM-dd") + " 12:00", text(row, R.id.tv_qingjia_riqi));
        // 1.4 days: one full day (08:30 to 18:00) plus 08:30 to 12:00, the same half-day span the
        // rejected detail below shows as 0.4.
        assertEquals("1.4", text(row, R.id.tv_qingjia_days));
    }

    @Test
    public void detailShowsTheRequestAndAPendingOneIsWithdrawnBackAsItsTypeSays() throws Exception {
        login("13800000001");
        // Opens the detail as the history does: type 2 with faid 3, the seeded rejected request.
        QingJia_Activity rejected = open(new Intent().putExtra("frag", 1).putExtra("qingjiaType", 2).putExtra("faid", 3).putExtra("reason", "办理证件"));
        assertEquals(rejected.getString(R.string.Leave_details_Details), text(rejected, R.id.tv_title));
        // The detail fills its fields from a server reply, so the test waits for the status text
        // first.
        waitFor(() -> text(rejected, R.id.tv_xiangqing_shenhezhuangtai).length() > 0);
        assertEquals("已驳回", text(rejected, R.id.tv_xiangqing_shenhezhuangtai));
        assertEquals(color(rejected, R.color.primary_Red), ((TextView) rejected.findViewById(R.id.tv_xiangqing_shenhezhuangtai)).getCurrentTextColor());
        assertEquals("张店长", text(rejected, R.id.tv_xiangqing_tongguoren));
        // For a rejected request the date label reads as a declination date, and the next line
        // checks its date.
        assertEquals(rejected.getString(R.string.Leave_details_Date_of_declination), text(rejected, R.id.tv_tongguoshijian));
        assertEquals(dayPlus(-11, "yyyy-MM-dd"), text(rejected, R.id.tv_xiangqing_tongguoshijian).substring(0, 10));
        assertEquals(dayPlus(-12, "yyyy-MM-dd"), text(rejected, R.id.tv_xiangqing_shenqingshijian).substring(0, 10));
        assertEquals(dayPlus(-10, "yyyy-MM-dd") + " 08:30 ~ " + dayPlus(-10, "yyyy-MM-dd") + " 12:00", text(rejected, R.id.tv_qingjiariqixiangqing));
        assertEquals("0.4", text(rejected, R.id.tv_xiangqing_qingjiatianshu));
        assertEquals("办理证件", text(rejected, R.id.tv_xiangiqng_shiyou));
        // The rejection reason is shown after its label in the same text view.
        assertEquals(rejected.getString(R.string.Leave_apply_rejection_reason) + "当日工期紧张", text(rejected, R.id.tv_xiangiqng_jujueliyou));
        assertEquals(View.GONE, rejected.findViewById(R.id.btn_qingjiashenqing).getVisibility());

        QingJia_Activity approved = open(new Intent().putExtra("frag", 1).putExtra("qingjiaType", 1).putExtra("faid", 4).putExtra("reason", "年假"));
        waitFor(() -> text(approved, R.id.tv_xiangqing_shenhezhuangtai).length() > 0);
        assertEquals("已批准", text(approved, R.id.tv_xiangqing_shenhezhuangtai));
        assertEquals(approved.getString(R.string.Leave_details_Date_of_Approval), text(approved, R.id.tv_tongguoshijian));
        // An approved request has no rejection row, and closed requests have no withdraw button.
        assertEquals(View.GONE, approved.findViewById(R.id.rl_qingjiaxiangqing_jujueyuanyin).getVisibility());
        assertEquals(View.GONE, approved.findViewById(R.id.btn_qingjiashenqing).getVisibility());

        // staff 103 applies twice; one request is withdrawn from the list's detail, one from the history's
        String token = login("13800000003");
        // The third staff member's requests are created directly through HttpUtil; "status":1 in
        // the reply means each was accepted.
        for (int day : new int[]{50, 52}) {
            String d = dayPlus(day, "yyyyMMdd");
            assertTrue(call(cb -> HttpUtil.submitVacation(token, d + "0900", d + "1000", "看病" + day, cb)).contains("\"status\":1"));
        }
        QingJiaHomeActivity home = Robolectric.buildActivity(QingJiaHomeActivity.class).setup().get();
        ListView lv = home.findViewById(R.id.lv_qingjiaguanli);
        List<View> two = rows(lv, 2);
        // The order of the two rows is not asserted, so the test finds the row for day 50 by its
        // reason.
        int first = text(two.get(0), R.id.tv_qingjia_shiyou).equals("看病50") ? 0 : 1;
        lv.performItemClick(two.get(first), first, first);
        QingJia_Activity pending = open(shadowOf(home).getNextStartedActivity());
        View withdraw = pending.findViewById(R.id.btn_qingjiashenqing);
        // The withdraw button appears only after the detail has loaded and shows a pending status.
        waitFor(() -> withdraw.getVisibility() == View.VISIBLE);
        assertEquals("申请中", text(pending, R.id.tv_xiangqing_shenhezhuangtai));
        assertEquals(color(pending, R.color.primary_Blue), ((TextView) pending.findViewById(R.id.tv_xiangqing_shenhezhuangtai)).getCurrentTextColor());
        // A pending request has no approval time row.
        assertEquals(View.GONE, pending.findViewById(R.id.rl_tongguoshijian).getVisibility());
        assertEquals("看病50", text(pending, R.id.tv_xiangiqng_shiyou));
        assertEquals(pending.getString(R.string.Leave_apply_Withdraw_application), ((TextView) withdraw).getText().toString());
        withdraw.performClick();
        // Opened from the list as type 1, a successful withdraw returns to MainActivity with frag
        // 3.
        waitFor(() -> shadowOf(pending).peekNextStartedActivity() != null);
        Intent back = shadowOf(pending).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("frag", -1));
        // withdrawing it again: the server refuses and says why
        withdraw.performClick();
        waitFor(() -> "该申请不能撤销".equals(ShadowToast.getTextOfLatestToast()));

        QingJiaHomeActivity again = Robolectric.buildActivity(QingJiaHomeActivity.class).setup().get();
        ListView lv2 = again.findViewById(R.id.lv_qingjiaguanli);
        View left = rows(lv2, 1).get(0);
        assertEquals("看病52", text(left, R.id.tv_qingjia_shiyou));
        lv2.performItemClick(left, 0, 0);
        Intent open = shadowOf(again).getNextStartedActivity();
        // The intent from the list is reused with qingjiaType changed to 2, as if the request had
        // been opened from the history.
        QingJia_Activity fromHistory = open(open.putExtra("qingjiaType", 2));
        View withdraw2 = fromHistory.findViewById(R.id.btn_qingjiashenqing);
        waitFor(() -> withdraw2.getVisibility() == View.VISIBLE);
        withdraw2.performClick();
        waitFor(() -> shadowOf(fromHistory).peekNextStartedActivity() != null);
        // As type 2, a withdraw goes back to the history (frag 0) and not to MainActivity.
        Intent toHistory = shadowOf(fromHistory).getNextStartedActivity();
        assertEquals(QingJia_Activity.class.getName(), toHistory.getComponent().getClassName());
        assertEquals(0, toHistory.getIntExtra("frag", -1));
    }

    @Test
    public void afterAFailedReloadARowOpensTheRequestItShows() throws Exception {
        login("13800000001");
        QingJiaHomeActivity home = Robolectric.buildActivity(QingJiaHomeActivity.class).setup().get();
        ListView lv = home.findViewById(R.id.lv_qingjiaguanli);
        // The second row is the approved request with faid 4, kept from before the reload.
        View approved = rows(lv, 2).get(1);
        // shown again once the session has ended: the reload fails and says why
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putString("token", "expired").commit();
        FragmentManager fm = home.getSupportFragmentManager();
        Fragment list = fm.findFragmentById(R.id.fm_qingjia_home);
        // commitNow applies each step at once; showing the hidden list fragment again makes it
        // reload with the changed token.
        fm.beginTransaction().hide(list).commitNow();
        fm.beginTransaction().show(list).commitNow();
        waitFor(() -> ShadowToast.showedToast("无效登录信息"));
        // After the failed reload the old row still opens the request it shows (faid 4).
        lv.performItemClick(approved, 1, 1);
        assertEquals(4, shadowOf(home).getNextStartedActivity().getIntExtra("faid", -1));
    }

    @Test
    public void dateRowsWaitForTheStoreHoursAndHoursArrivingAfterLeavingChangeNothing() throws Exception {
        login("13800000002");
        CountDownLatch go = new CountDownLatch(1);
        // The store-hours request is held until go counts down. The next test's @Before installs a
        // plain client again, so the hold affects only this test.
        OkHttpUtils.initClient(localClient(server.port(), holdUntil("/getstoreworktime", go)));
        ActivityController<QingJia_Activity> c = Robolectric.buildActivity(QingJia_Activity.class, new Intent().putExtra("frag", 2)).setup();
        // The test waits until the hours request is running, so the clicks below happen while it
        // is pending.
        waitForCall("/getstoreworktime");
        Dialog before = ShadowDialog.getLatestDialog();
        c.get().findViewById(R.id.rl_qingjiakaishiriqi).performClick();
        c.get().findViewById(R.id.rl_qingjiajieshuriqi).performClick();
        // No new dialog means neither date row opened a picker before the hours arrived.
        assertSame(before, ShadowDialog.getLatestDialog()); // no picker yet
        // The screen is destroyed before the hours reply is let through.
        c.pause().stop().destroy();
        go.countDown();
        // Handling the late reply must not throw; settle waits until it has been processed.
        settle();
    }

    @Test
    public void aRecreatedLeaveScreenShowsOnlyItsPage() throws Exception {
        login("13800000002");
        ActivityController<QingJia_Activity> c = Robolectric.buildActivity(QingJia_Activity.class, new Intent().putExtra("frag", 2)).setup();
        // recreate() destroys and rebuilds the activity with its saved state, fragments included.
        c.recreate(); // e.g. the screen turns
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            // Counts the visible fragments in the page container; a restored fragment plus a newly
            // added one would make two.
            if (f.getId() == R.id.fm_qingjialishi && !f.isHidden()) shown.add(f);
        }
        assertEquals(1, shown.size());
        // The single visible page must be the application form asked for by frag 2.
        assertTrue(shown.get(0) instanceof Fragment_qingjiashenqing);
    }
}
