/*
 * Hosts three leave fragments in one frame container, adding the first at startup and swapping
 * them by hide and show so each keeps its view state. currentFrag is the state shared by
 * initFragment and showFragment: it names the visible fragment that the next switch hides.
 * onResume can select a fragment by the integer "frag" extra. A settings popup either opens
 * QingJiaHomeActivity or shows a logout dialog; confirming sends the stored token to
 * HttpUtil.logoff and, on status 1, restarts at LoginActivity in a cleared task, otherwise it
 * toasts the server message.
 */
package com.calrenor.handlecar.basf_android.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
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
import com.calrenor.handlecar.basf_android.fragment.Fragment_lishiqingjia;
import com.calrenor.handlecar.basf_android.fragment.Fragment_qingjiashenqing;
import com.calrenor.handlecar.basf_android.fragment.Fragment_qingjiaxiangqing;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.calrenor.handlecar.basf_android.util.WindowUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class QingJia_Activity extends FragmentActivity {
	private FragmentTransaction ft;//碎片事物
	private List<Fragment> mfragments;//碎片集合
	/**
	 * Must always reference the fragment now in the container, because showFragment hides it
	 * before showing the next one.
	 */
	private Fragment currentFrag;//正在显示的碎片
	private FrameLayout fm_qingjialishi;
	private TextView tv_zhuxiao;
	private Fragment_lishiqingjia fragment_lishiqingjia;
	private Fragment_qingjiaxiangqing fragment_qingjiaxiangqing;
	private Fragment_qingjiashenqing fragment_qingjiashenqing;
	private SharedPreferences sp;
	private SharedPreferences.Editor edit;
	/**
	 * Read once in initView, so a token saved to preferences later is not seen by the logout
	 * request.
	 */
	private String token;
	private ImageView mSetting;
	private Myapp myapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments are not restored: initFragment adds a fresh set each time.
		super.onCreate(null);
		//设置沉浸模式
		initWindow();
		// The layout must be inflated before initView, since every findViewById there needs it.
		setContentView(R.layout.activity_qing_jia);
		initView();
		// Runs before onResume, so mfragments is filled when onResume indexes it.
		initFragment();
		setListener();
	}

	private void initView() {
		sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
		edit = sp.edit();
		// Null when no token was stored; it is then passed to logoff as is.
		token = sp.getString("token", null);
		//隐藏头部标题控件
		((ImageView) findViewById(R.id.mian_title_message)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.iv_red_point)).setVisibility(View.GONE);
		myapp = (Myapp) getApplication();
		fm_qingjialishi = findViewById(R.id.fm_qingjialishi);
		tv_zhuxiao = findViewById(R.id.tv_zhuxiao);
		tv_zhuxiao.setVisibility(View.GONE);
		mSetting = findViewById(R.id.iv_setting);
		mSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showSettingPop(view);
			}
		});
	}

	private void showSettingPop(View view) {
		SettingPopWindow settingPopWindow = new SettingPopWindow(this, new SettingPopWindow.SelectListener() {
			@Override
			public void onSelect(int position) {
				// Position 0 opens the leave home screen; any other position shows the logout
				// dialog.
				if (position == 0) {
					goQingJia();
				} else {
					showZhuXiaoDialog();
				}
			}
		});
		// The returned pair is used as the x and y for the popup, then moved 100dp left and 10dp
		// up.
		int[] posi = ScreenUtil.calculatePopWindowPos(view, settingPopWindow.getContentView());
		// 以某个控件来定位，使用showAtLocation方法
		settingPopWindow.showAtLocation(view, Gravity.TOP | Gravity.START, posi[0] - ScreenUtil.dip2px(100), posi[1] -
				ScreenUtil.dip2px(10));
	}

	private void goQingJia() {
		startActivity(new Intent(this, QingJiaHomeActivity.class));
	}

	private void initWindow() {
		WindowUtil.setWindowColor(this, getResources().getColor(R.color.primary_Blue));
	}

	private void setListener() {
		tv_zhuxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showZhuXiaoDialog();
			}
		});
	}

	private void showZhuXiaoDialog() {
		CustomContentHolder mCustomContentHolder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), R.drawable.iv_zhuxiao, getResources().getString(R.string.Logout_now));
		StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
			@Override
			public void onFirst() {

			}

			@Override
			public void onSecond() {
				// Network errors are ignored, so the user just stays on this screen.
				HttpUtil.logoff(token, new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
					}

					@Override
					public void onResponse(String response, int id) {
						Base_Bean base_bean = new Gson().fromJson(response, Base_Bean.class);
						// Only status 1 counts as success. NEW_TASK with CLEAR_TASK removes the
						// existing activities, so Back cannot return here after logout.
						if (base_bean.getStatus() == 1) {
							Intent intent = new Intent(Myapp.CONTEXT, LoginActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							QingJia_Activity.this.startActivity(intent);
						} else {
							Toast.makeText(QingJia_Activity.this, base_bean.getMsg(), Toast.LENGTH_LONG).show();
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

	private void initFragment() {
		//初始化碎片
		currentFrag = new Fragment();
		mfragments = new ArrayList<>();
		fragment_lishiqingjia = new Fragment_lishiqingjia();
		fragment_qingjiaxiangqing = new Fragment_qingjiaxiangqing();
		fragment_qingjiashenqing = new Fragment_qingjiashenqing();
		mfragments.add(fragment_lishiqingjia);
		mfragments.add(fragment_qingjiaxiangqing);
		mfragments.add(fragment_qingjiashenqing);
		// Only the first fragment is attached here. The other two are added on their first
		// showFragment call. commitAllowingStateLoss lets this commit even if the state was
		// already saved.
		getSupportFragmentManager().beginTransaction().add(R.id.fm_qingjialishi, fragment_lishiqingjia).commitAllowingStateLoss();
		// Points at fragment_lishiqingjia so the first switch hides it.
		currentFrag = mfragments.get(0);
	}

	/**
	 * 显示碎片
	 *
	 * @param fragment 将要显示的碎片
	 */
	public void showFragment(Fragment fragment) {
		// Each switch opens a new transaction, since a committed transaction cannot be reused.
		ft = getSupportFragmentManager().beginTransaction();
		//判断将要显示的碎片是否已经添加过，
		if (!fragment.isAdded()) {
			//如果没有添加，就将当前正在显示的碎片隐藏，添加新碎片
			ft.hide(currentFrag).add(R.id.fm_qingjialishi, fragment).commit();
		} else {
			//如果已经添加，就将当前正在显示的碎片隐藏，将新碎片显示
			ft.hide(currentFrag).show(fragment).commit();
		}
		// Updated after the commit is queued, so the next call hides this fragment.
		currentFrag = fragment;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (getIntent().getExtras() != null) {
			// Runs on every resume, so coming back to this activity selects the same fragment
			// again. "frag" must be an Integer from 0 to 2; for example, 2 shows
			// fragment_qingjiashenqing.
			showFragment(mfragments.get((Integer) getIntent().getExtras().get("frag")));
		}
	}
}
