/*
 * Robolectric tests for ShiGongXiangQingActivity, the order detail screen, run against a local API
 * server that is restarted before each test. Most tests reach the detail through openRow, which
 * taps a home list row, takes the intent that tap started and builds the activity from it. They
 * then compare what the screen shows with the server's record of the same order. The photo test
 * uses cells and cell to lay out the picture grid by hand, jpeg to write real image files and
 * popup to reach the picker menu. The push tests enter through the push broadcast instead of a row
 * tap.
 */
package com.calrenor.handlecar.basf_android;

import android.Manifest;
import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.component.images.ImagePreviewView;
import com.calrenor.handlecar.basf_android.ui.ImageGalleryActivity;
import com.calrenor.handlecar.basf_android.ui.LoginActivity;
import com.calrenor.handlecar.basf_android.ui.MainActivity;
import com.calrenor.handlecar.basf_android.ui.ShiGongXiangQingActivity;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.winfo.photoselector.PhotoSelectorActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import cc.cloudist.acplibrary.ACProgressFlower;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import apiserver.ApiServer;

import static com.calrenor.handlecar.basf_android.WorkOrdersTest.call;
import static com.calrenor.handlecar.basf_android.WorkOrdersTest.detail;
import static com.calrenor.handlecar.basf_android.WorkOrdersTest.dialog;
import static com.calrenor.handlecar.basf_android.WorkOrdersTest.home;
import static com.calrenor.handlecar.basf_android.WorkOrdersTest.login;
import static com.calrenor.handlecar.basf_android.WorkOrdersTest.login101;
import static com.calrenor.handlecar.basf_android.WorkOrdersTest.row;
import static com.calrenor.handlecar.basf_android.WorkOrdersTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ShiGongXiangQingActivity: the order detail, its actions, its photos, and the push that opens it. */
public class OrderDetailTest extends AppTestBase {

    /**
     * The tests below change orders on the server by pausing, finishing, skipping and uploading
     * pictures, so the server is restarted before each of them.
     */
    @Before
    public void freshServer() throws Exception {
        restartServer();
    }

    /** Taps row pos of the list and opens the screen it asks for. */
    static ShiGongXiangQingActivity openRow(Activity main, ListView lv, int pos) throws Exception {
        // performItemClick goes through the list's item click listener with the row's view,
        // position and id, as a real tap would. Under Robolectric the started intent is only
        // recorded; nothing is launched until the next lines build it.
        lv.performItemClick(row(lv, pos), pos, lv.getItemIdAtPosition(pos));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShiGongXiangQingActivity.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume, so the detail begins its load here. The wait below
        // holds until the plate number is filled in, so callers always get a loaded screen.
        ShiGongXiangQingActivity d = Robolectric.buildActivity(ShiGongXiangQingActivity.class, next).setup().get();
        waitFor(() -> text(d, R.id.tv_carPlate).length() > 0);
        return d;
    }

