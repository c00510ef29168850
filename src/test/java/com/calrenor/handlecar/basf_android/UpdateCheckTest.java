/*
 * Tests the version check that LoginActivity runs at start. Before the class runs, two ApiServer
 * instances are started from copies of the seed data with version_code set to 2: server offers an
 * optional update (force_update "0") and forced offers a forced one ("1"). The optional test
 * answers ignore, then starts a second login screen and answers update. The forced test points
 * OkHttp at forced and expects a download with no question asked. Both end in
 * downloadEndsInFailureToast, and storage permissions are granted before each test so the download
 * can be written.
 */
package com.calrenor.handlecar.basf_android;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.calrenor.handlecar.basf_android.ui.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import apiserver.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start: the version check against a stand-in that offers version 2, optional and forced. */
public class UpdateCheckTest extends AppTestBase {
    /**
     * Serves the forced update. It is stopped together with server after the class.
     */
    private static ApiServer forced;

    @BeforeClass
    public static void startServer() throws Exception {
        server = startWithNewVersion("0");
        forced = startWithNewVersion("1");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        forced.stop();
    }

    /**
     * Reads stubs/apiserver/seed.json relative to the working directory and edits its version
     * object. It writes the result to a temp file and hands the file's path to ApiServer through
     * the apiserver.seed property.
     */
    private static ApiServer startWithNewVersion(String force) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/apiserver/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.getAsJsonObject("version").addProperty("version_code", 2);
        seed.getAsJsonObject("version").addProperty("force_update", force);
        File f = File.createTempFile("seed", ".json");
        // The temp seed file is removed when the JVM exits.
        f.deleteOnExit();
        Files.write(f.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("apiserver.seed", f.getPath());
        try {
            return ApiServer.start(0);
        } finally {
            // Cleared even when start throws, so the property never outlives this one start.
            System.clearProperty("apiserver.seed");
        }
    }

    @Before
    public void grantStorage() {
        // Runs before each test, so the download can write to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The stand-in's package is not this app signed like it: no install, the failure toast. */
    private static void downloadEndsInFailureToast(Activity login) throws Exception {
        // The progress dialog is the first sign that the download began.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> "下载失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The failure toast must come after the progress dialog has been dismissed.
        assertFalse(progress.isShowing());
        // The file was downloaded and written before the install step gave up.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "download_cache/basf.apk").length() > 0);
        // No installer or other activity was started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void optionalUpdateAsksIgnoreClosesUpdateDownloads() throws Exception {
        // The first login screen, kept only long enough to answer its question.
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("忽略", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !ask.isShowing());
        // After ignore, no new dialog appeared: the latest one is still ask.
        assertSame(ask, ShadowDialog.getLatestDialog());

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new login screen must ask again, so ignoring lasts only for that launch.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != ask);
        AlertDialog ask2 = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button starts the download.
        ask2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        downloadEndsInFailureToast(login);
    }

    @Test
    public void forcedUpdateDownloadsAtOnce() throws Exception {
        // A thread-safe list, because the interceptor adds to it on OkHttp's threads while the
        // test thread reads it.
        List<String> asked = new CopyOnWriteArrayList<>();
        OkHttpUtils.initClient(localClient(forced.port(), chain -> {
            asked.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        }));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        downloadEndsInFailureToast(login);
        // The recorded check URL must be the https one on port 9004.
        assertTrue(asked.contains("https://www.service.example:9004/version/checkHandlecar")); // the check goes encrypted
        // The forced case also tells the user to update.
        assertTrue(ShadowToast.showedToast("请更新到最新版本"));
    }
}
