/*
 * Drives the login screen under Robolectric against the test server: the launcher entry, the field
 * checks and refusals, what a successful login stores and opens, the remember and agreement ticks,
 * and the language picker. Each test builds its own LoginActivity, and a @Before step grants the
 * storage permissions first. The shared preferences "sp" and "jpush" carry the token, alias and
 * language from one screen to the next. Constant.LANGUAGE is a static that outlives a test, so the
 * language tests save it and put it back by hand.
 */
package com.calrenor.handlecar.basf_android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.config.Constant;
import com.calrenor.handlecar.basf_android.ui.LanguageActivity;
import com.calrenor.handlecar.basf_android.ui.LoginActivity;
import com.calrenor.handlecar.basf_android.ui.MainActivity;
import com.calrenor.handlecar.basf_android.ui.WebViewActivity;
import com.calrenor.handlecar.basf_android.util.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    @Before
    public void grantStorage() {
        // granted, so the login screen's permission request is not the first started intent
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void launcherShowsFormAndEmptyStaffNumberToasts() throws Exception {
        // The launch intent is resolved through the package manager, so this checks that the
        // manifest's launcher entry is LoginActivity and not only that the class exists.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(login.findViewById(R.id.et_log_uniqueID));
        // All three fields are still empty here, and the toast expected is the staff number one,
        // so that check is met before the phone and password checks.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.login_bianHao_empty), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets all three fields on every call, empty strings included, so each step starts from known
     * values; it returns the activity so that a click can be chained.
     */
    private static Activity fill(Activity login, String store, String tel, String pwd) {
        ((EditText) login.findViewById(R.id.et_log_uniqueID)).setText(store);
        ((EditText) login.findViewById(R.id.et_log_tel)).setText(tel);
        ((EditText) login.findViewById(R.id.et_log_passWord)).setText(pwd);
        return login;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void loginErrorsToastAndStay() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The empty-field checks answer at once, so their toasts are asserted without waiting; an
        // empty phone and an empty password give the same message.
        fill(login, "S001", "", "123456").findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.login_telOrPass_empty), ShadowToast.getTextOfLatestToast());
        fill(login, "S001", "13800000002", "").findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.login_telOrPass_empty), ShadowToast.getTextOfLatestToast());
        fill(login, "S001", "13800000002", "654321").findViewById(R.id.btn_login).performClick();
        // A wrong password only shows up once HttpUtil's callback runs, so the test waits for the
        // server's toast instead of asserting it right away.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // With no active network the screen refuses even the correct password shown next, and it
        // shows the no-internet toast instead.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fill(login, "S001", "13800000002", "123456").findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        // None of the four refused attempts may start a screen or leave a token in "sp"; a null
        // default makes a missing key fail here.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.getSharedPreferences("sp", 0).getString("token", null));
    }

    @Test
    public void loginSavesTokenSetsAliasAndOpensMainOrChangePassword() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Account 13800000002 is the technician: the login screen forwards stafftechnician 1 to
        // MainActivity.
        fill(login, "S001", "13800000002", "123456").findViewById(R.id.btn_login).performClick();
        // Peek leaves the intent queued, so getNextStartedActivity on the next line can still take
        // it and clear the queue for the second login.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("stafftechnician", -1));
        String token = login.getSharedPreferences("sp", 0).getString("token", "");
        // The server's token is checked only by its length of 32 characters; its value differs on
        // each login.
        assertEquals(32, token.length());
        assertEquals("S001_user_alias_102", login.getSharedPreferences("jpush", 0).getString("alias", null));

        // A second login in the same activity overwrites the token, and for account 13800000003 it
        // opens the change-password page instead of MainActivity.
        fill(login, "S001", "13800000003", "123456").findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next = shadowOf(login).getNextStartedActivity();
        String token103 = login.getSharedPreferences("sp", 0).getString("token", "");
        assertNotEquals(token, token103);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The page URL carries the new token and the account as query parameters, so the old token
        // would fail this endsWith check.
        assertTrue(next.getStringExtra("base_url").endsWith("changePassword?token=" + token103 + "&account=13800000003"));
        assertEquals("S001_user_alias_103", login.getSharedPreferences("jpush", 0).getString("alias", null));
    }

    @Test
    public void rememberKeepsTheFieldsForTheNextVisitOnlyWhileTicked() {
        // Ticking remember on the first visit and then destroying it proves that the fields are
        // kept outside the activity, because the second instance starts with no shared views.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        fill(first.get(), "S001", "13800000002", "123456").findViewById(R.id.ll_remember).performClick();
        first.pause().stop().destroy();
        ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("S001", text(second.get(), R.id.et_log_uniqueID));
        assertEquals("13800000002", text(second.get(), R.id.et_log_tel));
        assertEquals("123456", text(second.get(), R.id.et_log_passWord));
        // Unticking on the second visit clears what is kept, so the third visit shows an empty
        // phone and password; the staff number is not checked after that.
        second.get().findViewById(R.id.ll_remember).performClick();
        second.pause().stop().destroy();
        Activity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", text(third, R.id.et_log_tel) + text(third, R.id.et_log_passWord));
    }

    @Test
    public void agreementTickTogglesAndTermsOpenTheAgreementPage() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView tick = login.findViewById(R.id.tv_agreement_check);
        // Each click on the row flips the tick between the checked and the normal colours, so two
        // clicks return it to normal.
        login.findViewById(R.id.ll_agreement).performClick();
        assertEquals(login.getColor(R.color.login_remember_checked), tick.getCurrentTextColor());
        login.findViewById(R.id.ll_agreement).performClick();
        assertEquals(login.getColor(R.color.login_remember_normal), tick.getCurrentTextColor());
        login.findViewById(R.id.tv_agreement_tk).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The page is built from the very intent the login screen started, so the title and the
        // loaded URL both come from its extras.
        Activity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("WFM系统免责条款", text(page, R.id.tv_title));
        assertEquals("http://legal.example/", shadowOf((WebView) page.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
    }

    /** Chooses row pos of the language screen that the login screen opens, and hands its result back. */
    private static void chooseLanguage(LoginActivity login, int pos) {
        login.findViewById(R.id.tv_language).performClick();
        Intent open = shadowOf(login).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), open.getComponent().getClassName());
        // 666 is the request code here and also the result code that the language screen sets on
        // finishing.
        assertEquals(666, shadowOf(login).getNextStartedActivityForResult().requestCode);
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, open).setup().get();
        ListView list = language.findViewById(R.id.lv_language);
        // The row view, the position and the id are all given as pos, so the list's item listener
        // sees the row that was tapped.
        list.performItemClick(list.getChildAt(pos), pos, pos);
        assertTrue(language.isFinishing());
        assertEquals(666, shadowOf(language).getResultCode());
        // Handing the result back runs the login screen's result handling, and that is what
        // rebuilds its texts in the chosen language.
        shadowOf(login).receiveResult(open, 666, shadowOf(language).getResultIntent());
    }

    @Test
    public void languageChoiceRebuildsTheScreenInThatLanguageAndBack() {
        // Restored at the end, because the language choice below changes this static for later
        // tests too.
        int before = Constant.LANGUAGE;
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        chooseLanguage(login, 2); // English
        assertEquals(Locale.ENGLISH, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
        assertEquals(2, Constant.LANGUAGE);
        // The label and the hint are read again after the rebuild, so they show the resources of
        // the new locale and not the ones loaded at creation.
        assertEquals("Log in", text(login, R.id.btn_login));
        assertEquals("Password", text(login, R.id.tv_log_passWord));
        assertEquals("Please enter phone number", ((EditText) login.findViewById(R.id.et_log_tel)).getHint().toString());

        chooseLanguage(login, 1); // 简体中文
        assertEquals(1, Constant.LANGUAGE);
        assertEquals("登录", text(login, R.id.btn_login));
        assertEquals("密码", text(login, R.id.tv_log_passWord));
        // The chosen language ID is read from "sp" only after pause, so the assertion that follows
        // depends on the pause having run.
        c.pause();
        assertEquals(1, login.getSharedPreferences("sp", 0).getInt("languageID", -1));
        Constant.LANGUAGE = before;
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void onAnEnglishDeviceTheRequestsAskForEnglish() {
        int before = Constant.LANGUAGE;
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals("https://www.service.example/api/login/login?lang=en_US", HttpUtil.getLangUrl("https://www.service.example/api/login/login"));
        Constant.LANGUAGE = before;
    }
}
