/*
 * Main screen that pairs a five-tab bottom bar with a fragment container, and adds a header with a
 * title, a message icon, a settings popup and an on/off duty toggle. onCreate builds the parallel
 * title and icon arrays. It then creates the tab entries and fragments, shows the starting
 * fragment, binds the tab bar and wires the click listeners, in that order. While resumed, a
 * Handler calls getNotice every 10 seconds. getNotice swaps Home's tab icon, toggles the red dot,
 * then fetches the overdue list and opens a dialog, with a sound, for each order not seen in the
 * previous poll. The duty button's text always comes from the server's state, fetched at startup
 * and again after each successful toggle.
 */
package com.calrenor.handlecar.basf_android.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.app.Myapp;
import com.calrenor.handlecar.basf_android.component.dialog.MyActyManager;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.component.dialog.StyledDialog;
import com.calrenor.handlecar.basf_android.component.dialog.interfaces.MyDialogListener;
import com.calrenor.handlecar.basf_android.component.popwindow.SettingPopWindow;
import com.calrenor.handlecar.basf_android.config.Constant;
import com.calrenor.handlecar.basf_android.dialoghelper.CustomContentHolder;
import com.calrenor.handlecar.basf_android.dialoghelper.NoticeCustomContentHolder;
import com.calrenor.handlecar.basf_android.entity.ApiResult;
import com.calrenor.handlecar.basf_android.entity.CheckNotice_Bean;
import com.calrenor.handlecar.basf_android.entity.Request_Handlework_Bean;
import com.calrenor.handlecar.basf_android.entity.ShangBan_Bean;
import com.calrenor.handlecar.basf_android.entity.ShiGongZhong_Bean;
import com.calrenor.handlecar.basf_android.entity.TabEntity;
import com.calrenor.handlecar.basf_android.entity.bean.Base_Bean;
import com.calrenor.handlecar.basf_android.fragment.Frag_XIAO_XI_ZHONG_XIN;
import com.calrenor.handlecar.basf_android.fragment.Fragment_Board;
import com.calrenor.handlecar.basf_android.fragment.Fragment_Dispatch;
import com.calrenor.handlecar.basf_android.fragment.Fragment_WebView;
import com.calrenor.handlecar.basf_android.fragment.Fragment_baobiao;
import com.calrenor.handlecar.basf_android.fragment.Fragment_order;
import com.calrenor.handlecar.basf_android.fragment.Fragment_shouye;
import com.calrenor.handlecar.basf_android.util.AppUtil;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.calrenor.handlecar.basf_android.util.WindowUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Every HTTP callback below writes into these fields from its response, so the views and tab lists
 * they hold must be set up in onCreate before any response can arrive.
 */
public class MainActivity extends FragmentActivity
{

  private TextView tv_title;//标题文字
  private Gson gson;

  private RelativeLayout rl_shagnban;
  private ImageView mSetting;
  private ImageView iv_message;
  private ImageView iv_red_point;//右上角红点

  /**
   * Read from the launching intent's "stafftechnician" extra, defaulting to 0; a value of 1 makes
   * Home (index 3) the starting tab instead of Board (index 0).
   */
  private int stafftechnician;//员工等级 1：技师

  /**
   * Titles and the three icon arrays are parallel: index 0 to 4 is board, order, dispatch, home,
   * report, the same order used by mFragments and mTabEntities, so one tab position indexes all of
   * them.
   */
  private String[] mTitles;
  private CommonTabLayout mTabLayout_2;
  private int[] mIconUnselectIds;                           //没有提示消息的图标
  private int[] mIconSelectIds;
  private int[] mIconNoticeIds;                            //如果有提示消息 弹出的图标

  /**
   * Overdue list from the previous successful poll; while it is null, every entry of the next list
   * opens a dialog.
   */
  private List<ShiGongZhong_Bean.Data.Workinglist> datalist_last_time;
  /**
   * List handed to the tab bar; a slot is swapped between its normal and notice entry and then
   * setTabData is called again so the bar redraws.
   */
  private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
  private TabEntity normal_tab_Board;
  private TabEntity normal_tab_Order;
  private TabEntity normal_tab_ShouYe;
  private TabEntity normal_tab_BaoBiao;
  private TabEntity normal_tab_Dispatch;

