/*
 * Exercises MainActivity and its fragments against a test server that is restarted before each
 * test. The tests cover the bottom tabs, the three H5 tabs with the page's file chooser and the
 * BASFObject image saving, the duty toggle, the home-tab mark for new dispatches, the
 * overdue-order dialog, and the settings popup's leave entry. Helpers log in through HttpUtil,
 * store the token in the "sp" preferences and build MainActivity with the staff's stafftechnician
 * flag. call turns one asynchronous HttpUtil request into a string, so the server's state can be
 * checked directly. Polls are counted from log lines tagged "TAG__" that begin with "ChaoShiList".
 */
package com.calrenor.handlecar.basf_android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.entity.Login_back_Bean;
import com.calrenor.handlecar.basf_android.entity.Request_Handlework_Bean;
import com.calrenor.handlecar.basf_android.fragment.Fragment_Board;
import com.calrenor.handlecar.basf_android.fragment.Fragment_Dispatch;
import com.calrenor.handlecar.basf_android.fragment.Fragment_WebView;
import com.calrenor.handlecar.basf_android.fragment.Fragment_baobiao;
import com.calrenor.handlecar.basf_android.fragment.Fragment_order;
import com.calrenor.handlecar.basf_android.fragment.Fragment_shouye;
import com.calrenor.handlecar.basf_android.ui.MainActivity;
import com.calrenor.handlecar.basf_android.ui.QingJiaHomeActivity;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.Call;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8, the main screen: tabs, H5 tabs, duty, notices and the settings popup. */
public class MainScreenTest extends AppTestBase {

    /** These tests change the server's state (duty, steps, reads), so each starts from the seed. */
    @Before
    public void freshServer() throws Exception {
        restartServer();
    }

    // ---------------------------------------------------------------- helpers

    /** Runs one HttpUtil call and returns its answer. */
    static String call(Consumer<StringCallback> request) throws Exception {
        // One slot filled by the callback; an error is written as "error " plus the exception, so
        // the wait ends either way and callers that look for a substring then fail instead of
        // hanging.
        String[] out = new String[1];
        request.accept(new StringCallback() {
            @Override public void onError(Call c, Exception e, int id) { out[0] = "error " + e; }
            @Override public void onResponse(String r, int id) { out[0] = r; }
        });
        waitFor(() -> out[0] != null);
        return out[0];
    }

    /** Logs in as the login screen does and keeps the token where every screen reads it. */
    static Login_back_Bean.Data login(String tel) throws Exception {
        // The login JSON is parsed into Login_back_Bean, and only its data part is kept for the
        // caller.
        Login_back_Bean.Data d = new Gson().fromJson(call(cb -> HttpUtil.login(tel, "123456", "S001", cb)),
                Login_back_Bean.class).getData();
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", 0).edit().putString("token", d.getToken()).commit();
        return d;
    }

