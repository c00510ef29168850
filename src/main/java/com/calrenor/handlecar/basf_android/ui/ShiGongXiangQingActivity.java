/*
 * Shows one work-order process in detail and lets the user act on it: start, pause, resume, finish
 * or skip it, attach photos, or log out. onCreate reads the intent extras and binds the views,
 * then refresh asks for the clock-in state and, inside that response, for the detail. The detail
 * goes into the shared data field and is rendered by initBasicInfo, setImages and
 * setGongDanListener. While the activity is resumed, a handler ticks about once a second, changes
 * the countdown values held in data and re-runs initBasicInfo, so the times on screen move without
 * new requests. shigong_type (0 or 1, from the intent) picks which of two layouts and button sets
 * is used.
 */
package com.calrenor.handlecar.basf_android.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.adapter.GongDanXiangQingAdapter;
import com.calrenor.handlecar.basf_android.app.Myapp;
import com.calrenor.handlecar.basf_android.component.dialog.MyActyManager;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.component.dialog.StyledDialog;
import com.calrenor.handlecar.basf_android.component.dialog.interfaces.MyDialogListener;
import com.calrenor.handlecar.basf_android.component.images.ImagePreviewView;
import com.calrenor.handlecar.basf_android.component.images.OnItemClickListener;
import com.calrenor.handlecar.basf_android.component.popwindow.PicTakerPopWindow;
import com.calrenor.handlecar.basf_android.component.popwindow.SettingPopWindow;
import com.calrenor.handlecar.basf_android.config.Constant;
import com.calrenor.handlecar.basf_android.dialoghelper.CustomContentHolder;
import com.calrenor.handlecar.basf_android.dialoghelper.EditCustomContentHolder;
import com.calrenor.handlecar.basf_android.entity.GongDanDetail_Bean;
import com.calrenor.handlecar.basf_android.entity.MyListView;
import com.calrenor.handlecar.basf_android.entity.Request_Handlework_Bean;
import com.calrenor.handlecar.basf_android.entity.ShangBan_Bean;
import com.calrenor.handlecar.basf_android.entity.bean.Base_Bean;
import com.calrenor.handlecar.basf_android.util.AppUtil;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.calrenor.handlecar.basf_android.util.ImageUtils;
import com.calrenor.handlecar.basf_android.util.ListenerUtil;
import com.calrenor.handlecar.basf_android.util.MathUtil;
import com.calrenor.handlecar.basf_android.util.WindowUtil;
import com.google.gson.Gson;
import com.winfo.photoselector.PhotoSelector;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

//显示施工详情的界面
public class ShiGongXiangQingActivity extends FragmentActivity {


    /**
     * Replaced by a fresh instance inside each detail response, so any setup done on this object
     * elsewhere is lost after the next load.
     */
    private Gson gson;
    /**
     * Preferences file named "sp", opened in initView. refresh reads the login token from it, so
     * initView has to run before refresh.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private String token;
    private MyListView lv_banjin;
    private MyListView lv_penqi;
    private GongDanXiangQingAdapter gongDanXiangQingAdapter_banjin;
    private GongDanXiangQingAdapter gongDanXiangQingAdapter_penqi;
    /**
     * Backing lists for the two list views. Each successful detail response replaces both fields
     * with the lists parsed from it and passes them to the adapters.
     */
    private List<GongDanDetail_Bean.Data.Banjinlist> datas_banjin;
    private List<GongDanDetail_Bean.Data.Banjinlist> datas_penqi;
    private List<GongDanDetail_Bean.Data> datas_main;
    private TextView tv_DMS;
    private TextView tv_penqi;
    private ImageView iv_penqi;
    private TextView tv_carPlate;
    private TextView tv_carType;
    private TextView tv_vin;
    private TextView tv_color;
    private ImageView iv_carColor;
    private TextView tv_yugu;
    private LinearLayout ll_shigongzhong;
    private TextView tv_shigongzhong;
    private LinearLayout ll_chaoshi;
    private FrameLayout fm_shigong_bottom;
    private TextView tv_zantingshigong;
    private TextView tv_wanchengshigong;
    private TextView tv_huifushigong;
    private TextView tv_jixushigong;
    private TextView tv_wanchengshigong2;
    private ProgressBar pb;
    private ProgressBar pb_gray;
    private ProgressBar pb_red;
    private ImageView iv_clock;
    private RelativeLayout rl_zhongduan_yuanyin;
    private TextView tv_zhongduan;
    private RelativeLayout rl_zhengDanBeiZhu;
    /**
     * Created again in every onResume and stopped in onPause, so the per-second tick only runs
     * while this screen is in the foreground.
     */
    private Handler sec_handler;
    private Runnable sec_runnable;
    /**
     * Read from the intent extras with no default. initBasicInfo and setGongDanListener take one
     * layout path for 0 and another for 1, and refreshBySec advances different counters for each.
     */
    private int shigong_type = 0;
    private TextView tv_kaishishigong;
    private TextView tv_tongshishigong;
    private TextView tv_tiaoGuo;
    private TextView tv_tiaoGuo_big;
    private LinearLayout ll_tiaoguo;
    private TextView tv_dengdai;
    /**
     * Localised labels and unit suffixes, loaded once in initView. Every duration text is built by
     * joining a prefix, numbers and these suffixes, for example yuGuDaoJi + "30" + minutes.
     */
    private String dengDaiZhong;
    private String daiShiGong;
    private String yiChaoShi;
    private String yuGuDaoJi;
    private String hour;
    private String minutes;
    private String seconds;
    private TextView tv_prestaff;
    private TextView tv_zhongduan_yuanyin;
    private TextView tv_xiangQing_fixType;
    private ImageView iv_xiangQing_fixType;
    /*PopUpWindow start*/
    private PicTakerPopWindow menuWindow;
    /*PopUpWindow end*/
    private ACProgressFlower acProgressFlower;
    private ImageView iv_message;
    private TextView tv_title;
    private Myapp myapp;
    private TextView tv_shagnban;
    private Button btnshagnban;
    /**
     * Defaults to 0 when the extra is absent and is passed unchanged with every detail request.
     */
    private int fromnotificationflag;
    /**
     * Defaults to 0. When it is 1, goBack opens MainActivity instead of finishing this activity.
     */
    private int push;
    private RelativeLayout mRlTongguoshijian;
    private ImageView mSetting;
    private TextView tv_zhengDanBeiZhu;
    private CardView cv_zhengDanBeiZhu;
    private TextView mTvPauseReason;
    private RelativeLayout mRlLineOneContainer;
    private RelativeLayout mBaseInfoContainer;
    private RelativeLayout mRlProgress;
    private LinearLayout mImageContainer;

    /**
     * The setup order matters. initView must come before refresh, because refresh reads the token
     * from sp and fills the adapters that initView creates. setListener must also come after
     * initView, because it uses the views found there. getIntent().getExtras() has to be non-null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置状态栏颜色
        initWindow();

        setContentView(R.layout.activity_shi_gong_xiang_qing);


        myapp = (Myapp) getApplication();


        gson = new Gson();

        shigong_type = getIntent().getExtras().getInt("shigong_type");

        fromnotificationflag = getIntent().getExtras().getInt("fromnotificationflag",0);

        push = getIntent().getExtras().getInt("push",0);

        Log.d("TAG", "SHI_GONG_XIANG_QING_onCreate_SHIGONG_TYPE: " + shigong_type);
        //初始化控件
        initView();

        refresh(this);

        //初始化点击事件
        setListener();

        adapterPad();

        // The settings icon opens the popup built in showSettingPop, anchored to this view.
        mSetting = findViewById(R.id.iv_setting);
        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingPop(v);
            }
        });
    }

    /**
     * Starts QingJiaHomeActivity on top of this screen. This activity is not finished, so back
     * returns here.
     */
    private void goQingJia(){
        startActivity(new Intent(this , QingJiaHomeActivity.class));
    }

    /**
     * A two-entry popup: position 0 calls goQingJia, and any other position opens the same logout
     * confirmation as tv_zhuxiao.
     */
    private void showSettingPop(View anchorView){
        SettingPopWindow popWindow = new SettingPopWindow(this, new SettingPopWindow.SelectListener() {
            @Override
            public void onSelect(int position) {
                if (position == 0){
                    //请假
                    goQingJia();
                }else{
                    //注销
                    showZhuXiaoDialog();
                }

            }
        });
        // calculatePopWindowPos returns a screen position for the popup based on the anchor and
        // the popup content. The popup is then moved 100dp left and 10dp up from that point and
        // shown with top-start gravity.
        int[] pos = ScreenUtil.calculatePopWindowPos(anchorView, popWindow.getContentView());
        popWindow.showAtLocation(anchorView, Gravity.TOP|Gravity.START, pos[0] - ScreenUtil.dip2px(100), pos[1] - ScreenUtil.dip2px(10));
    }

    /**
     * The runnable reposts itself at the end of each run, which gives a loop of about one
     * refreshBySec call per second. The first tick comes one second after resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        sec_handler = new Handler();
        sec_runnable = new Runnable() {
            @Override
            public void run() {
                //每秒刷新
                refreshBySec();
                // Reposting here keeps the loop going. Without it, refreshBySec would run only
                // once per resume.
                sec_handler.postDelayed(this, 1000);
            }
        };
        sec_handler.postDelayed(sec_runnable, 1000);
    }

    /**
     * Removing the pending callback ends the self-reposting loop. onResume does not reload the
     * detail, so after a pause the counters in data continue from the values they had when the
     * loop stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (sec_handler != null) {
            sec_handler.removeCallbacks(sec_runnable);
        }
    }

    /**
     * Sets the status bar colour through WindowUtil before setContentView is called.
     */
    private void initWindow() {

        WindowUtil.setWindowColor(this, getResources().getColor(R.color.primary_Blue));
    }

