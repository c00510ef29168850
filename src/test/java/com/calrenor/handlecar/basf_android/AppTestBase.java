package com.calrenor.handlecar.basf_android;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

import apiserver.ApiServer;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the API stand-in on a free port and points the app's fixed hosts at it, as a run does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        OkHttpUtils.initClient(localClient(server.port()));
    }

    /** Restarts the stand-in from its seed, for classes whose tests change its state. */
    static void restartServer() throws Exception {
        server.stop();
        server = ApiServer.start(0);
        OkHttpUtils.initClient(localClient(server.port()));
    }

    /** Lets the answers to the requests a test left on their way land in that test, not in the next one. */
    @After
    public void drainRequests() throws Exception {
        settle();
    }

    /** The host has a notification sound as a device does: a sound behind the default URI, ring volume up. */
    @Before
    public void giveNotificationSound() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    /** A client that sends every request of the app to the API stand-in on this machine. */
    public static OkHttpClient localClient(final int port) {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
    }

    /** The same client with an interceptor in front that sees each request as the app sends it. */
    public static OkHttpClient localClient(int port, okhttp3.Interceptor first) {
        OkHttpClient.Builder b = localClient(port).newBuilder();
        b.interceptors().add(0, first);
        return b.build();
    }

    /** Holds the requests whose path ends in path until go opens, as a slow server does. */
    public static okhttp3.Interceptor holdUntil(String path, java.util.concurrent.CountDownLatch go) {
        return chain -> {
            if (chain.request().url().encodedPath().endsWith(path)) {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    throw new java.io.IOException(e);
                }
            }
            return chain.proceed(chain.request());
        };
    }

    /** Waits until a request whose path ends in path is on its way. */
    static void waitForCall(String path) throws Exception {
        okhttp3.Dispatcher net = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> net.runningCalls().stream().anyMatch(c -> c.request().url().encodedPath().endsWith(path)));
    }

    /** Waits until no request of the app is on its way and its answers are handled. */
    static void settle() throws Exception {
        okhttp3.Dispatcher net = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> net.runningCallsCount() == 0 && net.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }
}
