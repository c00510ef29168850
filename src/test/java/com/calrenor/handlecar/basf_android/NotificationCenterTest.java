package com.calrenor.handlecar.basf_android;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.fragment.Frag_XIAO_XI_ZHONG_XIN;
import com.calrenor.handlecar.basf_android.ui.MainActivity;
import com.calrenor.handlecar.basf_android.ui.ShiGongXiangQingActivity;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.calrenor.handlecar.basf_android.MainScreenTest.call;
import static com.calrenor.handlecar.basf_android.MainScreenTest.login;
import static com.calrenor.handlecar.basf_android.MainScreenTest.main;
import static com.calrenor.handlecar.basf_android.MainScreenTest.work;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the notification center opened by the main screen's message icon, and the red point. */
public class NotificationCenterTest extends AppTestBase {

    /** Each test starts from the seed, so the tests don't see each other's changes. */
    @Before
    public void freshServer() throws Exception {
        restartServer();
    }

    private static String row(RecyclerView rv, int i, int id) {
        return ((TextView) rv.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** The message icon opens the center; it loads as it comes to the front. */
    private static ActivityController<Frag_XIAO_XI_ZHONG_XIN> openCenter(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.mian_title_message).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Frag_XIAO_XI_ZHONG_XIN.class.getName(), open.getComponent().getClassName());
        main.pause();
        return Robolectric.buildActivity(Frag_XIAO_XI_ZHONG_XIN.class, open).setup();
    }

    /** Opens a row and checks the detail it starts: workflag 1 (waiting) is type 1, 2 (in progress) type 0. */
    private static Intent openRow(Activity center, RecyclerView rv, int i, int opid, int type) {
        rv.getChildAt(i).performClick();
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals(ShiGongXiangQingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(opid, detail.getIntExtra("opid", 0));
        assertEquals(type, detail.getIntExtra("shigong_type", -1));
        assertEquals(1, detail.getIntExtra("fromnotificationflag", 0));
        return detail;
    }

    private static void pullDown(View v) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 100, 600, 600};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
    }

    @Test
    public void listsNoticesOpensDetailAndReloads() throws Exception {
        String boss = login("13800000001").getToken();
        ActivityController<MainActivity> mc = main("13800000002"); // one unread notice, for 5007
        String token = mc.get().getSharedPreferences("sp", 0).getString("token", null);
        View red = mc.get().findViewById(R.id.iv_red_point);
        waitFor(() -> red.getVisibility() == View.VISIBLE);

        ActivityController<Frag_XIAO_XI_ZHONG_XIN> cc = openCenter(mc);
        Frag_XIAO_XI_ZHONG_XIN center = cc.get();
        RecyclerView rv = center.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("新派工：沪C24680 喷漆", row(rv, 0, R.id.tv_content));
        assertEquals(center.getString(R.string.Unread), row(rv, 0, R.id.iv_unread));

        Intent detail = openRow(center, rv, 0, 5007, 1);
        cc.pause();
        call(cb -> HttpUtil.GongDanDetail(token, 5007, 1, cb)); // what the detail asks for as it opens
        shadowOf(center).receiveResult(detail, Activity.RESULT_OK, null);
        cc.resume();
        waitFor(() -> row(rv, 0, R.id.iv_unread).equals(center.getString(R.string.Read)));

        center.findViewById(R.id.tv_shangban).performClick(); // back
        assertTrue(center.isFinishing());
        mc.resume();
        waitFor(() -> red.getVisibility() == View.GONE); // nothing unread left

        // New notices while the center is open show after pulling down: 101 finishes 5001, which
        // dispatches 5002 to 102, who goes on duty and starts it.
        Frag_XIAO_XI_ZHONG_XIN again = openCenter(mc).get();
        RecyclerView rv2 = again.findViewById(R.id.recyclerview);
        waitFor(() -> rv2.getChildCount() == 1);
        work(boss, 5001, 3);
        call(cb -> HttpUtil.postShangXiaBan(token, 0, cb));
        work(token, 5002, 0);
        SmartRefreshLayout refresh = again.findViewById(R.id.refreshLayout);
        pullDown(refresh);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> rv2.getChildCount() == 2);
        assertFalse(refresh.isRefreshing());
        assertEquals("新派工：沪A12345 喷漆", row(rv2, 0, R.id.tv_content));
        assertEquals(again.getString(R.string.Unread), row(rv2, 0, R.id.iv_unread));
        openRow(again, rv2, 0, 5002, 0);
    }

    @Test
    public void aTapWhileTheListRefreshesDoesNothingAndAfterAFailedRefreshOpensTheShownRow() throws Exception {
        ActivityController<MainActivity> mc = main("13800000002");
        String token = mc.get().getSharedPreferences("sp", 0).getString("token", null);
        ActivityController<Frag_XIAO_XI_ZHONG_XIN> cc = openCenter(mc);
        Frag_XIAO_XI_ZHONG_XIN center = cc.get();
        RecyclerView rv = center.findViewById(R.id.recyclerview);
        waitFor(() -> rv.getChildCount() == 1);

        // the list has changed and its rows are not laid out again yet: the row has no position
        rv.getAdapter().notifyDataSetChanged();
        rv.getChildAt(0).performClick();
        assertNull(shadowOf(center).getNextStartedActivity());

        // the session ends elsewhere, so the next refresh fails; the row still shown opens its order
        call(cb -> HttpUtil.logoff(token, cb));
        pullDown(center.findViewById(R.id.refreshLayout));
        settle();
        assertEquals(1, rv.getChildCount());
        openRow(center, rv, 0, 5007, 1);
    }
}