    /**
     * 设置监听
     */
    private void setListener() {

        // Back control. What happens depends on the push extra; see goBack.
        tv_shagnban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                goBack();
            }
        });

        tv_zhuxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注销
                showZhuXiaoDialog();
            }
        });

        // Both skip controls read the ids from data when tapped, so they act on the most recently
        // loaded detail. setOnClickListener here makes the views clickable, but initBasicInfo runs
        // later and sets clickability from shagnbanStatu, and that later value wins.
        tv_tiaoGuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                passDaiShiGong(token, data.getOpprocessid(), data.getOrderid());

            }

        });

        tv_tiaoGuo_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passDaiShiGong(token,data.getOpprocessid(), data.getOrderid());
            }
        });

    }

    /**
     * Sends the skip request. HttpUtil.passDaiShiGong receives orderid before opprocessid, the
     * reverse of this method's parameter order. With status 1 the activity finishes. Any other
     * status shows the server message as a long toast. Network errors do nothing and leave the
     * screen as it was.
     */
    private void passDaiShiGong(String token, int opprocessid, int orderid){
        HttpUtil.passDaiShiGong(token, orderid, opprocessid, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                Log.d("daishigong", "onResponse: "+response);
                Base_Bean base_bean = new Gson().fromJson(response,Base_Bean.class);
                if(base_bean.getStatus() == 1){
                        ShiGongXiangQingActivity.this.finish();
                        Log.d("Clicktag--施工详情", "跳过成功");
                }else {
                    Toast.makeText(ShiGongXiangQingActivity.this, base_bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 显示logout弹窗
     */
    private void showZhuXiaoDialog() {

        // The dialog content is built with the activity that MyActyManager reports as current, not
        // with this instance directly.
        CustomContentHolder customContentHolder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), R.drawable.iv_zhuxiao,
                getResources().getString(R.string.Logout_now));

        // In this dialog the first button is cancel and does nothing. The second button confirms
        // and calls HttpUtil.logoff with the stored token.
        StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
            @Override
            public void onFirst() {

            }

            @Override
            public void onSecond() {
                //注销
                HttpUtil.logoff(token, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Base_Bean logoffBean = new Gson().fromJson(response, Base_Bean.class);
                        Intent loginIntent = new Intent(Myapp.CONTEXT, LoginActivity.class);
                        // Only status 1 leads to the login screen. NEW_TASK together with
                        // CLEAR_TASK empties the existing task, so back cannot return to this
                        // screen. Other statuses and network errors leave the user here with no
                        // message.
                        if (logoffBean.getStatus() == 1) {
                            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            startActivity(loginIntent);

                        }
                    }
                });
            }

            @Override
            public void onThird() {

            }
        }).setBtnText(getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_confirm))
                .setBtnColor(R.color.ios_btncancel_red, R.color.ios_btntext_blue, 0)
                .setCustomContentHolder(customContentHolder)
                .show();

    }






    /**
     * Makes two chained requests: the clock-in state first, then the detail from inside that
     * response. The detail is requested whatever the first result was, so if the state call errors
     * or returns a non-1 status, shagnbanStatu keeps its previous value (0 at first). refresh is
     * also the reload path after pause, resume and a failed start, and it re-reads opid and teamid
     * from the intent each time.
     */
    private void refresh(Context context) {
        opid = getIntent().getExtras().getInt("opid");
        teamid = getIntent().getExtras().getInt("teamid");
        Log.i("tag", "施工详情中传来的opid：" + opid);
        Log.i("tag", "施工详情中传来的teamid：" + teamid);

        // The token can be null if none was saved. It is passed unchanged to every request made
        // from this screen.
        token = sp.getString("token", null);

        HttpUtil.getShangBanState(token, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {

            }

            @Override
            public void onResponse(String response, int i) {
                //请求是否上班接口，由上班状态控制“暂停/完成/跳过”等按钮的可用状态
                ShangBan_Bean shangBan_bean = gson.fromJson(response, ShangBan_Bean.class);
                // With status 1, getData() becomes shagnbanStatu. initBasicInfo uses it to grey
                // out or enable the action buttons.
                if (shangBan_bean.getStatus() == 1) {//登录状态有效
                    shagnbanStatu = shangBan_bean.getData();
                } else {
                    // For the two login-error messages, the login screen opens on top of this one
                    // without finishing it. The message is toasted for every non-1 status.
                    if (shangBan_bean.getMsg().equals("无效登录信息") || shangBan_bean.getMsg().equals("暂未登录")) {//无效登录信息
                        Intent intent = new Intent(ShiGongXiangQingActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    Toast.makeText(Myapp.CONTEXT, shangBan_bean.getMsg(), Toast.LENGTH_LONG).show();
                }

                // The detail request sits inside the state response, so the page is drawn after
                // shagnbanStatu has been updated rather than with the previous value.
                HttpUtil.GongDanDetail(token, opid, fromnotificationflag, new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner is stored in the shared acProgressFlower field. onAfter
                        // dismisses whichever spinner that field holds at that moment.
                        acProgressFlower = new ACProgressFlower.Builder(context).build();
                        acProgressFlower.show();
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        acProgressFlower.dismiss();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i("tag", "施工详情-Exception：" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("tag", "施工详情：" + response);


                        gson = new Gson();
                        GongDanDetail_Bean bean = gson.fromJson(response, GongDanDetail_Bean.class);
                        // On status 1 the lists, data and the whole view are rebuilt. The response
                        // is parsed again for each piece, which gives separate objects with the
                        // same content.
                        if (bean.getStatus() == 1) {
                            tv_loadFail.setVisibility(View.GONE);

                            datas_penqi = gson.fromJson(response, GongDanDetail_Bean.class).getData().getPenqilist();
                            datas_banjin = gson.fromJson(response, GongDanDetail_Bean.class).getData().getBanjinlist();
                            gongDanXiangQingAdapter_banjin.addAll(datas_banjin, true);
                            gongDanXiangQingAdapter_penqi.addAll(datas_penqi, true);

                            // data becomes the object that refreshBySec changes every second. Any
                            // counters it had advanced are replaced by the server's values.
                            data = gson.fromJson(response, GongDanDetail_Bean.class).getData();
                            //设置数据
                            if (data != null) {
                                initBasicInfo();
                                setImages();
                            }

                            // The button listeners read data, so they are attached after data has
                            // been replaced and follow the detail just shown.
                            setGongDanListener();

                        } else {
                            // Only status 0 gets handling here. Other non-1 statuses change
                            // nothing and show no message.
                            if (bean.getStatus() == 0) {//登录过期
                                if (bean.getMsg().equals("无效登录信息") || bean.getMsg().equals("暂未登录")) {//无效登录信息
                                    Intent intent = new Intent(ShiGongXiangQingActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                }
                                Toast.makeText(Myapp.CONTEXT, bean.getMsg(), Toast.LENGTH_LONG).show();
                            }

                        }
                    }

                });

            }
        });

    }

    /**
     * The latest work-order detail. It is shared by rendering, click handlers, photo code and the
     * per-second counter, and it is null until the first successful load.
     */
    private GongDanDetail_Bean.Data data;
    private TextView tv_loadFail;
    private TextView tv_zhuxiao;
    /**
     * Both are read from the intent in refresh. opid identifies the process in every request;
     * teamid is sent with start and resume requests.
     */
    private int opid;
    private int teamid;
    /**
     * Clock-in state from the server. 1 disables the action buttons in initBasicInfo; any other
     * value, including the initial 0, enables them.
     */
    int shagnbanStatu;


    /**
     * Renders the header, times, progress bars and bottom controls from data and shagnbanStatu. It
     * runs on each detail load and again every second from refreshBySec, so running it twice on
     * the same data has to give the same screen. It needs data to be non-null. Durations in
     * seconds are split by integer division (hours s/3600, minutes (s%3600)/60, seconds s%60), and
     * parts that are zero are left out.
     */
    private void initBasicInfo() {

        Log.d("TAG", "SHI_GONG_XIANG_QING_initBasicInfo方法");
        //设置按钮颜色
        if (shagnbanStatu == 1) {
            tv_zantingshigong.setBackgroundResource(R.color.primary_Gray_2);
            tv_zantingshigong.setClickable(false);
            tv_wanchengshigong.setBackgroundResource(R.color.primary_Gray_2);
            tv_wanchengshigong.setClickable(false);
            tv_kaishishigong.setBackgroundResource(R.color.primary_Gray_2);
            tv_kaishishigong.setClickable(false);
            tv_jixushigong.setBackgroundResource(R.color.primary_Gray_2);
            tv_jixushigong.setClickable(false);
            tv_wanchengshigong2.setBackgroundResource(R.color.primary_Gray_2);
            tv_wanchengshigong2.setClickable(false);
            tv_huifushigong.setBackgroundResource(R.color.primary_Gray_2);
            tv_huifushigong.setClickable(false);
            tv_tongshishigong.setBackgroundResource(R.color.primary_Gray_2);
            tv_tongshishigong.setClickable(false);
            tv_tiaoGuo.setBackgroundResource(R.color.primary_Gray_2);
            tv_tiaoGuo.setClickable(false);
            tv_tiaoGuo_big.setBackgroundResource(R.color.primary_Gray_2);
            tv_tiaoGuo_big.setClickable(false);
        } else {

            tv_zantingshigong.setBackgroundResource(R.color.primary_Red);
            tv_zantingshigong.setClickable(true);
            tv_wanchengshigong.setBackgroundResource(R.color.primary_Yellow);
            tv_wanchengshigong.setClickable(true);
            tv_kaishishigong.setBackgroundResource(R.color.primary_Green);
            tv_kaishishigong.setClickable(true);
            tv_jixushigong.setBackgroundResource(R.color.primary_Green);
            tv_jixushigong.setClickable(true);
            tv_wanchengshigong2.setBackgroundResource(R.color.primary_Yellow);
            tv_wanchengshigong2.setClickable(true);
            tv_huifushigong.setBackgroundResource(R.color.primary_Blue);
            tv_huifushigong.setClickable(true);
            tv_tiaoGuo.setBackgroundResource(R.color.primary_Red);
            tv_tiaoGuo.setClickable(true);
            tv_tiaoGuo_big.setBackgroundResource(R.color.primary_Red);
            tv_tiaoGuo_big.setClickable(true);

        }


        // getOinjured values 0 to 4 each choose a string for tv_xiangQing_fixType and hide the
        // icon. Any other value leaves both views as the layout or an earlier call left them.
        if (data.getOinjured() == 2) {
            tv_xiangQing_fixType.setVisibility(View.VISIBLE);
            iv_xiangQing_fixType.setVisibility(View.GONE);
            tv_xiangQing_fixType.setText(R.string.detial_S);
        }
        if (data.getOinjured() == 3) {
            tv_xiangQing_fixType.setVisibility(View.VISIBLE);
            iv_xiangQing_fixType.setVisibility(View.GONE);
            tv_xiangQing_fixType.setText(R.string.detial_RP);
        }
        if (data.getOinjured() == 0) {
            tv_xiangQing_fixType.setVisibility(View.VISIBLE);
            iv_xiangQing_fixType.setVisibility(View.GONE);
            tv_xiangQing_fixType.setText(R.string.detial_L);
        }
        if (data.getOinjured() == 1) {
            tv_xiangQing_fixType.setVisibility(View.VISIBLE);
            iv_xiangQing_fixType.setVisibility(View.GONE);
            tv_xiangQing_fixType.setText(R.string.detial_M);
        }
        if (data.getOinjured() == 4) {
            tv_xiangQing_fixType.setVisibility(View.VISIBLE);
            iv_xiangQing_fixType.setVisibility(View.GONE);
            tv_xiangQing_fixType.setText(R.string.detial_A);
        }
        // The label and number are joined with plain string concatenation, so a null number would
        // appear as the text "null".
        tv_DMS.setText(getResources().getString(R.string.processing_dms) + data.getOidmsno());
        // pmtype 0 and 1 each choose an icon. Other values keep whatever image is already there.
        if (data.getPmtype() == 0) {
            iv_penqi.setImageResource(R.drawable.shigong_item_banjin);
        } else {
            if (data.getPmtype() == 1) {
                iv_penqi.setImageResource(R.drawable.shigong_item_penqi);
            }
        }
        tv_penqi.setText(data.getPmname());
        tv_carPlate.setText(data.getMembercarplate());
        tv_carType.setText(data.getMembercartype());
        tv_vin.setText("VIN：" + data.getMembercarvin());
        // A null or empty colour hides both the text and the swatch. A non-empty colour only sets
        // the text and does not change visibility.
        if (TextUtils.isEmpty(data.getMembercarcolor())) {
            tv_color.setVisibility(View.INVISIBLE);
            iv_carColor.setVisibility(View.INVISIBLE);
        } else {
            tv_color.setText(data.getMembercarcolor());
        }
        // The remark follows the same rule: when it is empty, both its row and its card are set to
        // GONE.
        if (TextUtils.isEmpty(data.getOiremark())) {
            rl_zhengDanBeiZhu.setVisibility(View.GONE);
            cv_zhengDanBeiZhu.setVisibility(View.GONE);
        } else {
            tv_zhengDanBeiZhu.setText(data.getOiremark());
        }
        // The previous-step staff line is shown with a label prefix only when a name is present,
        // and is hidden otherwise.
        if (!TextUtils.isEmpty(data.getPreprocessstaffname())) {
            tv_prestaff.setVisibility(View.VISIBLE);
            tv_prestaff.setText(getResources().getString(R.string.detial_Technician_for_previous_process) + data.getPreprocessstaffname());
        } else {
            tv_prestaff.setVisibility(View.GONE);
        }

        // shigong_type 0 path. opprocessstatus picks one of three layouts: 4, 5, or any other
        // value.
        if (shigong_type == 0) {//情况是0
            Log.d("TAG", "SHI_GONG_XIANG_QING_initBasicInfo方法:表示 shigong_type=0");
            ll_tiaoguo.setVisibility(View.GONE);
            fm_shigong_bottom.setVisibility(View.VISIBLE);
            // Status 4: the bottom action bar is hidden and the process name is greyed. Any
            // non-null pause reason, even an empty one, shows the reason row with its label.
            if (data.getOpprocessstatus() == 4) {//表示情况是 中断的工单
                fm_shigong_bottom.setVisibility(View.GONE);
                tv_zhongduan.setVisibility(View.VISIBLE);
                tv_shigongzhong.setVisibility(View.INVISIBLE);
                tv_penqi.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_FontColor_3));// 工序名称（班金|喷漆|钣喷）： 灰色
                if (data.getPausereason() != null) {
                    rl_zhongduan_yuanyin.setVisibility(View.VISIBLE);
                    tv_zhongduan_yuanyin.setText(getResources().getString(R.string.detial_Reason_for_discontinue) + data.getPausereason());
                } else {
                    rl_zhongduan_yuanyin.setVisibility(View.GONE);
                }
                // A positive leftseconds shows the grey bar with processpercent scaled to 0–100
                // (0.456 gives 45 after the int cast) and the remaining time. Zero or a negative
                // value goes to the overdue display below.
                if (data.getLeftseconds() > 0) {
                    pb.setVisibility(View.INVISIBLE);
                    pb_red.setVisibility(View.INVISIBLE);
                    pb_gray.setVisibility(View.VISIBLE);
                    pb_gray.setProgress((int) (data.getProcesspercent() * 100));
                    //预估时长 未超时
                    if (data.getLeftseconds() / 3600 < 1 && (data.getLeftseconds() / 60) >= 1) {//小于1小时，至少1分钟
                        if (data.getLeftseconds() % 60 == 0) {
                            tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 60) + minutes);
                        } else {
                            tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 60) + minutes + String.valueOf(data.getLeftseconds() % 60) + seconds);
                        }
                    } else {
                        // The remaining cases are under one minute or at least one hour. 45 gives
                        // 45/60 = 0, so "45" plus the seconds suffix. 3725 gives 3725%3600 = 125
                        // and 125%60 = 5, so the last branch shows 1 hour, 2 minutes, 5 seconds.
                        // 7200 has both remainders 0 and shows only "2" hours.
                        if (data.getLeftseconds() / 60 < 1) {//小于1分钟
                            tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds()) + seconds);
                        } else {
                            if ((data.getLeftseconds() % 3600) % 60 == 0) {
                                if (data.getLeftseconds() % 3600 == 0) {
                                    tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 3600) + hour);
                                } else {
                                    tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 3600) + hour + String.valueOf((data.getLeftseconds() % 3600) / 60) + minutes);
                                }
                            } else {
                                tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 3600) + hour + String.valueOf((data.getLeftseconds() % 3600) / 60) + minutes + String.valueOf((data.getLeftseconds() % 3600) % 60) + seconds);
                            }

                        }
                    }
                } else {
                    // Overdue layout: the red bar is shown full, and the state label, time text
                    // and clock icon turn red.
                    pb_gray.setVisibility(View.INVISIBLE);
                    pb_red.setVisibility(View.VISIBLE);
                    pb_red.setProgress(100);
                    pb_red.setSecondaryProgress(0);
                    tv_shigongzhong.setText(R.string.detial_processing_state_Overdue);
                    tv_shigongzhong.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_Red));
                    tv_yugu.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_Red));
                    iv_clock.setImageResource(R.drawable.daishigong_item_clock_red);
                    tv_yugu.setTextColor(getResources().getColor(R.color.primary_Red));
                    // num is the overdue amount as a positive count. For leftseconds -90 it is 90,
                    // which is formatted with the overdue prefix as 1 minute 30 seconds. A
                    // leftseconds of exactly 0 gives num 0, shown as "0" seconds.
                    int num = data.getLeftseconds() * -1;
                    //预估时长 超时
                    if (num / 3600 < 1 && (num / 60) >= 1) {//小于1小时，至少1分钟
                        if (num % 60 == 0) {
                            tv_yugu.setText(yiChaoShi + String.valueOf(num / 60) + minutes);
                        } else {
                            tv_yugu.setText(yiChaoShi + String.valueOf(num / 60) + minutes + String.valueOf(num % 60) + seconds);
                        }
                    } else {
                        if (num / 60 < 1) {//小于1分钟
                            tv_yugu.setText(yiChaoShi + String.valueOf(num) + seconds);
                        } else {
                            if ((num % 3600) % 60 == 0) {
                                if (num % 3600 == 0) {
                                    tv_yugu.setText(yiChaoShi + String.valueOf(num / 3600) + hour);
                                } else {
                                    tv_yugu.setText(yiChaoShi + String.valueOf(num / 3600) + hour + String.valueOf((num % 3600) / 60) + minutes);
                                }
                            } else {
                                tv_yugu.setText(yiChaoShi + String.valueOf(num / 3600) + hour + String.valueOf((num % 3600) / 60) + minutes + String.valueOf((num % 3600) % 60) + seconds);
                            }
                        }
                    }
                }
            } else {
                // 非中断的工单
                if (data.getOpprocessstatus() == 5) {
                    // Status 5: the state label shows the pause text, and the pause-reason line
                    // appears only when the reason is non-empty. refreshBySec does not decrease
                    // leftseconds in this status, so the time text stays fixed between loads.
                    rl_zhongduan_yuanyin.setVisibility(View.GONE);
                    tv_shigongzhong.setText(R.string.detial_processing_state_Pause);
                    tv_shigongzhong.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_Red));
                    if (!TextUtils.isEmpty(data.getPausereason())) {
                        mTvPauseReason.setVisibility(View.VISIBLE);
                        mTvPauseReason.setText(getString(R.string.pause_reason) + data.getPausereason());
                    } else {
                        mTvPauseReason.setVisibility(View.GONE);
                    }
                    pb.setVisibility(View.INVISIBLE);
                    //暂停时 不走时
                    if (data.getLeftseconds() > 0) {
                        // Not yet overdue while paused: the same formatting as above, but the red
                        // bar holds processpercent, with its secondary progress cleared.
                        pb_gray.setVisibility(View.INVISIBLE);
                        pb_red.setVisibility(View.VISIBLE);
                        pb_red.setProgress((int) (data.getProcesspercent() * 100));
                        pb_red.setSecondaryProgress(0);
                        pb.setVisibility(View.INVISIBLE);
                        //预估时长 未超时
                        if (data.getLeftseconds() / 3600 < 1 && (data.getLeftseconds() / 60) >= 1) {//小于1小时，至少1分钟
                            if (data.getLeftseconds() % 60 == 0) {
                                tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 60) + minutes);
                            } else {
                                tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 60) + minutes + String.valueOf(data.getLeftseconds() % 60) + seconds);
                            }
                        } else {
                            if (data.getLeftseconds() / 60 < 1) {//小于1分钟
                                tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds()) + seconds);
                            } else {
                                if ((data.getLeftseconds() % 3600) % 60 == 0) {
                                    if (data.getLeftseconds() % 3600 == 0) {
                                        tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 3600) + hour);
                                    } else {
                                        tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 3600) + hour + String.valueOf((data.getLeftseconds() % 3600) / 60) + minutes);
                                    }
                                } else {
                                    tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 3600) + hour + String.valueOf((data.getLeftseconds() % 3600) / 60) + minutes + String.valueOf((data.getLeftseconds() % 3600) % 60) + seconds);
                                }

                            }
                        }
                    } else {
                        //超时了 走时
                        pb_gray.setVisibility(View.INVISIBLE);
                        // Paused and overdue: the same red overdue layout and num formatting as in
                        // the status 4 case.
                        pb_red.setVisibility(View.VISIBLE);
                        pb_red.setProgress(100);
                        pb_red.setSecondaryProgress(0);
                        tv_shigongzhong.setText(R.string.detial_processing_state_Overdue);
                        tv_shigongzhong.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_Red));
                        tv_yugu.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_Red));
                        iv_clock.setImageResource(R.drawable.daishigong_item_clock_red);
                        tv_yugu.setTextColor(getResources().getColor(R.color.primary_Red));
                        int num = data.getLeftseconds() * -1;
                        if (num / 3600 < 1 && (num / 60) >= 1) {//小于1小时，至少1分钟
                            if (num % 60 == 0) {
                                tv_yugu.setText(yiChaoShi + String.valueOf(num / 60) + minutes);
                            } else {
                                tv_yugu.setText(yiChaoShi + String.valueOf(num / 60) + minutes + String.valueOf(num % 60) + seconds);
                            }
                        } else {
                            if (num / 60 < 1) {//小于1分钟
                                tv_yugu.setText(yiChaoShi + String.valueOf(num) + seconds);
                            } else {
                                if ((num % 3600) % 60 == 0) {
                                    if (num % 3600 == 0) {
                                        tv_yugu.setText(yiChaoShi + String.valueOf(num / 3600) + hour);
                                    } else {
                                        tv_yugu.setText(yiChaoShi + String.valueOf(num / 3600) + hour + String.valueOf((num % 3600) / 60) + minutes);
                                    }
                                } else {
                                    tv_yugu.setText(yiChaoShi + String.valueOf(num / 3600) + hour + String.valueOf((num % 3600) / 60) + minutes + String.valueOf((num % 3600) % 60) + seconds);
                                }
                            }
                        }
                    }
                } else {
                    // Any other status is treated as running. leftseconds ≤ 0 shows the overdue
                    // layout; a positive value shows the green label and the main bar, whose
                    // primary progress stays 0 while the secondary progress carries
                    // processpercent.
                    rl_zhongduan_yuanyin.setVisibility(View.GONE);
                    mTvPauseReason.setVisibility(View.GONE);
                    pb_gray.setVisibility(View.INVISIBLE);
                    if (data.getLeftseconds() <= 0) {
                        tv_shigongzhong.setText(R.string.detial_processing_state_Overdue);
                        tv_shigongzhong.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_Red));
                        tv_yugu.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_Red));
                        pb.setVisibility(View.INVISIBLE);
                        pb_red.setVisibility(View.VISIBLE);
                        pb_red.setProgress(100);
                        pb_red.setSecondaryProgress(0);
                        iv_clock.setImageResource(R.drawable.daishigong_item_clock_red);
                        tv_yugu.setTextColor(getResources().getColor(R.color.primary_Red));
                        // refreshBySec keeps lowering leftseconds in this status, so num and the
                        // overdue text grow by one second on each tick.
                        int num = data.getLeftseconds() * -1;
                        //预估时长 超时
                        if (num / 3600 < 1 && (num / 60) >= 1) {//小于1小时，至少1分钟
                            if (num % 60 == 0) {
                                tv_yugu.setText(yiChaoShi + String.valueOf(num / 60) + minutes);
                            } else {
                                tv_yugu.setText(yiChaoShi + String.valueOf(num / 60) + minutes + String.valueOf(num % 60) + seconds);
                            }
                        } else {
                            if (num / 60 < 1) {//小于1分钟
                                tv_yugu.setText(yiChaoShi + String.valueOf(num) + seconds);
                            } else {
                                if ((num % 3600) % 60 == 0) {
                                    if (num % 3600 == 0) {
                                        tv_yugu.setText(yiChaoShi + String.valueOf(num / 3600) + hour);
                                    } else {

                                        tv_yugu.setText(yiChaoShi + String.valueOf(num / 3600) + hour + String.valueOf((num % 3600) / 60) + minutes);
                                    }
                                } else {
                                    tv_yugu.setText(yiChaoShi + String.valueOf(num / 3600) + hour + String.valueOf((num % 3600) / 60) + minutes + String.valueOf((num % 3600) % 60) + seconds);

                                }

                            }
                        }
                    } else {
                        // Running and not overdue. The countdown text goes down by one second per
                        // tick, because refreshBySec lowers leftseconds before each render.
                        tv_shigongzhong.setText(R.string.detial_processing_state_Processing);
                        tv_shigongzhong.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_Green));
                        pb_red.setVisibility(View.INVISIBLE);
                        pb.setProgress(0);
                        pb.setSecondaryProgress((int) (data.getProcesspercent() * 100));

                        //预估时长 未超时
                        if (data.getLeftseconds() / 3600 < 1 && (data.getLeftseconds() / 60) >= 1) {//小于1小时，至少1分钟
                            if (data.getLeftseconds() % 60 == 0) {
                                tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 60) + minutes);
                            } else {
                                tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 60) + minutes + String.valueOf(data.getLeftseconds() % 60) + seconds);
                            }
                        } else {
                            if (data.getLeftseconds() / 60 < 1) {//小于1分钟
                                tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds()) + seconds);
                            } else {
                                if ((data.getLeftseconds() % 3600) % 60 == 0) {
                                    if (data.getLeftseconds() % 3600 == 0) {
                                        tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 3600) + hour);
                                    } else {
                                        tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 3600) + hour + String.valueOf((data.getLeftseconds() % 3600) / 60) + minutes);
                                    }
                                } else {
                                    tv_yugu.setText(yuGuDaoJi + String.valueOf(data.getLeftseconds() / 3600) + hour + String.valueOf((data.getLeftseconds() % 3600) / 60) + minutes + String.valueOf((data.getLeftseconds() % 3600) % 60) + seconds);
                                }

                            }
                        }
                    }
                }
            }
        } else {
            // shigong_type 1 path. Status 4 with workingbreak 0 gets the interrupted layout with
            // tv_tiaoGuo_big shown. Everything else, including status 4 with any other
            // workingbreak, is handled by startflag.
            if (shigong_type == 1) {//情况是1
                rl_zhongduan_yuanyin.setVisibility(View.GONE);
                if (data.getOpprocessstatus() == 4 && data.getWorkingbreak() == 0) {//状态是中断 且中断类型是 暂停则显示跳过按钮
                    tv_tiaoGuo_big.setVisibility(View.VISIBLE);//显示跳过按钮
                    tv_zhongduan.setVisibility(View.VISIBLE);
                    tv_shigongzhong.setVisibility(View.INVISIBLE);
                    tv_penqi.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_FontColor_3));
                    fm_shigong_bottom.setVisibility(View.VISIBLE);
                    if (data.getPausereason() != null) {
                        rl_zhongduan_yuanyin.setVisibility(View.VISIBLE);
                        tv_zhongduan_yuanyin.setText(getResources().getString(R.string.detial_Reason_for_discontinue) + data.getPausereason());
                    } else {
                        rl_zhongduan_yuanyin.setVisibility(View.GONE);
                    }
                    // A whole-number totalhours shows only the hour count. Otherwise the fraction
                    // becomes minutes by truncation: 2.5 gives floor 2 and 0.5*60 = 30, so "2"
                    // hours "30" minutes; 1.75 gives 1 hour 45 minutes.
                    if (data.getTotalhours() == (int) Math.ceil(data.getTotalhours())) {//向上取整
                        tv_yugu.setText(getResources().getString(R.string.detial_Estimated_time) + String.valueOf((int) Math.floor(data.getTotalhours())) + hour);//向下取整
                    } else {
                        tv_yugu.setText(getResources().getString(R.string.detial_Estimated_time) + String.valueOf((int) Math.floor(data.getTotalhours())) + hour + (int) ((data.getTotalhours() - Math.floor(data.getTotalhours())) * 60) + minutes);//向下取整
                    }

                } else {//非中断中的工单
                    //根据startflag来判断
                    if (data.getStartflag() == 0) {//未开始
                        // startflag 0: the waiting label, time text and clock icon are all red.
                        tv_shigongzhong.setText(dengDaiZhong);
                        tv_shigongzhong.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_Red));
                        tv_yugu.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_Red));
                        iv_clock.setImageResource(R.drawable.daishigong_item_clock_red);
                        //前序未完成
                        if (data.getPreprocessdelayseconds() > 0) {//执行超时已超时，大于0
                            //超时
                            if (data.getPreprocessdelayseconds() / 3600 < 1 && (data.getPreprocessdelayseconds() / 60) >= 1) {//小于1小时，至少1分钟
                                // A positive preprocessdelayseconds is shown as an overdue time,
                                // formatted as above. refreshBySec adds one per tick while
                                // preprocessworkingflag is 1, so 120 becomes 121 on the next
                                // second.
                                if (data.getPreprocessdelayseconds() % 60 == 0) {
                                    tv_yugu.setText(yiChaoShi + String.valueOf(data.getPreprocessdelayseconds() / 60) + minutes);
                                } else {
                                    tv_yugu.setText(yiChaoShi + String.valueOf(data.getPreprocessdelayseconds() / 60) + minutes + String.valueOf(data.getPreprocessdelayseconds() % 60) + seconds);
                                }
                            } else {
                                if (data.getPreprocessdelayseconds() / 60 < 1) {//小于1分钟
                                    tv_yugu.setText(yiChaoShi + String.valueOf(data.getPreprocessdelayseconds()) + seconds);
                                } else {
                                    if ((data.getPreprocessdelayseconds() % 3600) % 60 == 0) {
                                        if (data.getPreprocessdelayseconds() % 3600 == 0) {
                                            tv_yugu.setText(yiChaoShi + String.valueOf(data.getPreprocessdelayseconds() / 3600) + hour);
                                        } else {
                                            tv_yugu.setText(yiChaoShi + String.valueOf(data.getPreprocessdelayseconds() / 3600) + hour + String.valueOf((data.getPreprocessdelayseconds() % 3600) / 60) + minutes);
                                        }
                                    } else {
                                        tv_yugu.setText(yiChaoShi + String.valueOf(data.getPreprocessdelayseconds() / 3600) + hour + String.valueOf((data.getPreprocessdelayseconds() % 3600) / 60) + minutes + String.valueOf((data.getPreprocessdelayseconds() % 3600) % 60) + seconds);
                                    }

                                }
                            }
                        } else {//前序车辆未结束 等待
                            //预估时长 未超时
                            if (data.getNeedwaitingseconds() / 3600 < 1 && (data.getNeedwaitingseconds() / 60) >= 1) {//小于1小时，至少1分钟
                                // Otherwise needwaitingseconds is shown with no prefix, only
                                // numbers and unit suffixes. refreshBySec lowers it by one per
                                // tick while preprocessworkingflag is 1.
                                if (data.getNeedwaitingseconds() % 60 == 0) {
                                    tv_yugu.setText(String.valueOf(data.getNeedwaitingseconds() / 60) + minutes);
                                } else {
                                    tv_yugu.setText(String.valueOf(data.getNeedwaitingseconds() / 60) + minutes + String.valueOf(data.getNeedwaitingseconds() % 60) + seconds);
                                }
                            } else {
                                if (data.getNeedwaitingseconds() / 60 < 1) {//小于1分钟
                                    tv_yugu.setText(String.valueOf(data.getNeedwaitingseconds()) + seconds);
                                } else {
                                    if ((data.getNeedwaitingseconds() % 3600) % 60 == 0) {
                                        if (data.getNeedwaitingseconds() % 3600 == 0) {
                                            tv_yugu.setText(String.valueOf(data.getNeedwaitingseconds() / 3600) + hour);
                                        } else {
                                            tv_yugu.setText(String.valueOf(data.getNeedwaitingseconds() / 3600) + hour + String.valueOf((data.getNeedwaitingseconds() % 3600) / 60) + minutes);
                                        }
                                    } else {
                                        tv_yugu.setText(String.valueOf(data.getNeedwaitingseconds() / 3600) + hour + String.valueOf((data.getNeedwaitingseconds() % 3600) / 60) + minutes + String.valueOf((data.getNeedwaitingseconds() % 3600) % 60) + seconds);
                                    }

                                }
                            }
                        }
                        // The waiting layout hides the process name and icon, shows tv_dengdai,
                        // and shows an empty grey bar.
                        tv_dengdai.setVisibility(View.VISIBLE);// 等待中 细节说明栏显示
                        tv_penqi.setVisibility(View.INVISIBLE);// 等待中 隐藏工序名
                        iv_penqi.setVisibility(View.INVISIBLE);

                        pb.setVisibility(View.INVISIBLE);
                        pb_red.setVisibility(View.INVISIBLE);
                        pb_gray.setVisibility(View.VISIBLE);
                        pb_gray.setProgress(0);
                    } else {
                        // startflag 1 and 2 share one layout: ll_tiaoguo with tv_tongshishigong
                        // and tv_tiaoGuo, and the in-progress and overdue rows hidden. Only the
                        // button text differs, Clock_on for 1 and Clock_on_simultaneously for 2.
                        if (data.getStartflag() == 1 || data.getStartflag() == 2) {
                            //展示”待施工“按钮，隐藏 ”等待中“
                            ll_tiaoguo.setVisibility(View.VISIBLE);//工单中切换按钮
                            tv_tongshishigong.setVisibility(View.VISIBLE);//工单中切换按钮
                            tv_tiaoGuo.setVisibility(View.VISIBLE);
                            ll_shigongzhong.setVisibility(View.GONE);//工单中切换按钮
                            ll_chaoshi.setVisibility(View.GONE);//工单中切换按钮
                            fm_shigong_bottom.setVisibility(View.VISIBLE);
                            tv_jixushigong.setVisibility(View.GONE);//工单中切换按钮
                            tv_wanchengshigong2.setVisibility(View.GONE);//工单中切换按钮
                            if (data.getStartflag() == 1) {
                                tv_tongshishigong.setText(R.string.waiting_button_Clock_on);
                            } else {
                                if (data.getStartflag() == 2) {
                                    tv_tongshishigong.setText(R.string.waiting_button_Clock_on_simultaneously);
                                }

                            }
                            tv_shigongzhong.setText(daiShiGong);
                            tv_shigongzhong.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_Blue));
                            iv_clock.setImageResource(R.drawable.daishigong_item_clock_blue);
                            //设置时间
                            if (data.getTotalhours() == (int) Math.ceil(data.getTotalhours())) {
                                tv_yugu.setText(getResources().getString(R.string.detial_Estimated_time) + String.valueOf((int) Math.floor(data.getTotalhours())) + hour);//向下取整
                            } else {
                                tv_yugu.setText(getResources().getString(R.string.detial_Estimated_time) + String.valueOf((int) Math.floor(data.getTotalhours())) + hour + (int) ((data.getTotalhours() - Math.floor(data.getTotalhours())) * 60) + minutes);//向下取整

                            }
                            //设置进度条
                            pb_red.setVisibility(View.INVISIBLE);
                            pb_gray.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.INVISIBLE);
                            pb_gray.setProgress(0);
                        } else {
                            // startflag 3 shows the same row but hides tv_tongshishigong, so
                            // tv_tiaoGuo is the only action. startflag values above 3 change
                            // nothing in this part.
                            if (data.getStartflag() == 3) {//可以跳过
                                ll_tiaoguo.setVisibility(View.VISIBLE);
                                ll_chaoshi.setVisibility(View.GONE);//超时按钮
                                ll_shigongzhong.setVisibility(View.GONE);//工单中切换按钮
                                tv_tiaoGuo.setVisibility(View.VISIBLE);
                                tv_tongshishigong.setVisibility(View.GONE);//隐藏同时施工按钮
                                fm_shigong_bottom.setVisibility(View.VISIBLE);
                                pb_red.setVisibility(View.INVISIBLE);
                                pb_gray.setVisibility(View.VISIBLE);
                                pb.setVisibility(View.INVISIBLE);
                                pb_gray.setProgress(0);
                                tv_shigongzhong.setText(daiShiGong);
                                tv_shigongzhong.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.primary_Blue));
                                //设置时间
                                if (data.getTotalhours() == (int) Math.ceil(data.getTotalhours())) {//向上取整
                                    tv_yugu.setText(getResources().getString(R.string.detial_Estimated_time) + String.valueOf((int) Math.floor(data.getTotalhours())) + hour);//向下取整
                                } else {
                                    tv_yugu.setText(getResources().getString(R.string.detial_Estimated_time) + String.valueOf((int) Math.floor(data.getTotalhours())) + hour + (int) ((data.getTotalhours() - Math.floor(data.getTotalhours())) * 60) + minutes);//向下取整

                                }
                            }
                        }
                    }
                }
            }
        }


    }

    /**
     * 显示文件选择弹窗
     */
    private void showFilePickerPopWin() {

        //实例化PicTakerPopWindow
        menuWindow = new PicTakerPopWindow(ShiGongXiangQingActivity.this, itemsOnClick, "拍照", "相册");
        //显示窗口
        menuWindow.showAtLocation(mBaseInfoContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

    }

    /**
     * Target path of the last camera capture. It is set just before the camera starts and read in
     * onActivityResult for request 1002. It is "" until the first capture.
     */
    private String filePath = "";
    private ImagePreviewView mPreviewView;

    //为弹出窗口实现监听类
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // The popup is dismissed and its reference cleared first, so later taps create a new
        // window. Then the tapped button's id picks album or camera.
        public void onClick(View v) {

            if (menuWindow != null) {
                menuWindow.dismiss();
                menuWindow = null;
            }

            switch (v.getId()) {

                case R.id.btn_pick_photo:
                    // At most three pictures per order: with one already attached, canAddCount is
                    // 2. setImages only shows the add tile when fewer than three pictures are
                    // listed, so this path normally starts with at least 1.
                    int canAddCount = 3 - (data.getPicList() == null ? 0 : data.getPicList().size());
                    if (canAddCount < 0) {
                        return;
                    }
                    // The selected paths come back to onActivityResult under request code 123, as
                    // the "select_result" string list.
                    PhotoSelector.builder()
                            .setShowCamera(false)
                            .setMaxSelectCount(canAddCount)
                            .setGridColumnCount(3)
                            .setMaterialDesign(true)
                            .setToolBarColor(ContextCompat.getColor(ShiGongXiangQingActivity.this, R.color.ios_btntext_blue))
                            .setBottomBarColor(ContextCompat.getColor(ShiGongXiangQingActivity.this, R.color.ios_btntext_blue))
                            .setStatusBarColor(ContextCompat.getColor(ShiGongXiangQingActivity.this, R.color.ios_btntext_blue))
                            .start(ShiGongXiangQingActivity.this, 123);
                    break;

                case R.id.btn_take_photo:
                    //拍完照返回图片

                    // 调用系统相机

                    if (ActivityCompat.checkSelfPermission(ShiGongXiangQingActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {//有相机权限

                        // The photo goes in the public Pictures directory, named from the current
                        // date and time.
                        String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
                        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                        filePath = path + fileName;

                        Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri imageUri = FileProvider.getUriForFile(ShiGongXiangQingActivity.this, getApplicationContext().getPackageName() + ".fileProvider", new File(filePath));
                            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        } else {
                            Uri imageUri = Uri.fromFile(new File(filePath));

                            //跳转到调用系统相机
                            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        }
                        // The camera writes the full image to filePath. Request code 1002 is
                        // handled in onActivityResult.
                        startActivityForResult(intent_photo, 1002);

                    } else {//动态申请camera权限
                        // Without camera permission, the permission is requested with code 1, and
                        // the camera is not opened on this tap.
                        ActivityCompat.requestPermissions(ShiGongXiangQingActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                    break;
            }
        }

    };

    /**
     * 初始化照片数据
     */
    private void setImages() {

        // The preview list is built from the server's picture URLs in the same order as
        // data.getPicList(), so a preview position is also an index into that list. The delete
        // handler depends on this.
        ArrayList<String> images = new ArrayList<>();
        //1.添加已有图片
        if (data.getPicList() != null && data.getPicList().size() > 0) {
            for (GongDanDetail_Bean.Data.FileEntity file : data.getPicList()) {
                images.add(file.getUrl());
            }
        }
        // phoneright 0 hides the whole picture area and skips all preview and listener setup.
        if(data.getPhoneright() == 0){
            mImageContainer.setVisibility(View.GONE);
        }else{
            mImageContainer.setVisibility(View.VISIBLE);
            //2.增加空图片占位
            if (images.size() < 3) {
                // The literal "add" is appended after the real images as the placeholder entry
                // when fewer than three exist. With three images there is no add tile.
                images.add("add");
            }

            // With watermark 1, the text is a date string from MathUtil for the current time, then
            // a newline, then siname. It is worked out again on every setImages call.
            if (data.getWatermark() == 1) {  //加水印
                mPreviewView.setWaterMark(MathUtil.getWaterMarkYDM(new Date())+"\n"+data.getSiname());
            }

            // These listeners are set again on each call (every detail load and every image
            // refresh), replacing the earlier ones.
            mPreviewView.setEditMode(true);

            mPreviewView.setDeleteListener(new ImagePreviewView.OnDeleteListener() {

                @Override
                public void onDelete(int position) {

                    // picid is looked up by position in the current data. After refreshImage
                    // replaces data, positions refer to the new list.
                    final int picid = data.getPicList().get(position).getPicid();

                    CustomContentHolder customContentHolder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), -999,
                            "是否确认删除该图片?");

                    // Unlike the logout dialog, confirm is the first button here, so the delete
                    // request is sent from onFirst and the second button does nothing.
                    StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
                        @Override
                        public void onFirst() {

                            HttpUtil.deletePic(token, picid, new StringCallback() {

                                @Override
                                public void onBefore(Request request, int id) {
                                    super.onBefore(request, id);

                                    // This spinner is dismissed in onError here, or by
                                    // refreshImage's onAfter once the reload finishes.
                                    acProgressFlower = new ACProgressFlower.Builder(ShiGongXiangQingActivity.this)
                                            .build();
                                    acProgressFlower.show();
                                }


                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    Log.i("EEEEEE", "error");
                                    acProgressFlower.dismiss();
                                }


                                @Override
                                public void onResponse(String response, int id) {
                                    // The delete response is not checked. The picture list is
                                    // reloaded either way, so the screen follows what the server
                                    // now holds.
                                    refreshImage();
                                }
                            });


                        }

                        @Override
                        public void onSecond() {

                        }

                        @Override
                        public void onThird() {

                        }
                    }).setBtnText(getResources().getString(R.string.button_confirm), getResources().getString(R.string.button_cancel))
                            .setBtnColor(R.color.ios_btntext_blue, R.color.ios_btncancel_red, 0)
                            .setCustomContentHolder(customContentHolder)
                            .show();

                }
            });

            mPreviewView.setAddListener(new ImagePreviewView.OnAddListener() {
                @Override
                public void OnAdd() {
                    // Tapping the add tile opens the album/camera popup.
                    showFilePickerPopWin();
                }
            });

            mPreviewView.setDataSource(images, new OnItemClickListener() {

                @Override
                public void onItemClick(int position) {

                }
            });
        }
    }

    /**
     * Connects the bottom action buttons to the loaded detail and copies leftseconds, status and
     * startflag into fields. It runs on every successful detail load; setOnClickListener replaces
     * any listener set earlier on the same view. It reads data, so data has to be loaded first.
     */
    private void setGongDanListener() {

        // startRequest is shared by the handlers below. startShiGong later sets teamid on this same
        // object.
        final Request_Handlework_Bean.Data startRequest = new Request_Handlework_Bean.Data();

        startRequest.setOpid(opid);

        leftseconds = data.getLeftseconds();
        opprocessstatus = data.getOpprocessstatus();
        startflag = data.getStartflag();

        //状态 0 待施工(需要 做不同类型工单调用不同接口（startflag）) 1 施工中 2 完成 4 中断 (workingbreak)

        if (shigong_type == 0) {
            // shigong_type 0 with status 4: the bottom bar is hidden and no listeners are
            // attached.
            if (opprocessstatus == 4) {//中断的工单没有按钮，opprocessstatus=4
                fm_shigong_bottom.setVisibility(View.GONE);
            }else {
                // Status 5: only the resume button is shown. It opens showRecoveryProcessDialog
                // with operateflag 2.
                if (opprocessstatus == 5) {
                    tv_huifushigong.setVisibility(View.VISIBLE);//工单中切换按钮
                    ll_shigongzhong.setVisibility(View.GONE);
                    tv_huifushigong.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //恢复施工
                            showRecoveryProcessDialog(opid,2);
                        }
                    });
                } else {
                    // Any other status: the pause and finish buttons are shown and connected, and
                    // the resume button is hidden.
                    tv_huifushigong.setVisibility(View.GONE);//工单中切换按钮
                    ll_shigongzhong.setVisibility(View.VISIBLE);
                    tv_zantingshigong.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pause request gets operateflag 1 and an empty reason, which the
                            // dialog replaces with the typed text on confirm.
                            Request_Handlework_Bean.Data pauseProcessRequest = new Request_Handlework_Bean.Data();
                            pauseProcessRequest.setOperateflag(1);
                            pauseProcessRequest.setOpid(opid);
                            pauseProcessRequest.setPausereason("");

                            showPauseProcessDialog(pauseProcessRequest);
                        }

                    });

                    tv_wanchengshigong.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // pmname is read from data at tap time and used only in the dialog
                            // text.
                            showFinishProcessDialog(opid, data.getPmname());
                        }

                    });

                }
            }
        }  else if (shigong_type == 1) {
            // shigong_type 1 with startflag 0 or 3: the bottom bar is hidden.
            if(startflag == 0 || startflag == 3){
                fm_shigong_bottom.setVisibility(View.GONE);
            }else {
                if (startflag != 2 && startflag != 1) {
                    if (startflag == 2 || startflag == 1) {
                        ll_shigongzhong.setVisibility(View.GONE);
                        tv_tongshishigong.setVisibility(View.VISIBLE);//同时施工按钮
                        tv_tongshishigong.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startRequest.setOperateflag(0);// 0 开始
                                HttpUtil.setHandleWork(token, startRequest, new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {

                                    }

                                    @Override
                                    public void onResponse(String response, int i) {
                                        Base_Bean bean = new Gson().fromJson(response, Base_Bean.class);
                                        if (bean.getStatus() == 1) {
                                            goBackToDaiShiGong();
                                        } else {
                                            showLingGongShiBaiDialog(bean.getMsg());
                                        }

                                    }
                                });
                            }

                        });
                    }
                } else {
                    // startflag 1 or 2: tv_tongshishigong sets operateflag 0 on the shared
                    // startRequest and goes through startShiGong's confirmation before anything is
                    // sent.
                    ll_shigongzhong.setVisibility(View.GONE);//工单中切换按钮
                    tv_tongshishigong.setVisibility(View.VISIBLE);
                    tv_tongshishigong.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //开始施工 调用开始施工接口

                            startRequest.setOperateflag(0);// 0 开始 1 暂停 2 恢复 3 完成
                            //调用接口
                            startShiGong(token, startRequest, data.getPmname());

                        }
                    });
                }
            }
        }
    }

    /**
     * Opens preferences, loads the label and unit strings, and binds every view the other methods
     * use. refresh and setListener both depend on it having run.
     */
    private void initView() {
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        edit = sp.edit();
        dengDaiZhong = getResources().getString(R.string.detial_waiting_state_Waiting);
        daiShiGong = getResources().getString(R.string.detial_waiting_state_Ready_to);
        yiChaoShi = getResources().getString(R.string.detial_processing_time_Timeout);
        yuGuDaoJi = getResources().getString(R.string.detial_processing_time_Estimated);
        hour = getResources().getString(R.string.processing_card_h);
        minutes = getResources().getString(R.string.processing_card_min);
        seconds = getResources().getString(R.string.processing_card_s);
        tv_loadFail = findViewById(R.id.tv_loadFail);
        tv_zhuxiao = findViewById(R.id.tv_zhuxiao);
        tv_shagnban = findViewById(R.id.tv_shangban);
        iv_message = findViewById(R.id.mian_title_message);
        // The message icon and the shangban button are hidden, and the shangban text view is
        // reused as a back control with the back label.
        iv_message.setVisibility(View.INVISIBLE);
        tv_shagnban.setText(R.string.title_button_back);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_middle_OrderDetails);
        btnshagnban = findViewById(R.id.btn_shangban);
        btnshagnban.setVisibility(View.INVISIBLE);
        tv_xiangQing_fixType = findViewById(R.id.tv_xiangQing_fixType);//工单类型文字
        iv_xiangQing_fixType = findViewById(R.id.iv_xiangQing_fixType);//工单类型图标
        mPreviewView = findViewById(R.id.image_preview_view);
        datas_banjin = new ArrayList<>();
        datas_penqi = new ArrayList<>();
        lv_banjin = findViewById(R.id.lv_banjin);
        lv_penqi = findViewById(R.id.lv_penqi);
        // Both adapters start with empty lists and share myClickListener, whose callback does
        // nothing.
        gongDanXiangQingAdapter_banjin = new GongDanXiangQingAdapter(this, myClickListener, datas_banjin);
        gongDanXiangQingAdapter_penqi = new GongDanXiangQingAdapter(this, myClickListener, datas_penqi);
        lv_banjin.setAdapter(gongDanXiangQingAdapter_banjin);
        lv_penqi.setAdapter(gongDanXiangQingAdapter_penqi);

        tv_DMS = findViewById(R.id.tv_DMS);//DMS单号
        tv_penqi = findViewById(R.id.tv_penqi);//工序名称pmname
        iv_penqi = findViewById(R.id.iv_penqi);//班金，喷漆的图标
        tv_carPlate = findViewById(R.id.tv_carPlate);//车牌号
        tv_carType = findViewById(R.id.tv_carType);//车型
        tv_vin = findViewById(R.id.tv_vin);//车辆vin
        tv_color = findViewById(R.id.tv_shigongzhong_color);//车辆颜色
        tv_shigongzhong = findViewById(R.id.tv_shigongzhong);//施工中状态
        tv_zhongduan = findViewById(R.id.tv_zhongduan);//中断的红字
        iv_carColor = findViewById(R.id.iv_carColor);//车辆颜色
        tv_prestaff = findViewById(R.id.tv_prestaff);//上一工序完成人员
        rl_zhongduan_yuanyin = findViewById(R.id.rl_zhongduanyuany);//中断原因
        tv_zhongduan_yuanyin = findViewById(R.id.tv_zhongduanyuanyin);
        mTvPauseReason = findViewById(R.id.tv_pause_reason);//暂停原因
        tv_zhengDanBeiZhu = findViewById(R.id.tv_zhengdan_beizhu);
        rl_zhengDanBeiZhu = findViewById(R.id.rl_zhengDanBeiZhu);
        cv_zhengDanBeiZhu = findViewById(R.id.cv_zhengdanbeizhu);
        pb = findViewById(R.id.pb_progress);
        pb_red = findViewById(R.id.pb_progress_red);
        pb_gray = findViewById(R.id.pb_progress_gray);
        tv_yugu = findViewById(R.id.tv_yugu);
        iv_clock = findViewById(R.id.iv_clock);
        tv_dengdai = findViewById(R.id.tv_dengdai);

        ll_shigongzhong = findViewById(R.id.ll_shigongzhong);
        ll_chaoshi = findViewById(R.id.ll_chaoshi);
        fm_shigong_bottom = findViewById(R.id.fm_shigong_bottom);
        tv_zantingshigong = findViewById(R.id.tv_zantingshigong);
        tv_wanchengshigong = findViewById(R.id.tv_wanchengshigong);
        tv_huifushigong = findViewById(R.id.tv_huifushigong);

        tv_jixushigong = findViewById(R.id.tv_jixushigong);
        tv_wanchengshigong2 = findViewById(R.id.tv_wanchengshigong_2);
        tv_kaishishigong = findViewById(R.id.tv_kaishishigong);
        tv_tongshishigong = findViewById(R.id.tv_tongshishigong);
        tv_tiaoGuo = findViewById(R.id.tv_tiaoGuo);
        tv_tiaoGuo_big = findViewById(R.id.tv_tiaoGuo_big);

        ll_tiaoguo = findViewById(R.id.ll_daiShiGong);
        mBaseInfoContainer = findViewById(R.id.rl_base_info_container);

        mRlLineOneContainer = findViewById(R.id.rl_line_one_container);
        mRlProgress = findViewById(R.id.rl_progress);
        mRlTongguoshijian = findViewById(R.id.rl_tongguoshijian);

        mImageContainer = findViewById(R.id.ll_image_container);


    }

    //返回
    public void goBack() {
        // With push 1, MainActivity opens with current = shigong_type and frag = 3, and this
        // activity stays in the stack. Otherwise RESULT_OK is set and the activity finishes,
        // returning to the caller.
        if(push == 1){
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("current", shigong_type);
            intent.putExtra("frag", 3);
            startActivity(intent);
        }else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Opens MainActivity with the same extras as the push case of goBack, whatever push is, and
     * does not finish this activity.
     */
    public void goBackForWanCheng() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("current", shigong_type);
        intent.putExtra("frag", 3);
        startActivity(intent);
    }

    /**
     * Like goBackForWanCheng, but current is fixed at 2 instead of shigong_type.
     */
    public void goBackToDaiShiGong() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("current", 2);
        intent.putExtra("frag", 3);
        startActivity(intent);
    }


    /**
     * Row click callback given to both adapters; it ignores every click.
     */
    ListenerUtil.MyClickListener myClickListener = new ListenerUtil.MyClickListener() {


        @Override
        public void myOnclick(int position, View v) {

        }
    };
    /**
     * Snapshots taken in setGongDanListener. refreshBySec changes data, not these fields.
     */
    private int leftseconds;
    private int opprocessstatus;
    private int startflag;


    /**
     * 显示完成当前流程的确认弹窗
     */
    private void showFinishProcessDialog(final int opid, String pmname) {


        // The dialog text is the format string with pmname filled in.
        CustomContentHolder customContentHolder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), -999,
                String.format(getResources().getString(R.string.dialog_finish_the_current_process), pmname));

        // Confirm is the first button. It sends operateflag 3 for opid.
        StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
            @Override
            public void onFirst() {
                //点击完成
                Request_Handlework_Bean.Data finishWork = new Request_Handlework_Bean.Data();

                finishWork.setOperateflag(3);// 0 开始 1 暂停 2 恢复 3 完成
                finishWork.setOpid(opid);

                HttpUtil.setHandleWork(token, finishWork, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String response, int i) {

                        // Leaves for MainActivity on any response without reading its status.
                        // Network errors are ignored and the user stays here.
                        goBackForWanCheng();
                    }
                });

            }

            @Override
            public void onSecond() {

            }

            @Override
            public void onThird() {

            }
        }).setBtnText(getResources().getString(R.string.button_confirm), getResources().getString(R.string.button_cancel))
                .setBtnColor(R.color.ios_btntext_blue, R.color.ios_btncancel_red, 0)
                .setCustomContentHolder(customContentHolder)
                .show();


    }

    // 开始施工
    private void startShiGong(final String token, final Request_Handlework_Bean.Data startRequest, String pmname) {
        // The dialog text is the start-format string with pmname filled in.
        CustomContentHolder customContentHolder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), -999,
                String.format(getResources().getString(R.string.dialog_start_the_current_process), pmname));

        StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
            @Override
            public void onFirst() {

                // teamid is written only on confirm. startRequest is the same object on every tap,
                // so the value stays set on it.
                startRequest.setTeamid(teamid);
                HttpUtil.setHandleWork(token, startRequest, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i("@@@@", "onError");

                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.i("@@@@", "onResponse:" + response);
                        Base_Bean bean = new Gson().fromJson(response, Base_Bean.class);
                        // Status 1 leaves for MainActivity with current 2. Any other status shows
                        // the server message in the failure dialog, which reloads this screen.
                        if (bean.getStatus() == 1) {
                            goBackToDaiShiGong();

                        } else {
                            showLingGongShiBaiDialog(bean.getMsg());

                        }

                    }
                });
            }

            @Override
            public void onSecond() {

            }

            @Override
            public void onThird() {

            }
        }).setBtnText(getResources().getString(R.string.button_confirm), getResources().getString(R.string.button_cancel))
                .setBtnColor(R.color.ios_btntext_blue, R.color.ios_btncancel_red, 0)
                .setCustomContentHolder(customContentHolder)
                .show();


    }

    /**
     * The first button cancels. The second copies the typed text into the request and sends it
     * through changeProcessHttp. Because the holder is read inside the listener, it must stay
     * effectively final.
     */
    private void showPauseProcessDialog(final Request_Handlework_Bean.Data pauseProcessRequest) {

        EditCustomContentHolder editCustomContentHolder = new EditCustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), R.drawable.pause_process);

        StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
            @Override
            public void onFirst() {

            }

            @Override
            public void onSecond() {

                pauseProcessRequest.setPausereason(editCustomContentHolder.getEditText());

                changeProcessHttp(pauseProcessRequest);

            }


            @Override
            public void onThird() {

            }
        }).setBtnText("取消", "确定")
                .setBtnColor(R.color.ios_btncancel_red, R.color.ios_btntext_blue, 0)
                .setCustomContentHolder(editCustomContentHolder)
                .show();
    }

    /**
     * operateid becomes the request's operateflag; the only caller passes 2. The request is sent
     * from the second button.
     */
    private void showRecoveryProcessDialog(final int opid, final int operateid) {

        CustomContentHolder customContentHolder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), R.drawable.recovery_process,
                "确定恢复当前流程");

        StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
            @Override
            public void onFirst() {

            }

            @Override
            public void onSecond() {
                // Inside this method the local data hides the detail field of the same name.
                Request_Handlework_Bean.Data data = new Request_Handlework_Bean.Data();
                data.setOpid(opid);
                data.setTeamid(teamid);
                data.setOperateflag(operateid);
                changeProcessHttp(data);
            }


            @Override
            public void onThird() {

            }
        }).setBtnText("取消", "确定")
                .setBtnColor(R.color.ios_btncancel_red, R.color.ios_btntext_blue, 0)
                .setCustomContentHolder(customContentHolder)
                .show();
    }

    /**
     * The response is logged but not checked. Any response triggers refresh, which reloads the
     * state and detail and rebuilds the screen. Network errors are ignored.
     */
    private void changeProcessHttp(Request_Handlework_Bean.Data data) {
        HttpUtil.setHandleWork(token, data, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String response, int i) {
                Log.i("@@@@", "恢复施工 onResponse:" + response);
                refresh(ShiGongXiangQingActivity.this);
            }
        });
    }

    /**
     * 每秒刷新
     */
    private void refreshBySec() {
        //每秒手动更新计时
        if(data != null){
            // For shigong_type 0, leftseconds drops by one each tick unless the status is 5 or 4.
            // It can go below zero, which initBasicInfo shows as overdue.
            if (!(data.getOpprocessstatus() == 5)) {// 暂停时不走时
                if (shigong_type == 0) {
                    if (data.getOpprocessstatus() != 4) {//不是中断的工单
                        data.setLeftseconds(data.getLeftseconds() - 1);
                    }
                }
            }
            if (shigong_type == 1) {

                // For shigong_type 1 with preprocessworkingflag 1, the waiting time counts down by
                // one.
                if (data.getPreprocessworkingflag() == 1) {
                    //有前序就等待
                    data.setNeedwaitingseconds(data.getNeedwaitingseconds() - 1);//前序未完成 等待
                }

            }
            if (shigong_type == 1) {
                // A positive preprocessdelayseconds counts up by one while preprocessworkingflag
                // is 1, so the overdue text grows.
                if (data.getPreprocessdelayseconds() > 0) {//超时状态下 走时
                    if (data.getPreprocessworkingflag() == 1) {
                        data.setPreprocessdelayseconds(data.getPreprocessdelayseconds() + 1);
                    }
                }

            }

            // Every tick redraws from the changed data. Nothing happens before the first detail
            // has loaded, because data is still null.
            initBasicInfo();
        }
    }

    /**
     * Shows the server message from a failed start in a dialog. refresh runs from onSecond to
     * reload state and detail.
     */
    private void showLingGongShiBaiDialog(String bean_msg) {

        CustomContentHolder customContentHolder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), R.drawable.bg_no_pic, bean_msg);

        StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
            @Override
            public void onFirst() {

            }

            @Override
            public void onSecond() {

                refresh(ShiGongXiangQingActivity.this);
            }

            @Override
            public void onThird() {

            }
        }).setBtnText("确定")
                .setBtnColor(R.color.ios_btncancel_red, R.color.ios_btntext_blue, 0)
                .setCustomContentHolder(customContentHolder)
                .show();
    }

    /**
     * On pads, fontScale is set to Constant.G_TEXTSIZE_SCALE and applied through
     * updateConfiguration, so the system font size does not change text size here. This happens on
     * every call, including the many made during each per-second render. Other devices get the
     * normal resources.
     */
    @Override
    public Resources getResources() {

        if (AppUtil.isPad(this)) { // 如果是pad则固定字体显示大小
            Resources res = super.getResources();
            Configuration config = res.getConfiguration();
            config.fontScale = Constant.G_TEXTSIZE_SCALE;
            res.updateConfiguration(config, res.getDisplayMetrics());
            return res;
        } else {
            return super.getResources();
        }

    }

    /**
     * On pads, four rows are given a fixed height of 45dp and the bottom bar 80dp. The casts
     * require each of these views to sit in a LinearLayout; otherwise a ClassCastException is
     * thrown.
     */
    private void adapterPad() {
        if (AppUtil.isPad(this)) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBaseInfoContainer.getLayoutParams();
            layoutParams.height = ScreenUtil.dip2px(45);
            mBaseInfoContainer.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParamsLineOne = (LinearLayout.LayoutParams) mRlLineOneContainer.getLayoutParams();
            layoutParamsLineOne.height = ScreenUtil.dip2px(45);
            mRlLineOneContainer.setLayoutParams(layoutParamsLineOne);

            LinearLayout.LayoutParams layoutParamsProgress = (LinearLayout.LayoutParams) mRlProgress.getLayoutParams();
            layoutParamsProgress.height = ScreenUtil.dip2px(45);
            mRlProgress.setLayoutParams(layoutParamsProgress);

            LinearLayout.LayoutParams layoutParamsTongguo = (LinearLayout.LayoutParams) mRlTongguoshijian.getLayoutParams();
            layoutParamsTongguo.height = ScreenUtil.dip2px(45);
            mRlTongguoshijian.setLayoutParams(layoutParamsTongguo);


            LinearLayout.LayoutParams layoutParamsBottom = (LinearLayout.LayoutParams) fm_shigong_bottom.getLayoutParams();
            layoutParamsBottom.height = ScreenUtil.dip2px(80);
            fm_shigong_bottom.setLayoutParams(layoutParamsBottom);

        }
    }

    /**
     * Code 123 is the album selector and 1002 is the camera. Inside this method the Intent
     * parameter named data hides the detail field.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 如果返回数据
        switch (requestCode) {
            case 123://相册
                // A cancelled album pick returns a null Intent or an empty list, and nothing is
                // uploaded.
                if (data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra("select_result");
                    if (result != null && result.size() > 0) {
                        upLoad(result);
                    }
                }
                break;
            case 1002://拍照
                Log.i("AAAAA", "1002:" + resultCode);
                // On cancel nothing is uploaded, and the unused path stays in filePath.
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> result = new ArrayList<>();
                    result.add(filePath);
                    upLoad(result);
                }
                break;

        }
    }

    /**
     * Decoding and compressing run on a new thread to keep the main thread free; the upload itself
     * starts back on the main thread. The parameter filePath hides the field of the same name.
     * Images whose compression returns null are dropped, and if none remain the spinner is closed
     * and nothing is sent.
     */
    private void upLoad(final ArrayList<String> filePath) {

        final ArrayList<File> fileArr = new ArrayList<>();

        acProgressFlower = new ACProgressFlower.Builder(this).build();

        acProgressFlower.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                //压缩

                for (String file : filePath) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file);
                    File compressImage = ImageUtils.compressImage(bitmap);
                    if (compressImage != null) {
                        fileArr.add(compressImage);
                    }

                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (fileArr.size() == 0) {
                            acProgressFlower.dismiss();
                            return;
                        }

                        // A successful upload calls refreshImage, whose onAfter closes the spinner
                        // opened in upLoad. An error closes it here.
                        HttpUtil.upLoadImage(token, opid, fileArr, new StringCallback() {

                            @Override
                            public void onBefore(Request request, int id) {
                                super.onBefore(request, id);

                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                acProgressFlower.dismiss();
                            }

                            @Override
                            public void onAfter(int id) {
                                super.onAfter(id);

                            }

                            @Override
                            public void onResponse(String response, int id) {

                                refreshImage();
                            }

                        });
                    }
                });
            }
        }).start();


    }

    /**
     * Reloads the detail but updates only data and the pictures. The header is redrawn from the
     * new data on the next per-second tick, and any counters advanced locally go back to the
     * server's values. It dismisses acProgressFlower in onAfter, so every caller must have shown a
     * spinner first.
     */
    private void refreshImage() {

        HttpUtil.GongDanDetail(token, opid, fromnotificationflag, new StringCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                acProgressFlower.dismiss();
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                Log.i("tag", "施工详情-Exception：" + e.getMessage());

            }

            @Override
            public void onResponse(String response, int i) {

                gson = new Gson();
                GongDanDetail_Bean bean = gson.fromJson(response, GongDanDetail_Bean.class);
                if (bean.getStatus() == 1) {
                    data = gson.fromJson(response, GongDanDetail_Bean.class).getData();
                    //设置图片数据
                    setImages();
                }
            }

        });

    }
}