  /**
   * Notice entries keep the same title and selected icon as the normal ones and differ only in
   * using mIconNoticeIds as the third argument.
   */
  private TabEntity notice_tab_Board;
  private TabEntity notice_tab_Order;
  private TabEntity notice_tab_ShouYe;
  private TabEntity notice_tab_BaoBiao;
  private TabEntity notice_tab_Dispatch;

  private TextView tv_zhuxiao;
  private Button btn_shangban;
  private TextView tv_shangban;

  /**
   * Fragment currently visible; showFragment hides it before showing the target, so it must refer
   * to a fragment already added to R.id.fm_1.
   */
  private Fragment currentFrag;
  private ArrayList<Fragment> mFragments = new ArrayList<>();
  /**
   * Only decides the starting tab and fragment; later tab changes do not update it.
   */
  private int currentIndex = 0;//标识Fragment

  Fragment_baobiao fragment_baobiao;
  Fragment_WebView fragment_board; //WebView的看板
  Fragment_WebView fragment_dispatch; //WebView的派车
  Fragment_WebView fragment_order; //WebView的工单
  Fragment_shouye fragment_shouye; //首页
  private SharedPreferences sp;
  private SharedPreferences.Editor edit;

  /**
   * Read from the "sp" preferences under key "token" (null if never stored) and passed to every
   * HttpUtil call here.
   */
  private String token;
  private CheckNotice_Bean checkNotice_bean;

  /**
   * Content holder for the overdue dialog; the polling loop rebuilds it just before each
   * showNoticeDialog call, which reads this field.
   */
  private NoticeCustomContentHolder notice;
  /**
   * Handler and runnable are recreated on each onResume; onPause and onDestroy remove the runnable
   * so polling stops while the screen is hidden.
   */
  private Handler handler;
  private Runnable runnable;
  /**
   * Toasts are kept in fields so onPause and onDestroy can cancel any still on screen.
   */
  private Toast main_toast;
  private Toast internet_toast;
  private Myapp myapp;

  FragmentTransaction ft;

  private Fragment targetFrag;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Order matters: initTitles fills the arrays that initView indexes, stafftechnician must be
    // read before initView picks the start fragment, and tl_2 needs the tab entries and
    // currentIndex set by initView.
    super.onCreate(savedInstanceState);
    initWindow();
    setContentView(R.layout.activity_main);
    gson=new Gson();

    myapp = (Myapp) getApplication();
    stafftechnician = getIntent().getIntExtra("stafftechnician", 0);