    /** MainActivity as the login screen starts it for this staff. */
    static ActivityController<MainActivity> main(String tel) throws Exception {
        // The login comes first, so the token is already in "sp" when MainActivity is set up.
        Login_back_Bean.Data d = login(tel);
        return Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra("stafftechnician", d.getStafftechnician())).setup();
    }

    static void work(String token, int opid, int flag) throws Exception {
        Request_Handlework_Bean.Data w = new Request_Handlework_Bean.Data();
        w.setOpid(opid);
        w.setOperateflag(flag);
        // The raw answer must contain "status":1. For example, flag 3 on order 5009 is what
        // dispatches 5010 in the notice test.
        assertTrue(call(cb -> HttpUtil.setHandleWork(token, w, cb)).contains("\"status\":1"));
    }

    private static ViewGroup tab(Activity a, int i) {
        // Tab i is the i-th child of tl_main; within a tab, child 0 is the icon ImageView and
        // child 1 is the title TextView, as tabIcon and tabTitle read them.
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.tl_main)).getChildAt(i);
    }

    /** Taps a tab and lets the fragment switch run. */
    private static void tap(Activity a, int i) {
        tab(a, i).performClick();
        // The fragment switch is posted to the main looper, so it has to be idled before the title
        // or the shown fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String tabTitle(Activity a, int i) {
        return ((TextView) tab(a, i).getChildAt(1)).getText().toString();
    }

    private static int tabIcon(Activity a, int i) {
        // getCreatedFromResId tells which drawable resource the icon was made from, so states are
        // compared by resource ID and not by pixels.
        return shadowOf(((ImageView) tab(a, i).getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the only fragment that is added and not hidden, null when there is none, and fails
     * as soon as a second one is found.
     */
    private static Fragment shown(FragmentActivity a) {
        Fragment shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertNull("one fragment shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    private static int overduePolls() {
        int n = 0;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("TAG__")) {
            if (l.msg.startsWith("ChaoShiList")) n++;
        }
        return n;
    }

    // ---------------------------------------------------------------- tabs

    @Test
    public void tabsShowTheirFragmentAndTitle() throws Exception {
        // Both arrays are indexed by tab position, from 0 for the board to 4 for the report.
        Class<?>[] frags = {Fragment_Board.class, Fragment_order.class, Fragment_Dispatch.class,
                Fragment_shouye.class, Fragment_baobiao.class};
        int[] titles = {R.string.bottom_board, R.string.bottom_order, R.string.bottom_dispatch,
                R.string.bottom_home, R.string.bottom_report};
        MainActivity a = main("13800000003").get(); // not a technician: starts on board
        for (int i = 0; i < 5; i++) assertEquals(a.getString(titles[i]), tabTitle(a, i));
        assertEquals(a.getString(titles[0]), text(a, R.id.tv_title));
        assertSame(frags[0], shown(a).getClass());
        // Tapping in the order 4, 1, 3, 2, 0 visits each tab exactly once, and every tap changes
        // the fragment, ending back on the board.
        for (int i : new int[]{4, 1, 3, 2, 0}) {
            tap(a, i);
            assertEquals(a.getString(titles[i]), text(a, R.id.tv_title));
            assertSame(frags[i], shown(a).getClass());
        }

        MainActivity tech = main("13800000002").get(); // technician: starts on home
        // The expected title is read from activity a, which works because both activities use the
        // same resources.
        assertEquals(a.getString(titles[3]), text(tech, R.id.tv_title));
        assertSame(Fragment_shouye.class, shown(tech).getClass());

        // The leave and detail screens come back with "frag" 3, which jumps to home.
        MainActivity jump = Robolectric.buildActivity(MainActivity.class, new Intent(a, MainActivity.class)
                .putExtra("stafftechnician", 0).putExtra("frag", 3)).setup().get();
        assertEquals(a.getString(titles[3]), text(jump, R.id.tv_title));
        assertSame(Fragment_shouye.class, shown(jump).getClass());
    }

    // ---------------------------------------------------------------- H5 tabs

    private static String png(int w, int h, int color) {
        // Makes a w by h bitmap of one colour, compresses it to PNG and Base64-encodes it with
        // DEFAULT flags, as the page hands it to BASFObject.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Searches the broadcasts from the newest backwards, so after two saves it returns the file of
     * the later one; it returns null when no scan was requested.
     */
    private static File scanned() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.get(i).getAction())) return new File(sent.get(i).getData().getPath());
        }
        return null;
    }

    /**
     * The media store as a device gives it to this app (target 28, legacy storage): an insert may
     * name its file by _data. Robolectric's store takes only the newer relative path and name.
     */
    private static void legacyMediaStore() {
        // The registered provider hands every call except insert to the original one. For example,
        // an insert naming /sdcard/Download/x.jpg by _data is stored with display name x.jpg and
        // relative path "Download/".
        ContentProvider media = ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return media.query(u, p, s, a, o); }
            @Override public String getType(Uri u) { return media.getType(u); }
            @Override public int delete(Uri u, String s, String[] a) { return media.delete(u, s, a); }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return media.update(u, v, s, a); }
            @Override public Uri insert(Uri u, ContentValues v) {
                File f = new File(v.getAsString(MediaStore.MediaColumns.DATA));
                v.remove(MediaStore.MediaColumns.DATA);
                v.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
                v.put(MediaStore.MediaColumns.RELATIVE_PATH, f.getParentFile().getName() + "/");
                return media.insert(u, v);
            }
        });
    }

    @Test
    public void h5TabsLoadPagesWithTokenAndAnswerThePage() throws Exception {
        // The wrapper has to be in place before the save below, because the save inserts into the
        // media store.
        legacyMediaStore();
        MainActivity a = main("13800000003").get();
        String token = a.getSharedPreferences("sp", 0).getString("token", null);
        String[] pages = {"board", "orderMng", "assignWork"};
        WebView wv = null;
        // Tabs 2, 1 and 0 are visited in reverse, so wv ends up as the board tab's WebView, which
        // is used for the chooser and the JS tests.
        for (int i = 2; i >= 0; i--) {
            tap(a, i);
            wv = (WebView) shown(a).getView().findViewById(R.id.wv_content);
            // Each H5 tab loads its own page under the same base, with the token from "sp" as its
            // only query parameter.
            assertEquals("https://h5.example/wfm-h5-cn/page/" + pages[i] + "?token=" + token, shadowOf(wv).getLastLoadedUrl());
        }

        // The page's file input: the popup's cancel, camera and album each answer it.
        WebChromeClient chrome = shadowOf(wv).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        // Each value that the app hands to the page's callback is appended, null included, so the
        // list holds one entry per button tap.
        ValueCallback<Uri[]> page = answers::add;
        ShadowActivity sa = shadowOf(a);
        // Camera is tapped twice: the first time without the permission, the second time after it
        // has been granted.
        int[] buttons = {R.id.btn_cancel, R.id.btn_take_photo, R.id.btn_take_photo, R.id.btn_pick_photo};
        for (int b = 0; b < buttons.length; b++) {
            // A true return tells the WebView that the app is handling the file input and will
            // answer the callback itself.
            assertTrue(chrome.onShowFileChooser(wv, page, null));
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(pop.isShowing());
            pop.getContentView().findViewById(buttons[b]).performClick();
            assertFalse(pop.isShowing());
            if (b == 1) { // camera without the permission: the page gets nothing and it is asked for
                assertEquals(Manifest.permission.CAMERA, sa.getLastRequestedPermission().requestedPermissions[0]);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            } else if (b == 2) {
                ShadowActivity.IntentForResult shot = sa.getNextStartedActivityForResult();
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
                Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                assertNotNull(out);
                // RESULT_OK with no data still answers the page with the EXTRA_OUTPUT URI, because
                // that is where the camera writes the photo.
                sa.receiveResult(shot.intent, Activity.RESULT_OK, null);
                assertArrayEquals(new Uri[]{out}, answers.get(b));
            } else if (b == 3) {
                ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
                assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
                Uri img = Uri.parse("content://media/external/images/media/7");
                sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(img));
                assertArrayEquals(new Uri[]{img}, answers.get(b));
            }
            // Every tap, including cancel and the refused camera, answers the page exactly once,
            // and the first two answers are null.
            assertEquals(b + 1, answers.size());
            if (b < 2) assertNull(answers.get(b));
        }

        // BASFObject: slices, then save, give one JPEG under Download with the images stacked.
        Fragment_WebView.JSApi js = (Fragment_WebView.JSApi) shadowOf(wv).getJavascriptInterface("BASFObject");
        // A 20 by 10 red slice and then a 30 by 10 blue image are stacked into one 30 by 20
        // picture: red in rows 0 to 9, blue in rows 10 to 19.
        js.sliceImage(png(20, 10, Color.RED));
        js.saveImage(png(30, 10, Color.BLUE));
        waitFor(() -> scanned() != null);
        File merged = scanned();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download"), merged.getParentFile());
        assertTrue(merged.getName().endsWith(".jpg"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(merged)) {
            assertEquals(2, in.read(head));
        }
        // FF D8 is the JPEG start-of-image marker, so the file is a JPEG by its content and not
        // only by its .jpg name.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head); // a JPEG
        Bitmap m = BitmapFactory.decodeFile(merged.getPath());
        assertEquals(30, m.getWidth());
        assertEquals(20, m.getHeight());
        // The pixels at (3, 3) and (3, 16) fall in the red and the blue bands; the loose
        // thresholds allow for JPEG loss.
        assertTrue(Color.red(m.getPixel(3, 3)) > 200 && Color.blue(m.getPixel(3, 3)) < 60);
        assertTrue(Color.blue(m.getPixel(3, 16)) > 200 && Color.red(m.getPixel(3, 16)) < 60);
        assertEquals("图片保存成功，请到手机相册进行查看", ShadowToast.getTextOfLatestToast());
        // A later save starts a new set.
        js.saveImage(png(8, 6, Color.GREEN));
        // The newest scan changes once the second file is written; that file holds only the 8 by 6
        // image, without the earlier slice.
        waitFor(() -> !merged.equals(scanned()));
        Bitmap second = BitmapFactory.decodeFile(scanned().getPath());
        assertEquals(8, second.getWidth());
        assertEquals(6, second.getHeight());
    }

    // ---------------------------------------------------------------- duty

    @Test
    public void dutyButtonShowsServerStateAndConfirmChangesIt() throws Exception {
        // Account 13800000002 starts off duty, so the button first offers to go on duty.
        MainActivity a = main("13800000002").get(); // off duty
        String token = a.getSharedPreferences("sp", 0).getString("token", null);
        waitFor(() -> text(a, R.id.btn_shangban).equals(a.getString(R.string.title_button_on_duty)));
        assertEquals(a.getString(R.string.title_leaving), text(a, R.id.tv_shangban));

        a.findViewById(R.id.rl_shagnban).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.dialog_on_duty), ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        // In the duty-state answer, data 1 goes with the off-duty labels and data 0 with the
        // working ones; after cancel it is still 1.
        d.findViewById(R.id.btn_ios_alert_first).performClick(); // cancel sends nothing
        assertTrue(call(cb -> HttpUtil.getShangBanState(token, cb)).contains("\"data\":1"));

        a.findViewById(R.id.rl_shagnban).performClick();
        // The second dialog button confirms, and the labels change only after the server has
        // answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ios_alert_second).performClick();
        waitFor(() -> text(a, R.id.btn_shangban).equals(a.getString(R.string.title_button_off_duty)));
        assertEquals(a.getString(R.string.title_working), text(a, R.id.tv_shangban));
        assertTrue(call(cb -> HttpUtil.getShangBanState(token, cb)).contains("\"data\":0"));

        a.findViewById(R.id.rl_shagnban).performClick();
        d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.dialog_off_duty), ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        d.findViewById(R.id.btn_ios_alert_second).performClick();
        waitFor(() -> text(a, R.id.btn_shangban).equals(a.getString(R.string.title_button_on_duty)));
        assertTrue(call(cb -> HttpUtil.getShangBanState(token, cb)).contains("\"data\":1"));
    }

    // ---------------------------------------------------------------- notices

    @Test
    public void newDispatchMarksHomeTabWhilePollingInFront() throws Exception {
        // Account 13800000001 acts for the server side in this test: its token finishes and skips
        // orders to cause new dispatches.
        String boss = login("13800000001").getToken();
        ActivityController<MainActivity> c = main("13800000003"); // on board; 5011 newly dispatched
        MainActivity a = c.get();
        // The mark is awaited because it appears only after a poll's answer comes back.
        waitFor(() -> tabIcon(a, 3) == R.drawable.shouye_notify);
        assertEquals(a.getString(R.string.bottom_home), tabTitle(a, 3));
        // Only the home tab may carry a mark, so no other tab may show its own notify icon.
        for (int i : new int[]{0, 1, 2, 4}) assertNotEquals(notifyIcon(i), tabIcon(a, i));
        tap(a, 3); // seen: the mark goes
        // Tapping home shows its checked icon and clears the mark; leaving it then shows the
        // normal icon, not the mark.
        assertEquals(R.drawable.bottom_main_shouye_checked, tabIcon(a, 3));
        tap(a, 0);
        assertEquals(R.drawable.bottom_main_shouye_normal, tabIcon(a, 3));

        work(boss, 5009, 3); // finishing 5009 dispatches 5010, open to every team
        // Moving the main looper clock 10 seconds forward lets the next poll run and see 5010.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        waitFor(() -> tabIcon(a, 3) == R.drawable.shouye_notify);

        tap(a, 3);
        tap(a, 0);
        c.pause(); // not in front: no polling
        // The count is taken only after settle, so a poll already in flight before the pause does
        // not show up as a poll made while paused.
        settle(); // a poll sent before the pause is answered first
        int polls = overduePolls();
        call(cb -> HttpUtil.passDaiShiGong(boss, 1003, 2, cb)); // skipping 5007 dispatches 5008
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // The sleep gives any network thread time to post its answer, and the idle then runs it,
        // so a hidden poll would be counted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(polls, overduePolls());
        // 5008 was dispatched while paused, yet the icon stays normal; after resume, polling comes
        // back and so does the mark.
        assertEquals(R.drawable.bottom_main_shouye_normal, tabIcon(a, 3));
        c.resume();
        waitFor(() -> tabIcon(a, 3) == R.drawable.shouye_notify);
    }

    private static int notifyIcon(int i) {
        // Maps a tab index to that tab's own notify drawable, in the same order as the tabs.
        return new int[]{R.drawable.board_notify, R.drawable.qingjia_notify, R.drawable.dispatch_notify,
                R.drawable.shouye_notify, R.drawable.baobiao_notify}[i];
    }

    private static List<Dialog> overdueDialogs() {
        // An overdue dialog is recognised by its tv_dialog_carplate view, which leaves other
        // dialogs such as the duty confirm out.
        List<Dialog> found = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tv_dialog_carplate) != null) found.add(d);
        }
        return found;
    }

    private static int rung(List<ShadowMediaPlayer> players) {
        int n = 0;
        // A player counts as rung only while it is STARTED, so a sound that has already finished
        // is not counted.
        for (ShadowMediaPlayer p : players) if (p.getState() == ShadowMediaPlayer.State.STARTED) n++;
        return n;
    }

    /** Staff 101 has one overdue order (5004); the dialog shows it and rings once. */
    private static Dialog overdueDialog() throws Exception {
        // A sound that still plays at the next poll: a playing ringtone is held, the others may go.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from now on is recorded, so rung sees every sound the app
        // plays.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        MainActivity a = main("13800000001").get();
        // The first poll finds order 5004 and shows a single dialog with its plate and its DMS
        // number.
        waitFor(() -> overduePolls() == 1);
        assertEquals(1, overdueDialogs().size());
        Dialog d = overdueDialogs().get(0);
        assertTrue(d.isShowing());
        assertEquals("沪B67890", ((TextView) d.findViewById(R.id.tv_dialog_carplate)).getText().toString());
        assertEquals(a.getString(R.string.processing_dms) + "DMS240002", ((TextView) d.findViewById(R.id.tv_dialog_DMS)).getText().toString());
        assertEquals(1, rung(players));
        // Still overdue at the next poll: not shown or rung again.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Waiting for the second poll makes sure the repeat check runs after the same order has
        // been reported again.
        waitFor(() -> overduePolls() == 2);
        assertEquals(1, overdueDialogs().size());
        assertEquals(1, rung(players));
        return d;
    }

    private static String workingList(String token) throws Exception {
        // The list that an overdue order stays in after continue and leaves after clock-off.
        return call(cb -> HttpUtil.getShiGongZhong(token, 0, cb));
    }

    @Test
    public void overdueDialogContinueMarksRead() throws Exception {
        Dialog d = overdueDialog();
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("sp", 0).getString("token", null);
        // The first button dismisses the dialog; the order disappears from the overdue list but
        // stays in the working list.
        d.findViewById(R.id.btn_ios_alert_first).performClick();
        assertFalse(d.isShowing());
        waitFor(() -> !call(cb -> HttpUtil.getChaoShiList(token, cb)).contains("\"opid\":5004"));
        assertTrue(workingList(token).contains("\"opid\":5004"));
    }

    @Test
    public void overdueDialogClockOffMarksReadAndFinishes() throws Exception {
        Dialog d = overdueDialog();
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("sp", 0).getString("token", null);
        // The second button also ends the work, so the order leaves the working list and the
        // overdue list as well.
        d.findViewById(R.id.btn_ios_alert_second).performClick();
        waitFor(() -> !workingList(token).contains("\"opid\":5004"));
        assertFalse(call(cb -> HttpUtil.getChaoShiList(token, cb)).contains("\"opid\":5004"));
    }

    // ---------------------------------------------------------------- settings popup

    @Test
    public void settingsLeaveOpensLeaveScreen() throws Exception {
        MainActivity a = main("13800000002").get();
        a.findViewById(R.id.iv_setting).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // The leave row closes the popup and starts QingJiaHomeActivity from the main screen.
        pop.getContentView().findViewById(R.id.ll_leave).performClick();
        assertFalse(pop.isShowing());
        assertEquals(QingJiaHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
