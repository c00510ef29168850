package com.calrenor.handlecar.basf_android;

import android.app.Activity;
import android.content.Intent;

import com.calrenor.handlecar.basf_android.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void launcherShowsFormAndEmptyStaffNumberToasts() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(login.findViewById(R.id.et_log_uniqueID));
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.login_bianHao_empty), ShadowToast.getTextOfLatestToast());
    }
}