    initTitles();
    initView();
    tl_2();
    setListener();
  }

  @Override protected void onResume()
  {
    super.onResume();
    // A "frag" extra selects a tab on resume, e.g. frag=2 shows the dispatch fragment, highlights
    // tab 2 and sets the title to mTitles[2]; it must be stored as an int in 0..4 because it is
    // cast to Integer and used as an index.
    if (getIntent().getExtras()
            != null &&
            getIntent().getExtras().containsKey("frag")) {
      Log.d("INTENT_TEST", "onResume: MainActivity===current：" + getIntent().getExtras().get("frag"));
      showFragment(mFragments.get((Integer) getIntent().getExtras().get("frag")));
      mTabLayout_2.setCurrentTab(getIntent().getExtras().getInt("frag"));
      tv_title.setText(mTitles[getIntent().getExtras().getInt("frag")]);
      // Removing the extra stops a later resume of the same intent from switching tabs again.
      getIntent().removeExtra("frag");
    }
    // Starts polling: one notice check now, then one every 10 seconds.
    checkMinutelyBackground();
    checkInternetBackground();
  }

  @Override protected void onPause()
  {
    super.onPause();
    // The runnable reposts itself, so removing it here is what ends the 10-second cycle; onResume
    // builds a fresh one.
    if (handler != null)
      handler.removeCallbacks(runnable);
    if (main_toast != null)
      main_toast.cancel();
    if (internet_toast != null)
      internet_toast.cancel();
  }

  @Override protected void onDestroy()
  {
    super.onDestroy();
    if (handler != null)
      handler.removeCallbacks(runnable);

    if (main_toast != null)
      main_toast.cancel();
    if (internet_toast != null)
      internet_toast.cancel();
  }

  private void initWindow()
  {
    // Colours the window before setContentView inflates the layout.
    WindowUtil.setWindowColor(this, getResources().getColor(R.color.primary_Blue));
  }

  private void setListener()
  {
    rl_shagnban.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View v)
      {
        // The duty state is read from the button's own text: if it equals the on-duty label (shown
        // when the server reported data 1), the dialog is opened with flag 0; otherwise with flag
        // 1, and the same flag is later sent to the server.
        if (btn_shangban.getText().toString().equals(getResources().getString(R.string.title_button_on_duty)))
        {
          showShangbanDialog(0);
        } else
        {
          showShangbanDialog(1);
        }

      }
    });
    iv_message.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View v)
      {
        // The message centre is started as an activity through an explicit intent.
        Intent intent = new Intent(MainActivity.this, Frag_XIAO_XI_ZHONG_XIN.class);
        startActivity(intent);
      }
    });
    mSetting.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View v)
      {
        showSettingPop(v);

      }
    });
  }

  private void showSettingPop(View v)
  {
    // Popup index 0 opens the leave screen; any other index opens the logout confirmation.
    SettingPopWindow window = new SettingPopWindow(MainActivity.this, new SettingPopWindow.SelectListener()
    {
      @Override public void onSelect(int i)
      {
        if (i == 0) {
          goQingJia();
        } else {
          showZhuXiaoDialog();
        }
      }
    });
    // ScreenUtil computes the popup's position from the anchor and content view; it is then moved
    // 100dp left and 10dp up and placed with TOP|START gravity.
    int[] pos = ScreenUtil.calculatePopWindowPos(v, window.getContentView());
    window.showAtLocation(v, Gravity.TOP | Gravity.START, pos[0] - ScreenUtil.dip2px(100), pos[1] - ScreenUtil.dip2px(10));
  }

  private void goQingJia()
  {
    startActivity(new Intent(MainActivity.this, QingJiaHomeActivity.class));
  }

  private void showShangbanDialog(final int shangxiabanflg)
  {
    // Flag 0 uses the shangban image with the on-duty message, any other flag the xiaban image
    // with the off-duty message.
    CustomContentHolder customHolder = null;
    if (shangxiabanflg == 0) {
      customHolder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), R.drawable.shangban, getResources().getString(R.string.dialog_on_duty));
    } else {
      customHolder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), R.drawable.xiaban, getResources().getString(R.string.dialog_off_duty));
    }

    // onSecond, paired with the confirm label set below, is the only branch that acts; cancel and
    // the third slot do nothing.
    StyledDialog.buildIosAlert("", "dialog", new MyDialogListener()
    {
      @Override public void onSecond()
      {
        shangxiaban_config(shangxiabanflg);
      }

      @Override public void onFirst()
      {

      }

      @Override public void onThird()
      {

      }
    }).setBtnText(getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_confirm))
      .setBtnColor(R.color.ios_btncancel_red, R.color.ios_btntext_blue, 0)
      .setCustomContentHolder(customHolder).show();
  }

  private void initTitles()
  {
    mTitles = new String[]{
      getResources().getString(R.string.bottom_board),
      getResources().getString(R.string.bottom_order),
      getResources().getString(R.string.bottom_dispatch),
      getResources().getString(R.string.bottom_home),
      getResources().getString(R.string.bottom_report)
    };
    mIconUnselectIds = new int[]{
      R.drawable.bottom_main_board_normal,
      R.drawable.bottom_main_qingjia_normal,
      R.drawable.bottom_main_dispatch_normal,
      R.drawable.bottom_main_shouye_normal,
      R.drawable.bottom_main_baobiao_normal
    };
    mIconNoticeIds = new int[]{
      R.drawable.board_notify,
      R.drawable.qingjia_notify,
      R.drawable.dispatch_notify,
      R.drawable.shouye_notify,
      R.drawable.baobiao_notify
    };
    mIconSelectIds = new int[]{
      R.drawable.bottom_main_board_checked,
      R.drawable.bottom_main_qingjia_checked,
      R.drawable.bottom_main_dispatch_checked,
      R.drawable.bottom_main_shouye_checked,
      R.drawable.bottom_main_baobiao_checked
    };
  }

  private void showZhuXiaoDialog()
  {
    // On confirm the token is sent to logoff; any parsed response leads to LoginActivity, while a
    // network error leaves the user on this screen.
    CustomContentHolder customHolder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), R.drawable.iv_zhuxiao, getResources().getString(R.string.Logout_now));

    StyledDialog.buildIosAlert("", "dialog", new MyDialogListener()
    {
      @Override public void onSecond()
      {

        HttpUtil.logoff(token, new StringCallback()
        {
          @Override public void onError(Call call, Exception e, int id)
          {

          }

          @Override public void onResponse(String response, int id)
          {
            Base_Bean base_bean = new Gson().fromJson(response, Base_Bean.class);
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            // Both branches go to login and finish this activity; a status other than 1 only adds
            // a toast with the server's message.
            if (base_bean.getStatus() == 1) {
              startActivity(intent);
              finish();
            } else {
              startActivity(intent);
              finish();
              main_toast = Toast.makeText(MainActivity.this, base_bean.getMsg(), Toast.LENGTH_LONG);
              main_toast.show();
            }
          }
        });
      }

      @Override public void onFirst()
      {

      }

      @Override public void onThird()
      {

      }
    }).setBtnText(getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_confirm))
      .setBtnColor(R.color.ios_btncancel_red, R.color.ios_btntext_blue, 0)
      .setCustomContentHolder(customHolder).show();
  }

  private void shangxiaban_config(final int flag)
  {
    // After a status-1 reply the state is read back from the server rather than flipped locally:
    // data 1 sets the on-duty button text and the leaving label, any other value the off-duty text
    // and the working label. On a failed status or network error the button keeps its old text.
    HttpUtil.postShangXiaBan(token, flag, new StringCallback()
    {
      @Override public void onError(Call call, Exception e, int id)
      {

      }

      @Override public void onResponse(String response, int id)
      {
        Log.i("info_out", "response:" + response);
        ApiResult result = gson.fromJson(response, ApiResult.class);
        int status = result.getStatus();
        if (status == 1) {
          HttpUtil.getShangBanState(token, new StringCallback()
          {
            @Override public void onError(Call call, Exception e, int id)
            {

            }

            @Override public void onResponse(String response, int id)
            {
              ShangBan_Bean shangBan_bean = gson.fromJson(response, ShangBan_Bean.class);
              if (shangBan_bean.getStatus() == 1) {
                if (shangBan_bean.getData() == 1) {
                  btn_shangban.setText(R.string.title_button_on_duty);
                  tv_shangban.setText(R.string.title_leaving);
                } else {
                  btn_shangban.setText(R.string.title_button_off_duty);
                  tv_shangban.setText(R.string.title_working);
                }
              }
            }
          });
        }
      }
    });
  }

  private void initView()
  {
    // Preferences file "sp" in private mode; this is where the login token is read from.
    sp = MainActivity.this.getSharedPreferences("sp", MODE_PRIVATE);
    edit = sp.edit();
    token = sp.getString("token", null);
    iv_message = findViewById(R.id.mian_title_message);
    iv_red_point = findViewById(R.id.iv_red_point);
    mSetting = findViewById(R.id.iv_setting);
    mTabLayout_2 = findViewById(R.id.tl_main);
    tv_title = findViewById(R.id.tv_title);

    normal_tab_Board = new TabEntity(mTitles[0], mIconSelectIds[0], mIconUnselectIds[0]);
    normal_tab_Order = new TabEntity(mTitles[1], mIconSelectIds[1], mIconUnselectIds[1]);
    normal_tab_Dispatch = new TabEntity(mTitles[2], mIconSelectIds[2], mIconUnselectIds[2]);
    normal_tab_ShouYe = new TabEntity(mTitles[3], mIconSelectIds[3], mIconUnselectIds[3]);
    normal_tab_BaoBiao = new TabEntity(mTitles[4], mIconSelectIds[4], mIconUnselectIds[4]);

    notice_tab_Board = new TabEntity(mTitles[0], mIconSelectIds[0], mIconNoticeIds[0]);
    notice_tab_Order = new TabEntity(mTitles[1], mIconSelectIds[1], mIconNoticeIds[1]);
    notice_tab_Dispatch = new TabEntity(mTitles[2], mIconSelectIds[2], mIconNoticeIds[2]);
    notice_tab_ShouYe = new TabEntity(mTitles[3], mIconSelectIds[3], mIconNoticeIds[3]);
    notice_tab_BaoBiao = new TabEntity(mTitles[4], mIconSelectIds[4], mIconNoticeIds[4]);

    // Insertion order must match mFragments and mTitles, because onTabSelect uses one position for
    // all three lists.
    mTabEntities.add(0, normal_tab_Board);
    mTabEntities.add(1, normal_tab_Order);
    mTabEntities.add(2, normal_tab_Dispatch);
    mTabEntities.add(3, normal_tab_ShouYe);
    mTabEntities.add(4, normal_tab_BaoBiao);

    tv_zhuxiao = findViewById(R.id.tv_zhuxiao);
    tv_shangban = findViewById(R.id.tv_shangban);

    // Only the starting fragment is added now; showFragment adds each of the others the first time
    // its tab is chosen.
    ft = getSupportFragmentManager().beginTransaction();
    fragment_board = new Fragment_Board();
    fragment_dispatch = new Fragment_Dispatch();
    fragment_order = new Fragment_order();
    fragment_shouye = new Fragment_shouye();
    fragment_baobiao = new Fragment_baobiao();
    mFragments.add(fragment_board);
    mFragments.add(fragment_order);
    mFragments.add(fragment_dispatch);
    mFragments.add(fragment_shouye);
    mFragments.add(fragment_baobiao);

    // Example: stafftechnician 1 gives index 3, so Home is added and becomes currentFrag; any
    // other value gives Board at index 0.
    if (stafftechnician == 1) {
      currentIndex = 3;
    } else {
      currentIndex = 0;
    }
    currentFrag = mFragments.get(currentIndex);
    ft.add(R.id.fm_1, mFragments.get(currentIndex)).commitAllowingStateLoss();

    rl_shagnban = findViewById(R.id.rl_shagnban);
    btn_shangban = findViewById(R.id.btn_shangban);

    // Initial duty state, with the same data mapping as in shangxiaban_config; until the reply
    // arrives the button shows the layout's text.
    HttpUtil.getShangBanState(token, new StringCallback()
    {
      @Override public void onError(Call call, Exception e, int id)
      {

      }

      @Override public void onResponse(String response, int id)
      {
        ShangBan_Bean shangBan_bean = gson.fromJson(response, ShangBan_Bean.class);
        if (shangBan_bean.getStatus() == 1) {
          if (shangBan_bean.getData() == 1) {
            btn_shangban.setText(R.string.title_button_on_duty);
            tv_shangban.setText(R.string.title_leaving);
          } else {
            btn_shangban.setText(R.string.title_button_off_duty);
            tv_shangban.setText(R.string.title_working);
          }
        }
      }
    });

  }

  /**
   * Public so onResume's "frag" handling can reuse it; one transaction hides the current fragment
   * and either adds the target (first use) or shows it (already added), then records it as
   * current.
   */
  public void showFragment(Fragment targetFrag)
  {
    ft = getSupportFragmentManager().beginTransaction();
    if (!targetFrag.isAdded()) {
      ft.hide(currentFrag).add(R.id.fm_1, targetFrag).commit();
    } else {
      ft.hide(currentFrag).show(targetFrag).commit();
    }
    currentFrag = targetFrag;
  }

  private void tl_2()
  {
    // The highlighted tab is set to currentIndex so it matches the fragment added in initView.
    mTabLayout_2.setTabData(mTabEntities);
    mTabLayout_2.setCurrentTab(currentIndex);
    tv_title.setText(mTitles[currentIndex]);
    mTabLayout_2.setOnTabSelectListener(new OnTabSelectListener()
    {
      @Override public void onTabSelect(int position)
      {
        // Besides switching title and fragment, the chosen slot is reset to its normal entry, e.g.
        // selecting position 3 while Home shows its notify icon restores normal_tab_ShouYe.
        targetFrag = mFragments.get(position);
        tv_title.setText(mTitles[position]);
        showFragment(targetFrag);
        if (position == 0) {
          mTabEntities.set(0, normal_tab_Board);
        } else if (position == 1) {
          mTabEntities.set(1, normal_tab_Order);
        } else if (position == 2) {
          mTabEntities.set(2, normal_tab_Dispatch);
        } else if (position == 3) {
          mTabEntities.set(3, normal_tab_ShouYe);
        } else if (position == 4) {
          mTabEntities.set(4, normal_tab_BaoBiao);
        }
        mTabLayout_2.setTabData(mTabEntities);

      }

      // Tapping the tab already selected does nothing.
      @Override public void onTabReselect(int position)
      {


      }
    });

  }

  //获取最新状态
  private void getNotice()
  {
    // Two chained requests: the overdue list is fetched only after the notice reply arrives, and
    // it is fetched whatever the notice status was; a network error on the first request skips
    // both.
    HttpUtil.getNotice(token, new StringCallback()
    {
      @Override public void onError(Call call, Exception e, int id)
      {

      }

      @Override public void onResponse(String response, int id)
      {
        Log.d("TAG__", "GetNotice: " + response);
        checkNotice_bean = new CheckNotice_Bean();
        gson = new Gson();
        checkNotice_bean = gson.fromJson(response, CheckNotice_Bean.class);
        if (checkNotice_bean.getStatus() == 1) {
          if (checkNotice_bean.getData().getNewdispatchflag() == 1) {
            // Home's notify entry (built from index 3) is put only on tab 3, and only while the
            // fragment at index 3 is not the one showing. Selecting that tab puts the normal entry back.
            if (mFragments.get(3) != currentFrag) {
              mTabEntities.set(3, notice_tab_ShouYe);
              mTabLayout_2.setTabData(mTabEntities);
            }
          }
          // The red dot is shown only when newnotificationflag is 3 and hidden for any other
          // value; when the notice status is not 1 it keeps its previous state.
          if (checkNotice_bean.getData().getNewnotificationflag() == 3) {
            iv_red_point.setVisibility(View.VISIBLE);
          } else {
            iv_red_point.setVisibility(View.GONE);
          }
        }
        //超时列表
        HttpUtil.getChaoShiList(token, new StringCallback()
        {
          @Override public void onError(Call call, Exception e, int id)
          {

          }

          @Override public void onResponse(String response, int id)
          {
            Log.d("TAG__", "ChaoShiList: " + response);
            ShiGongZhong_Bean shiGongZhong_bean = new Gson().fromJson(response, ShiGongZhong_Bean.class);
            if (shiGongZhong_bean.getStatus() == 1) {
              List<ShiGongZhong_Bean.Data.Workinglist> datalist = shiGongZhong_bean.getDatalist();
              // The default notification sound is looked up on each reply and played once for each
              // dialog opened in the loop.
              Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
              final Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
              if (datalist != null) {
                //判断是否应该弹出刚开始进入或者新增时
                for (int i = 0; i < datalist.size(); i++) {
                  // Example: previous opids {5, 8} and new opids {8, 9} give a dialog and sound
                  // only for 9; 5 simply drops out of the snapshot.
                  if (datalist_last_time == null) {
                    notice = new NoticeCustomContentHolder(MyActyManager.getInstance().getCurrentActivity());
                    notice.getTv_dialog_carPlate().setText(datalist.get(i).getMembercarplate());
                    String s = getResources().getString(R.string.processing_dms);
                    notice.getTv_dialog_DMS().setText(s + datalist.get(i).getDmsno());
                    showNoticeDialog(datalist.get(i).getOpid());
                    ringtone.play();
                  } else {
                    boolean isNewUnit = true;
                    //上次列表中没有的工单才弹出
                    for (int j = 0; j < datalist_last_time.size(); j++) {
                      if (datalist_last_time.get(j).getOpid() == datalist.get(i).getOpid()) {
                        isNewUnit = false;
                      }
                    }
                    if (isNewUnit) {
                      notice = new NoticeCustomContentHolder(MyActyManager.getInstance().getCurrentActivity());
                      notice.getTv_dialog_carPlate().setText(datalist.get(i).getMembercarplate());
                      String s = getResources().getString(R.string.processing_dms);
                      notice.getTv_dialog_DMS().setText(s + datalist.get(i).getDmsno());
                      showNoticeDialog(datalist.get(i).getOpid());
                      ringtone.play();
                    }
                  }
                }
                // The snapshot is replaced only when the list is non-null; an empty list becomes
                // the snapshot, so every entry of the next non-empty list counts as new.
                datalist_last_time = datalist;
                Log.d("TAG", "超时弹窗中 datalist_last_time 的 size： " + datalist_last_time.size());
              }

            } else {
              // A failed status shows the server message; with polling this can repeat every 10
              // seconds while the failure lasts.
              main_toast = Toast.makeText(MainActivity.this, shiGongZhong_bean.getMsg(), Toast.LENGTH_LONG);
              main_toast.show();
            }
          }
        });
      }
    });
  }

  //后台查询是否有新的通知
  private void checkMinutelyBackground()
  {

    // The first check runs at once; the runnable then handles every later one.
    getNotice();
    handler = new Handler();
    runnable = new Runnable()
    {
      @Override public void run()
      {
        // handler自带方法实现定时器
        getNotice();
        // Reposting from inside run keeps the cycle alive until removeCallbacks is called.
        handler.postDelayed(runnable, 10 * 1000);
      }
    };
    handler.postDelayed(runnable, 10 * 1000);     //每隔10s
  }

  private void checkInternetBackground()
  {

  }

  /**
   * The dialog content comes from the notice field filled by the caller just before. Both buttons
   * first mark the order with setChaoShiYiDu; the "Continue" button stops there. The clock-off
   * button, on a status-1 reply, also sends a handle-work request for the same opid.
   */
  private void showNoticeDialog(final int opid)
  {

    StyledDialog.buildIosAlert("", "dialog", new MyDialogListener()
    {
      @Override public void onFirst()
      {
        HttpUtil.setChaoShiYiDu(token, opid, new StringCallback()
        {
          @Override public void onError(Call call, Exception e, int id)
          {

          }

          @Override public void onResponse(String response, int id)
          {
            Base_Bean base_bean = new Gson().fromJson(response, Base_Bean.class);
            if (base_bean.getStatus() != 1) {
              // The opid is appended to the server message so the failing order can be identified.
              main_toast = Toast.makeText(MainActivity.this, base_bean.getMsg() + "//opid==" + opid, Toast.LENGTH_LONG);
              main_toast.show();
            }
          }
        });
      }

      @Override public void onSecond()
      {
        HttpUtil.setChaoShiYiDu(token, opid, new StringCallback()
        {
          @Override public void onError(Call call, Exception e, int id)
          {

          }

          @Override public void onResponse(String response, int id)
          {
            Base_Bean base_bean = new Gson().fromJson(response, Base_Bean.class);
            if (base_bean.getStatus() == 1) {

              //工单操作标志 3：结束作业
              Request_Handlework_Bean.Data handleWork = new Request_Handlework_Bean.Data();
              handleWork.setOperateflag(3);
              //工单id
              handleWork.setOpid(opid);
              // The reply to the end-of-work request is not read, so the screen does not change
              // whatever the outcome.
              HttpUtil.setHandleWork(token, handleWork, new StringCallback()
              {
                @Override public void onError(Call call, Exception e, int id)
                {

                }

                @Override public void onResponse(String response, int id)
                {

                }
              });
            } else {
              main_toast = Toast.makeText(MainActivity.this, base_bean.getMsg() + "//opid==" + opid, Toast.LENGTH_LONG);
              main_toast.show();
            }
          }
        });
      }

      @Override public void onThird()
      {

      }
    }).setBtnText(getResources().getString(R.string.Continue), getResources().getString(R.string.detial_processing_button_Clock_off))
      .setBtnColor(R.color.ios_btncancel_red, R.color.ios_btntext_blue, 0).setBtnSize(18)
      .setCustomContentHolder(notice).show();
  }

  /**
   * Every getResources call in this activity, including the titles and dialog texts, comes through
   * here. On a pad the shared configuration's fontScale is set to Constant.G_TEXTSIZE_SCALE and
   * applied on each call. Other devices get the resources unchanged.
   */
  @Override public Resources getResources()
  {
    if (AppUtil.isPad(this))
    {
      Resources res = super.getResources();
      Configuration config = res.getConfiguration();
      config.fontScale = Constant.G_TEXTSIZE_SCALE;
      res.updateConfiguration(config, res.getDisplayMetrics());
      return res;
    }
    return super.getResources();
  }
}
