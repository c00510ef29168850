/*
 * Shows the details of one leave request loaded from the server and lets the user withdraw it
 * while it is still pending. onCreateView runs four steps in order: initView binds widgets from
 * this fragment's layout and from the host activity's title bar, setListener wires the back and
 * withdraw actions, refresh fetches the detail and fills the views, and adapterPad enlarges the
 * withdraw button on tablets. The token from SharedPreferences, and the request id and reason from
 * the host intent's extras, drive both network calls. The server's status field decides which
 * rows, colors and buttons are shown.
 */
package com.calrenor.handlecar.basf_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.app.Myapp;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.entity.QingJiaXiangQing_Bean;
import com.calrenor.handlecar.basf_android.entity.bean.Base_Bean;
import com.calrenor.handlecar.basf_android.ui.MainActivity;
import com.calrenor.handlecar.basf_android.ui.QingJia_Activity;
import com.calrenor.handlecar.basf_android.util.AppUtil;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.calrenor.handlecar.basf_android.util.MathUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 请假申请详情的Fragment类
 */
public class Fragment_qingjiaxiangqing extends Fragment {

    private TextView tv_shagnban;
    private TextView tv_xiangqing_shenhezhuangtai;
    private TextView tv_xiangqing_tongguoren;
    private TextView tv_xiangqing_shenqingshijian;
    private TextView tv_xiangqing_tongguoshijian;
    private TextView tv_qingjiariqixiangqing;
    private TextView tv_xiangqing_qingjiatianshu;
    private TextView tv_title;
    private TextView tv_xiangiqng_shiyou;
    private TextView tv_xiangiqng_jujueliyou;
    private Button btnshagnban;
    private Button btn_qingjiashenqing;
    private ImageView iv_tongguoren;
    private ImageView iv_jujue_shijian;
    private RelativeLayout rl_tongguoshijian;
    private RelativeLayout rl_qingjiaxiangqing_jujueyuanyin;
    private Gson gson;
    /**
     * Request id read from the "faid" extra in refresh. The withdraw callback reads it only at
     * click time, so it holds the loaded value even though refresh runs after setListener.
     */
    private int faid;
    /**
     * Read from the "token" key in the "sp" preferences. It is null if absent and is passed
     * unchanged to both HttpUtil calls.
     */
    private String token;
    private QingJiaXiangQing_Bean qingJiaXiangQing_bean;
    /**
     * Created anew in each request's onBefore and dismissed in onAfter.
     */
    private ACProgressFlower acProgressFlower;
    private Myapp myapp;
    private TextView tv_loadFail;
    /**
     * Root of the inflated layout. initView looks up the detail widgets inside it, so it must be
     * assigned before initView runs.
     */
    private View view;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private TextView tv_tongguoshijian_title;
    /**
     * Decides where a successful withdrawal goes: 1 opens MainActivity with frag 3, 2 opens
     * QingJia_Activity with frag 0. Any other value leaves the user on this screen.
     */
    private int qingjiaType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView needs view, setListener and adapterPad need the bound buttons,
        // and refresh needs the token set in initView.
        view = inflater.inflate(R.layout.fragment_fragment_qingjiaxiangqing, container, false);
        initView();
        setListener();
        refresh();
        adapterPad();
        return view;
    }

    private void setListener() {
        //获取Intent中的参数，以确定跳转不同的页面
        qingjiaType = getActivity().getIntent().getExtras().getInt("qingjiaType");
        // This text view belongs to the host activity's title bar, which initView relabels as a
        // back button. Clicking it finishes the whole activity.
        tv_shagnban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        btn_qingjiashenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current token and faid. Network errors are ignored, so a failed
                // withdrawal shows no message.
                HttpUtil.deleteVacation(token, faid, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    /**
                     * 点击撤销申请后请求成功时调用该方法
                     * @param s
                     * @param i
                     */
                    @Override
                    public void onResponse(String s, int i) {
                        Base_Bean base_bean = new Gson().fromJson(s, Base_Bean.class);
                        // Status 1 means the server accepted the withdrawal. Otherwise the
                        // server's msg is shown through the application-wide Myapp.CONTEXT rather
                        // than the activity.
                        if (base_bean.getStatus() == 1) {
                            if (qingjiaType == 1) {
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                intent.putExtra("frag", 3);
                                startActivity(intent);
                            } else if (qingjiaType == 2) {
                                Intent intent = new Intent(getActivity(), QingJia_Activity.class);
                                intent.putExtra("frag", 0);
                                startActivity(intent);
                            }

                        } else {
                            Toast.makeText(Myapp.CONTEXT, base_bean.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Mixes lookups in the host activity and in this fragment's view. The title bar ids must exist
     * in the host layout, or findViewById returns null and the following setText calls throw.
     */
    private void initView() {
        sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        edit = sp.edit();
        myapp = (Myapp) getActivity().getApplication();
        token = sp.getString("token", null);
        tv_loadFail = view.findViewById(R.id.tv_QingJiaXiangQing_loadFail);
        tv_shagnban = getActivity().findViewById(R.id.tv_shangban);
        tv_shagnban.setText(R.string.title_button_back);
        tv_title = getActivity().findViewById(R.id.tv_title);
        tv_title.setText(R.string.Leave_details_Details);
        btnshagnban = getActivity().findViewById(R.id.btn_shangban);
        // INVISIBLE rather than GONE keeps the button's space in the title bar.
        btnshagnban.setVisibility(View.INVISIBLE);
        btn_qingjiashenqing = getActivity().findViewById(R.id.btn_qingjiashenqing);
        btn_qingjiashenqing.setText(R.string.Leave_apply_Withdraw_application);

        tv_xiangqing_shenhezhuangtai = view.findViewById(R.id.tv_xiangqing_shenhezhuangtai);

        iv_tongguoren = view.findViewById(R.id.iv_tongguoren);
        tv_xiangqing_tongguoren = view.findViewById(R.id.tv_xiangqing_tongguoren);
        tv_xiangqing_shenqingshijian = view.findViewById(R.id.tv_xiangqing_shenqingshijian);

        rl_tongguoshijian = view.findViewById(R.id.rl_tongguoshijian);
        tv_tongguoshijian_title = view.findViewById(R.id.tv_tongguoshijian);
        tv_xiangqing_tongguoshijian = view.findViewById(R.id.tv_xiangqing_tongguoshijian);

        rl_qingjiaxiangqing_jujueyuanyin = view.findViewById(R.id.rl_qingjiaxiangqing_jujueyuanyin);

        tv_xiangiqng_jujueliyou = view.findViewById(R.id.tv_xiangiqng_jujueliyou);
        // Bound to the same icon as the audit time row. The rejected case swaps its image so that
        // row reads as a rejection time.
        iv_jujue_shijian = view.findViewById(R.id.iv_tongguoshijian);
        tv_qingjiariqixiangqing = view.findViewById(R.id.tv_qingjiariqixiangqing);

        tv_xiangqing_qingjiatianshu = view.findViewById(R.id.tv_xiangqing_qingjiatianshu);

        tv_xiangiqng_shiyou = view.findViewById(R.id.tv_xiangiqng_shiyou);
    }

    private void refresh() {
        //获取从上一个Activity传递过来的参数faid
        faid = (int) getActivity().getIntent().getExtras().get("faid");
        HttpUtil.getVacationDetial(token, faid, new StringCallback() {
            /**
             * 请求开始前弹出ACProgressFlower
             * @param request
             * @param id
             */
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // A fresh dialog is built for each request and shown until onAfter.
                acProgressFlower = new ACProgressFlower.Builder(getActivity())
                        .build();
                acProgressFlower.show();
            }

            /**
             * 请求结束后关闭ACProgressFlower
             * @param id
             */
            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                acProgressFlower.dismiss();
            }

            /**
             * 请求失败调用该方法
             * @param call
             * @param e
             * @param i
             */
            @Override
            public void onError(Call call, Exception e, int i) {
                // A failed request only reveals the load-failure text. Any values already shown
                // stay as they were.
                tv_loadFail.setVisibility(View.VISIBLE);
                Log.d("BSF_TAG", "onError: " + e.toString());
            }

            /**
             * 请求成功调用该方法
             * @param response
             * @param id
             */
            @Override
            public void onResponse(String response, int id) {
                Log.d("TAG", "QingJiaXiangQing-onResponse: " + response);
                gson = new Gson();
                qingJiaXiangQing_bean = new QingJiaXiangQing_Bean();
                qingJiaXiangQing_bean = gson.fromJson(response, QingJiaXiangQing_Bean.class);
                // Server timestamps are normalized by MathUtil and then parsed with these fixed
                // patterns. Display patterns come from string resources, so the shown format
                // follows the app's resources.
                SimpleDateFormat serverTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat displayTimeFormat = new SimpleDateFormat(getActivity().getResources().getString(R.string.calendar_format_sec));
                SimpleDateFormat serverMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat displayDateFormat = new SimpleDateFormat(getActivity().getResources().getString(R.string.calendar_format));
                // Status 1 is a successful load. Any other status toasts the server's msg and
                // leaves the views untouched.
                if (qingJiaXiangQing_bean.getStatus() == 1) {
                    tv_loadFail.setVisibility(View.GONE);
                    //0为申请中，显示‘撤销申请’按钮；1为申请被某某驳回，无‘撤销申请’按钮；9为申请被批准，无‘撤销申请’按钮
                    if (qingJiaXiangQing_bean.getData().getFastatus() == 0) {
                        // The withdraw button is visible only for fastatus 0.
                        btn_qingjiashenqing.setVisibility(View.VISIBLE);
                    } else {
                        btn_qingjiashenqing.setVisibility(View.GONE);
                    }
                    //申请状态是0（申请中）或1（驳回）时显示不同颜色
                    tv_xiangqing_shenhezhuangtai.setText(qingJiaXiangQing_bean.getData().getFastatusname());
                    // fastatus 0 (pending) colors the status blue and hides the audit time row,
                    // the rejection reason and the auditor. 9 (approved) retitles the time row as
                    // the approval date and hides the reason. 1 (rejected) swaps the icon, shows
                    // the time row titled as the declination date, colors the status red and shows
                    // the reason. Other values only set the status text.
                    if (qingJiaXiangQing_bean.getData().getFastatus() == 0) {
                        tv_xiangqing_shenhezhuangtai.setTextColor(getActivity().getResources().getColor(R.color.primary_Blue));
                        rl_tongguoshijian.setVisibility(View.GONE);
                        rl_qingjiaxiangqing_jujueyuanyin.setVisibility(View.GONE);
                        iv_tongguoren.setVisibility(View.INVISIBLE);
                        tv_xiangqing_tongguoren.setVisibility(View.INVISIBLE);
                    } else if (qingJiaXiangQing_bean.getData().getFastatus() == 9) {
                        tv_tongguoshijian_title.setText(R.string.Leave_details_Date_of_Approval);
                        rl_qingjiaxiangqing_jujueyuanyin.setVisibility(View.GONE);
                    } else if (qingJiaXiangQing_bean.getData().getFastatus() == 1) {
                        iv_jujue_shijian.setImageResource(R.drawable.xiangqing_jujueshijian);
                        rl_tongguoshijian.setVisibility(View.VISIBLE);
                        tv_tongguoshijian_title.setText(R.string.Leave_details_Date_of_declination);
                        tv_xiangqing_shenhezhuangtai.setTextColor(getActivity().getResources().getColor(R.color.primary_Red));
                        rl_qingjiaxiangqing_jujueyuanyin.setVisibility(View.VISIBLE);
                        // The reason text is the rejection label with the server's cancel reason
                        // appended directly, with no separator added here.
                        tv_xiangiqng_jujueliyou.setText(getResources().getString(R.string.Leave_apply_rejection_reason) + qingJiaXiangQing_bean.getData().getFacancelreason());
                    }
                    // Set in every case, even when pending hides the auditor views.
                    tv_xiangqing_tongguoren.setText(qingJiaXiangQing_bean.getData().getAuditor());//通过人
                    try {
                        // A parse failure is caught and printed, so the apply time is left blank
                        // instead of the whole screen failing.
                        Date applyDate = serverTimeFormat.parse(MathUtil.getFormatString(qingJiaXiangQing_bean.getData().getFadate()));//申请时间
                        tv_xiangqing_shenqingshijian.setText(displayTimeFormat.format(applyDate));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The audit date is only present once the request has been decided. Null or
                    // empty skips it and leaves the field as laid out.
                    if (qingJiaXiangQing_bean.getData().getFaauditdate() != null && !qingJiaXiangQing_bean.getData().getFaauditdate().isEmpty()) {
                        try {
                            Date auditDate = serverTimeFormat.parse(MathUtil.getFormatString(qingJiaXiangQing_bean.getData().getFaauditdate()));
                            tv_xiangqing_tongguoshijian.setText(displayTimeFormat.format(auditDate));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Both ends are parsed at minute precision and shown as a date range
                        // joined by " ~ ". If either end fails to parse, neither is written,
                        // because setText runs only after both parses succeed.
                        Date minfaddate = serverMinuteFormat.parse(MathUtil.getFormatStringNoSec(qingJiaXiangQing_bean.getData().getMinfaddate()));
                        Date maxfaddate = serverMinuteFormat.parse(MathUtil.getFormatStringNoSec(qingJiaXiangQing_bean.getData().getMaxfaddate()));
                        tv_qingjiariqixiangqing.setText(displayDateFormat.format(minfaddate) + " ~ " + displayDateFormat.format(maxfaddate));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }//请假日期
                    tv_xiangqing_qingjiatianshu.setText(qingJiaXiangQing_bean.getData().getFunday());
                    // The reason comes from the "reason" intent extra, not from the response. A
                    // missing extra makes toString throw outside the try blocks.
                    tv_xiangiqng_shiyou.setText(getActivity().getIntent().getExtras().get("reason").toString());//请假事由
                } else {
                    Toast.makeText(getActivity(), qingJiaXiangQing_bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * On tablets the withdraw button's height is set to 100 dip converted to pixels. The cast
     * requires the button's parent to be a LinearLayout.
     */
    private void adapterPad() {
        if (AppUtil.isPad(getActivity())) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) btn_qingjiashenqing.getLayoutParams();
            linearParams.height = ScreenUtil.dip2px(100);
            btn_qingjiashenqing.setLayoutParams(linearParams);
        }
    }
}