    @Test
    public void inProgressDetailPausesResumesFinishesAndGoesBack() throws Exception {
        String t = login101();
        MainActivity main = home();
        ListView lv = main.findViewById(R.id.lv_frag_shigongzhong);
        // This user's in-progress list holds four orders. Waiting for that count keeps the test
        // from tapping rows before the list has loaded.
        waitFor(() -> lv.getCount() == 4);
        ShiGongXiangQingActivity d = openRow(main, lv, 0);
        assertEquals("沪A12345", text(d, R.id.tv_carPlate));
        assertEquals("施工中", text(d, R.id.tv_shigongzhong));
        // The full text is passed as the assertion message so that a failure shows it, but only
        // its start is compared.
        assertTrue(text(d, R.id.tv_yugu), text(d, R.id.tv_yugu).startsWith("预计剩余：1小时"));

        // Pausing asks for a reason in a dialog and the second button submits it. The server's
        // record must then hold the same reason, and the resume button appears.
        d.findViewById(R.id.tv_zantingshigong).performClick();
        ((EditText) dialog().findViewById(R.id.et_1)).setText("午休");
        dialog().findViewById(R.id.btn_ios_alert_second).performClick();
        // The status label changes only after the server answers, so it is polled instead of
        // checked at once.
        waitFor(() -> "已暂停".equals(text(d, R.id.tv_shigongzhong)));
        assertEquals("午休", detail(t, 5001).getPausereason());
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_huifushigong).getVisibility());

        d.findViewById(R.id.tv_huifushigong).performClick();
        dialog().findViewById(R.id.btn_ios_alert_second).performClick();
        waitFor(() -> "施工中".equals(text(d, R.id.tv_shigongzhong)));
        assertEquals(View.GONE, d.findViewById(R.id.tv_pause_reason).getVisibility());

        // Finishing is confirmed with the first dialog button, not the second as for pause and
        // resume.
        d.findViewById(R.id.tv_wanchengshigong).performClick();
        dialog().findViewById(R.id.btn_ios_alert_first).performClick();
        waitFor(() -> "已完成".equals(detail(t, 5001).getStatusstr()));
        // Both waits are needed because the server may record the finish before the screen starts
        // its next activity.
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent back = shadowOf(d).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("frag", -1));

        ShiGongXiangQingActivity d2 = openRow(main, lv, 0);
        // Back on a freshly opened detail finishes it with RESULT_OK instead of starting another
        // screen.
        d2.findViewById(R.id.tv_shangban).performClick();
        assertTrue(d2.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d2).getResultCode());
    }

    @Test
    public void waitingDetailStartsRefusalReloadsOffDutyGreysAndSkips() throws Exception {
        String t = login("13800000002");
        call(cb -> HttpUtil.postShangXiaBan(t, 0, cb));   // on duty
        MainActivity main = home();
        ListView lv = WorkOrdersTest.waitingList(main);
        // Row 1 of the waiting list is order 5007 and row 0 is order 5011, as the server checks
        // further down confirm.
        ShiGongXiangQingActivity d = openRow(main, lv, 1);
        assertEquals("沪C24680", text(d, R.id.tv_carPlate));
        assertEquals("待施工", text(d, R.id.tv_shigongzhong));
        TextView start = d.findViewById(R.id.tv_tongshishigong);
        assertEquals("开始施工", start.getText().toString());
        assertTrue(start.isShown() && start.isClickable());

        // the staff went off duty meanwhile: the server refuses, its message shows, confirm reloads
        call(cb -> HttpUtil.postShangXiaBan(t, 1, cb));
        // Start asks for confirmation with the first button. The server's refusal then brings up a
        // new dialog carrying the server's message, and that dialog's second button triggers the
        // reload.
        start.performClick();
        dialog().findViewById(R.id.btn_ios_alert_first).performClick();
        // The current dialog changes when the refusal arrives, so the check first makes sure the
        // latest dialog has a content view and then reads the text from it.
        waitFor(() -> dialog().findViewById(R.id.tv_content) != null && "请先上班".equals(text(dialog().getWindow().getDecorView(), R.id.tv_content)));
        dialog().findViewById(R.id.btn_ios_alert_second).performClick();
        // The reload shows an ACProgressFlower spinner. Its context is a wrapper, so the base
        // context is compared to prove the spinner belongs to this detail and not to the home
        // screen.
        waitFor(() -> dialog() instanceof ACProgressFlower);
        assertSame(d, ((ContextWrapper) dialog().getContext()).getBaseContext()); // the reload's spinner is this screen's
        // Off duty, the reloaded screen turns the start button grey. idleFor(1) lets any remaining
        // posted work run before start and skip are found not clickable.
        int grey = d.getResources().getColor(R.color.primary_Gray_2);
        waitFor(() -> ((ColorDrawable) start.getBackground()).getColor() == grey);
        WorkOrdersTest.idleFor(1);
        assertFalse(start.isClickable());
        assertFalse(d.findViewById(R.id.tv_tiaoGuo).isClickable());

        call(cb -> HttpUtil.postShangXiaBan(t, 0, cb));
        // Back on duty, a new detail for the same row starts normally. Confirming returns to
        // MainActivity, and the server then reports order 5007 as in progress.
        ShiGongXiangQingActivity d2 = openRow(main, lv, 1);
        d2.findViewById(R.id.tv_tongshishigong).performClick();
        dialog().findViewById(R.id.btn_ios_alert_first).performClick();
        waitFor(() -> shadowOf(d2).peekNextStartedActivity() != null);
        Intent back = shadowOf(d2).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("frag", -1));
        assertEquals("施工中", detail(t, 5007).getStatusstr());

        // 5011 is not this staff's skill: skip only
        ShiGongXiangQingActivity d3 = openRow(main, lv, 0);
        // Buttons are shown or hidden after the load, so time is allowed to pass before checking
        // that only skip is offered.
        WorkOrdersTest.idleFor(1);
        assertTrue(d3.findViewById(R.id.tv_tiaoGuo).isShown());
        assertFalse(d3.findViewById(R.id.tv_tongshishigong).isShown());
        d3.findViewById(R.id.tv_tiaoGuo).performClick();
        // In this flow skipping needs no dialog. The detail finishes by itself and the server
        // marks order 5011 as skipped.
        waitFor(d3::isFinishing);
        assertEquals("已跳过", detail(t, 5011).getStatusstr());
    }

    /** A small real JPEG on the device. */
    static String jpeg(String name) throws Exception {
        // The file goes into the app's external files directory. ImageIO writes an actual 64 by 48
        // JPEG of an all-black image, so code that decodes it reads a real image, not arbitrary
        // bytes.
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f.getPath();
    }

    /** The laid-out picture cells of the detail. */
    static RecyclerView cells(Activity d) {
        // The grid is measured at a fixed 900 pixel width with unbounded height and laid out at
        // that size, so its view holders exist when cell looks them up. Every call repeats this,
        // so cells added since the last call are included.
        RecyclerView rv = d.findViewById(R.id.recycle);
        rv.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 900, rv.getMeasuredHeight());
        return rv;
    }

    static View cell(Activity d, int pos) {
        // This throws a NullPointerException when no holder exists at pos, so callers only ask for
        // positions the adapter has.
        return cells(d).findViewHolderForAdapterPosition(pos).itemView;
    }

    static PopupWindow popup() {
        // The picker menu is a PopupWindow, and this returns the latest one shown anywhere in the
        // app. Each cell tap must therefore come right before its use.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void photosAddFromAlbumAndCameraUpToThreeOpenWithWatermarkAndDelete() throws Exception {
        String t = login101();
        MainActivity main = home();
        ListView lv = main.findViewById(R.id.lv_frag_shigongzhong);
        waitFor(() -> lv.getCount() == 4);
        ShiGongXiangQingActivity d = openRow(main, lv, 0);
        assertEquals(1, cells(d).getAdapter().getItemCount());   // the add cell only

        cell(d, 0).performClick();
        popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(PhotoSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // With no pictures on the order yet, the picker may select up to three.
        assertEquals(3, pick.intent.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>(Arrays.asList(jpeg("a.jpg"), jpeg("b.jpg")));
        // The picker itself never runs. Its result is fed back as a select_result list of two file
        // paths.
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Two uploaded pictures plus the add cell make three grid items.
        waitFor(() -> detail(t, 5001).getPicList().size() == 2 && cells(d).getAdapter().getItemCount() == 3);
        assertTrue(call(cb -> HttpUtil.GongDanDetail(t, 5001, 0, cb)).contains("\"type\":100001")); // sent as the order's picture type
        // what goes up is the compressed copy, not the picked file
        okhttp3.Response got = OkHttpUtils.getInstance().getOkHttpClient().newCall(
                new okhttp3.Request.Builder().url(detail(t, 5001).getPicList().get(0).getUrl()).build()).execute();
        // The uploaded bytes are downloaded again from the picture's URL. They must be non-empty
        // and must differ from the picked file's bytes.
        byte[] up = got.body().bytes();
        assertTrue(up.length > 0 && !Arrays.equals(Files.readAllBytes(Paths.get(picked.get(0))), up));

        // one more may be picked; cancelling the picker adds nothing
        cell(d, 2).performClick();
        popup().getContentView().findViewById(R.id.btn_pick_photo).performClick();
        pick = shadowOf(d).getNextStartedActivityForResult();
        // Two pictures are already on the order, so the limit drops to 3 - 2 = 1.
        assertEquals(1, pick.intent.getIntExtra("max_select_count", 0));
        shadowOf(d).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // the camera needs its permission first
        cell(d, 2).performClick();
        popup().getContentView().findViewById(R.id.btn_take_photo).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
        // This asserts only that the latest intent started for result is not a camera capture.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(d).getNextStartedActivityForResult().intent.getAction());

        // Granting the permission on the application shadow lets the next tap go straight to the
        // camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        cell(d, 2).performClick();
        popup().getContentView().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // No camera runs, so the test writes the photo where the app asked. The leading
        // /external_storage/ segment of the EXTRA_OUTPUT path is mapped onto the external storage
        // directory.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(Environment.getExternalStorageDirectory(), out.getPath().replaceFirst("^/external_storage/", ""));
        // Files.copy does not create missing parent directories, so they are created first.
        photo.getParentFile().mkdirs();
        Files.copy(Paths.get(jpeg("c.jpg")), photo.toPath());
        // No data intent is passed, so the picture can reach the app only through the file at the
        // output uri.
        shadowOf(d).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // three pictures: no add cell any more
        waitFor(() -> detail(t, 5001).getPicList().size() == 3 && !cell(d, 2).findViewById(R.id.iv_image_preview_add).isShown());
        // Three pictures fill the limit, so the grid holds no add cell.
        assertEquals(3, cells(d).getAdapter().getItemCount());

        cell(d, 1).performClick();
        Intent gallery = shadowOf(d).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // Tapping cell 1 opens the gallery with all three images, starting at position 1, the
        // tapped one.
        assertEquals(3, gallery.getStringArrayListExtra("images").size());
        assertEquals(1, gallery.getIntExtra("position", -1));
        ImageGalleryActivity g = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        TextView mark = g.findViewById(R.id.tv_gallery_watermark);
        assertTrue(mark.isShown());
        // Only the watermark's fixed second line is compared; the first line is left unchecked.
        assertTrue(mark.getText().toString(), mark.getText().toString().endsWith("\n示例钣喷中心"));

        // The first picture's id is kept so that, after cell 0 is deleted, the test can tell the
        // new first picture is a different one.
        int gone = detail(t, 5001).getPicList().get(0).getPicid();
        cell(d, 0).findViewById(R.id.iv_image_preview_delete).performClick();
        // The second button cancels, so the server still holds three pictures.
        dialog().findViewById(R.id.btn_ios_alert_second).performClick();   // cancel
        WorkOrdersTest.idleFor(1);
        assertEquals(3, detail(t, 5001).getPicList().size());
        cell(d, 0).findViewById(R.id.iv_image_preview_delete).performClick();
        // The first button confirms. The count drops to two and the add cell returns at position
        // 2.
        dialog().findViewById(R.id.btn_ios_alert_first).performClick();    // confirm
        waitFor(() -> cell(d, 2).findViewById(R.id.iv_image_preview_add).isShown());
        assertEquals(2, detail(t, 5001).getPicList().size());
        assertNotEquals(gone, detail(t, 5001).getPicList().get(0).getPicid());
    }

    /** The push service's broadcast when the user opens its notification. */
    static void push(String extra) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The action, a category and package equal to the app's own package, and the two extras
        // match the push library's notification-opened broadcast, so the app's receiver for it is
        // reached.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .addCategory(pkg).setPackage(pkg)
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7)
                .putExtra("cn.jpush.android.EXTRA", extra));
        // Idling the main looper delivers the broadcast before the caller reads what it started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushOpensOrderDetailAndBackOpensHomeTab() throws Exception {
        login("13800000002");
        // The extra is a JSON string whose opid value is itself a string.
        push("{\"opid\":\"5007\"}");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShiGongXiangQingActivity.class.getName(), next.getComponent().getClassName());
        // The push flag is why back below starts MainActivity instead of only finishing the way a
        // row-opened detail does.
        assertEquals(1, next.getIntExtra("push", 0));
        ShiGongXiangQingActivity d = Robolectric.buildActivity(ShiGongXiangQingActivity.class, next).setup().get();
        waitFor(() -> text(d, R.id.tv_carPlate).length() > 0);
        assertEquals("沪C24680", text(d, R.id.tv_carPlate));
        assertEquals("待施工", text(d, R.id.tv_shigongzhong));
        assertEquals(View.GONE, d.findViewById(R.id.ll_image_container).getVisibility());   // no photo right

        d.findViewById(R.id.tv_shangban).performClick();
        Intent back = shadowOf(d).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // The waiting tab's label gains a count in parentheses once the home lists have loaded, so
        // the bracket marks a finished load.
        waitFor(() -> text(main, R.id.rb_daishigong).contains("("));
        assertTrue(main.findViewById(R.id.rg_shouye).isShown());
        assertEquals(main.getString(R.string.bottom_home), text(main, R.id.tv_title));
    }

    @Test
    public void pushWithoutOpidOpensNothingAndInvalidLoginSendsToLogin() throws Exception {
        // Only opid is acted on, so an extra without it starts no activity.
        push("{\"orderid\":\"1003\"}");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // An unknown token is stored under the key the app reads its token from, so the detail's
        // load comes back as an invalid login.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp", 0).edit().putString("token", "expired").commit();
        ShiGongXiangQingActivity d = Robolectric.buildActivity(ShiGongXiangQingActivity.class,
                new Intent().putExtra("opid", 5007).putExtra("shigong_type", 1)).setup().get();
        // The detail sends the user to LoginActivity and shows the server's message as a toast.
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        assertEquals("无效登录信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void galleryHasNoWatermarkWhenTheOrderAsksNone() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/apiserver/seed.json")), "UTF-8");
        File noMark = File.createTempFile("seed", ".json");
        noMark.deleteOnExit();
        // String.replace changes every occurrence, so each watermark value of 1 in the seed
        // becomes 0. The match depends on the seed file's exact spacing.
        Files.write(noMark.toPath(), seed.replace("\"watermark\": 1", "\"watermark\": 0").getBytes("UTF-8"));
        // The running server is stopped first. The seed property is set only around start and
        // cleared in finally, so later tests are not affected even if start throws.
        server.stop();
        System.setProperty("apiserver.seed", noMark.getPath());
        try {
            server = ApiServer.start(0);
        } finally {
            System.clearProperty("apiserver.seed");
        }
        // The new server is started with port 0, so its port is read back and the HTTP client is
        // rebuilt to point at it.
        OkHttpUtils.initClient(localClient(server.port()));
        String t = login101();
        File pic = new File(jpeg("p.jpg"));
        // One picture is uploaded through the API before the screen opens, so the detail loads one
        // picture plus the add cell, giving two items.
        call(cb -> HttpUtil.upLoadImage(t, 5001, new ArrayList<>(Arrays.asList(pic)), cb));
        ShiGongXiangQingActivity d = Robolectric.buildActivity(ShiGongXiangQingActivity.class,
                new Intent().putExtra("opid", 5001).putExtra("shigong_type", 0)).setup().get();
        waitFor(() -> d.findViewById(R.id.ll_image_container).isShown() && cells(d).getAdapter().getItemCount() == 2);
        cell(d, 0).performClick();
        Intent gallery = shadowOf(d).getNextStartedActivity();
        ImageGalleryActivity g = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        assertEquals(View.GONE, g.findViewById(R.id.tv_gallery_watermark).getVisibility());
    }

    @Test
    public void aPreviewMadeInCodeShowsSeveralPicturesAndHidesTheGridForOne() {
        // An ImagePreviewView is built in code and placed in a bare Activity, with no layout file.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePreviewView preview = new ImagePreviewView(a);
        a.setContentView(preview);
        // Two paths fill the grid with two items.
        preview.setDataSource(new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")), null);
        RecyclerView grid = preview.findViewById(R.id.recycle);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Setting a single path hides the grid.
        preview.setDataSource(new ArrayList<>(Arrays.asList("/c.jpg")), null);
        assertEquals(View.GONE, grid.getVisibility());
    }
}
