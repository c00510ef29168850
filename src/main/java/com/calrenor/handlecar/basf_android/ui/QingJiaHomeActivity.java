/*
 * Shows the leave home screen: onCreate colours the status bar, sets the layout, wires the title
 * bar in initView and then adds the list fragment into fm_qingjia_home. initView reads the login
 * token once from the "sp" preferences and keeps it in a field. The settings icon opens a popup,
 * and any item but the first leads to a confirmation dialog whose confirm button sends the logoff
 * request with that token. A reply with status 1 starts the login screen in a cleared task; any
 * other status shows the server's message as a toast.
 */
package com.calrenor.handlecar.basf_android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.app.Myapp;
import com.calrenor.handlecar.basf_android.component.dialog.MyActyManager;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.component.dialog.StyledDialog;
import com.calrenor.handlecar.basf_android.component.dialog.interfaces.MyDialogListener;
import com.calrenor.handlecar.basf_android.component.popwindow.SettingPopWindow;
import com.calrenor.handlecar.basf_android.dialoghelper.CustomContentHolder;
import com.calrenor.handlecar.basf_android.entity.bean.Base_Bean;
import com.calrenor.handlecar.basf_android.fragment.Fragment_qingjia;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.calrenor.handlecar.basf_android.util.WindowUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 请假首页：hosts Fragment_qingjia (the leave list and the "apply" button) under a title bar with
 * back, the title (tv_title, which Fragment_qingjia looks up) and the settings popup. Opened from
 * the settings popup of MainActivity, QingJia_Activity and ShiGongXiangQingActivity.
 */
public class QingJiaHomeActivity extends FragmentActivity {

    /**
     * Title-bar button on the left; initView gives it the back label and makes it close this
     * screen.
     */
    private TextView tv_shangban;
    private TextView tv_title;
    private ImageView mSetting;
    private SharedPreferences sp;
    /**
     * Read once in initView; null when no login has stored one, and a token stored later is not
     * seen by this screen.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Primary blue status bar; on systems below API 21 WindowUtil leaves the bar as it is.
        WindowUtil.setWindowColor(this, getResources().getColor(R.color.primary_Blue));
        setContentView(R.layout.activity_qing_jia_home);
        initView();
        // Fragment_qingjia reads tv_title from this activity, so it is added after setContentView.
        getSupportFragmentManager().beginTransaction().add(R.id.fm_qingjia_home, new Fragment_qingjia()).commitAllowingStateLoss();
    }

    private void initView() {
        // Same file and key that the login code writes, so the token saved at login is found here.
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        token = sp.getString("token", null);
        // tv_title must be looked up and set before onCreate adds the fragment, which is why
        // initView runs first.
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.screens_qingjia_home_title);
        tv_shangban = findViewById(R.id.tv_shangban);
        tv_shangban.setText(R.string.title_button_back);
        tv_shangban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity, so whatever screen opened it shows again.
                finish();
            }
        });
        mSetting = findViewById(R.id.iv_setting);
        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped icon is passed on so the popup can be placed next to it.
                showSettingPop(view);
            }
        });
    }

    private void showSettingPop(View view) {
        SettingPopWindow settingPopWindow = new SettingPopWindow(this, new SettingPopWindow.SelectListener() {
            @Override
            public void onSelect(int position) {
                // Item 0 is leave, the screen already shown; every other item asks to log out.
                if (position != 0) {
                    showZhuXiaoDialog();
                }
            }
        });
        // posi holds an x and a y worked out from the icon and the popup's content; with TOP|START
        // gravity they count from the window's top-left corner.
        int[] posi = ScreenUtil.calculatePopWindowPos(view, settingPopWindow.getContentView());
        // From that point the popup is shifted left by dip2px(100) and up by dip2px(10) pixels.
        settingPopWindow.showAtLocation(view, Gravity.TOP | Gravity.START, posi[0] - ScreenUtil.dip2px(100), posi[1] -
                ScreenUtil.dip2px(10));
    }

    private void showZhuXiaoDialog() {
        // The dialog's own content, the logout icon and the prompt text, is built on the activity
        // that MyActyManager reports as current.
        CustomContentHolder mCustomContentHolder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), R.drawable.iv_zhuxiao, getResources().getString(R.string.Logout_now));
        StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
            // First button, labelled cancel by setBtnText below; it has no action of its own here.
            @Override
            public void onFirst() {

            }

            // Second button, labelled confirm, is the only one that sends the logoff request.
            @Override
            public void onSecond() {
                HttpUtil.logoff(token, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply body is parsed as Base_Bean; only status 1 counts as logged
                        // off.
                        Base_Bean base_bean = new Gson().fromJson(response, Base_Bean.class);
                        if (base_bean.getStatus() == 1) {
                            Intent intent = new Intent(Myapp.CONTEXT, LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the task, so pressing back
                            // on the login screen cannot return to this one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            // Any other status leaves the user on this screen and shows the
                            // server's msg text.
                            Toast.makeText(QingJiaHomeActivity.this, base_bean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            @Override
            public void onThird() {

            }
        }).setBtnText(getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_confirm)).
                setBtnColor(R.color.ios_btncancel_red, R.color.ios_btntext_blue, 0).setCustomContentHolder(mCustomContentHolder).show();
    }
}
