/*
 * Shows a report screen of work-order counts, panel counts, labour hours and on-time versus
 * overtime step counts, fetched from the server for today, this week, this month, this year or
 * with no range. Four check boxes act as a one-of-four selector: checking one unchecks the others
 * and requests its range, and leaving all unchecked requests the unranged totals. refresh is the
 * single network path; its callback fills the text views or swaps in a failure panel while a
 * progress dialog is shown. The token and date formatters are set in initView, so initView must
 * run before setListener and any refresh.
 */
package com.calrenor.handlecar.basf_android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.app.Myapp;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.entity.bean.Bao_Biao_Bean;
import com.calrenor.handlecar.basf_android.util.AppUtil;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.calrenor.handlecar.basf_android.util.JsonUtil;
import com.calrenor.handlecar.basf_android.util.MathUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Report fragment whose view fields are bound once in initView and then only rewritten by the
 * refresh callback and the check-box listeners.
 */
public class Fragment_baobiao extends Fragment {
    private View view;
    private Myapp myapp;
    private TextView baobiao_weixiu, baobiao_weixiu_mian, baobiao_zuoye_banjin, baobiao_zuoye_penqi, baobiao_gongshi_yingye, baobiao_gongshi_yugu, baobiao_gongshi_shiji, baobiao_gongxu_jishi, baobiao_gongxu_chaoshi;
    private TextView tv_taiCi,tv_weiXiu_geMian,tv_banJin_geMian,tv_penQi_geMian;
    private CheckBox cb_day, cb_week, cb_month, cb_year;
    private RelativeLayout rl_one_top, rl_two_top, rl_three_top, rl_four_top;
    private LinearLayout ll_one_bottom, ll_two_bottom, ll_three_bottom, ll_four_bottom;
    private RelativeLayout rl_baobiao_fail;
    private String startdt, enddt;
    private int dateflag;
    /**
     * Session token read once in initView and passed with every report request; null when the
     * preference has no such key.
     */
    private String token;
    private TextView tv_baobiao_date;
    private ScrollView sv_baobiao;
    private ACProgressFlower acProgressFlower;//dialog
    /**
     * format parses the yyyy-MM-dd text built from MathUtil dates, and formatInter re-renders it
     * with the pattern from the calendar_format_noHour resource for the date label.
     */
    private SimpleDateFormat format,formatInter;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private View head_baobiao;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order of the calls below matters: views and formatters are bound first, listeners
        // next, then the initial unranged fetch runs while no box is checked.
        view = inflater.inflate(R.layout.fragment_baobiao, container, false);
        myapp = (Myapp) getActivity().getApplication();
        initView();
        setListener();
        // Nothing is checked on a fresh view, so this issues refresh(0, null, null) and hides the
        // date label.
        refreshTotalNoUnchecked();
        adapterPad();
        return view;
    }

    @Override
    public void onResume() {
        // A dialog left open by a request that was interrupted when the fragment was paused is
        // closed here, so the spinner is not stuck on return.
        super.onResume();
        if (acProgressFlower != null && acProgressFlower.isShowing())
            acProgressFlower.dismiss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (acProgressFlower != null && acProgressFlower.isShowing())
            acProgressFlower.dismiss();
        // Becoming visible again clears the range selection, which in turn reloads the unranged
        // totals through the listeners.
        if (!hidden) {//未隐藏
            refreshTotal();
        }

    }

    /**
     * 初始化view
     */
    private void initView() {
        // Token and editor come from the private "sp" preferences file.
        sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        edit = sp.edit();
        token = sp.getString("token", null);
        rl_baobiao_fail = view.findViewById(R.id.rl_baobiao_fail);
        tv_baobiao_date = view.findViewById(R.id.tv_baobiao_date);
        sv_baobiao = view.findViewById(R.id.sv_baobiao);
        baobiao_weixiu = view.findViewById(R.id.tv_baobiao_weixiu_count);
        baobiao_weixiu_mian = view.findViewById(R.id.tv_baobiao_weixiu_mian_count);
        baobiao_zuoye_banjin = view.findViewById(R.id.tv_zuoyemian_banjin_count);
        baobiao_zuoye_penqi = view.findViewById(R.id.tv_zuoye_penqi_count);
        baobiao_gongshi_yingye = view.findViewById(R.id.tv_baobiao_yingye);
        baobiao_gongshi_yugu = view.findViewById(R.id.tv_yugu_gongshi_count);
        baobiao_gongshi_shiji = view.findViewById(R.id.tv_shiji_gongshi_count);
        baobiao_gongxu_jishi = view.findViewById(R.id.tv_baobiao_jishi_wancheng_count);
        baobiao_gongxu_chaoshi = view.findViewById(R.id.tv_baobiao_chaoshi_wancheng_count);
        tv_taiCi = view.findViewById(R.id.tv_taiCi);
        tv_weiXiu_geMian = view.findViewById(R.id.tv_weiXiu_geMian);
        tv_banJin_geMian = view.findViewById(R.id.tv_banJin_geMian);
        tv_penQi_geMian = view.findViewById(R.id.tv_penQi_geMian);
        cb_day = view.findViewById(R.id.cb_day);
        cb_week = view.findViewById(R.id.cb_week);
        cb_month = view.findViewById(R.id.cb_month);
        cb_year = view.findViewById(R.id.cb_year);
        rl_one_top = view.findViewById(R.id.rl_one_top);
        rl_two_top = view.findViewById(R.id.rl_two_top);
        rl_three_top = view.findViewById(R.id.rl_three_top);
        rl_four_top = view.findViewById(R.id.rl_four_top);
        ll_one_bottom = view.findViewById(R.id.ll_one_bottom);
        ll_two_bottom = view.findViewById(R.id.ll_two_bottom);
        ll_three_bottom = view.findViewById(R.id.ll_three_bottom);
        ll_four_bottom = view.findViewById(R.id.ll_four_bottom);
        acProgressFlower = new ACProgressFlower.Builder(getActivity()).build();//进度条dialog
        // A bad pattern in the resource makes SimpleDateFormat throw; the field then stays null
        // and each later label update fails inside its listener's catch, leaving the label text as
        // it was.
        try {
            format = new SimpleDateFormat("yyyy-MM-dd");
            formatInter = new SimpleDateFormat(getActivity().getResources().getString(R.string.calendar_format_noHour));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each listener receives the callback after its box's state has already changed, so isChecked
     * reflects the new state.
     */
    private void setListener() {
        // 日
        cb_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the other boxes first fires their listeners; each falls into
                // refreshTotalNoUnchecked, which does nothing because this box is already checked,
                // so only the ranged refresh below hits the server.
                if (isChecked) {
                    cb_week.setChecked(false);
                    cb_month.setChecked(false);
                    cb_year.setChecked(false);
                    // Day range: both start and end are today's end date, sent with dateflag 1.
                    refresh(1, MathUtil.getEndDate(), MathUtil.getEndDate());
                    tv_baobiao_date.setVisibility(View.VISIBLE);
                    try {
                        // The label text is rebuilt from the same MathUtil date: converted to
                        // yyyy-MM-dd, parsed, then formatted with formatInter; a parse failure is
                        // only printed and the label keeps its old text.
                        Date start = format.parse(MathUtil.DateConvertToNianYueRi(MathUtil.getEndDate()));
                        tv_baobiao_date.setText(formatInter.format(start));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Reached when the user taps a checked box off or another box unchecks it;
                    // only the first case leaves all four unchecked and triggers the unranged
                    // fetch.
                    refreshTotalNoUnchecked();
                }
            }
        });
        // 周
        cb_week.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_day.setChecked(false);
                    cb_month.setChecked(false);
                    cb_year.setChecked(false);
                    // Week range, dateflag 2.
                    refresh(2, MathUtil.getWeekStartDate(), MathUtil.DateConvertToNoFormate(MathUtil.getWeekStartDate()));
                    tv_baobiao_date.setVisibility(View.VISIBLE);
                    try {
                        Date start = format.parse(MathUtil.DateConvertToNianYueRi(MathUtil.getWeekStartDate()));
                        Date end = format.parse(MathUtil.DateConvertToNianYueRi(MathUtil.getEndDate()));
                        // Ranged labels join start and end with "~", the end always being today's
                        // end date.
                        tv_baobiao_date.setText(formatInter.format(start) + "~" + formatInter.format(end));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    refreshTotalNoUnchecked();
                }
            }
        });
        // 月
        cb_month.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_day.setChecked(false);
                    cb_week.setChecked(false);
                    cb_year.setChecked(false);
                    // Month range, dateflag 3.
                    refresh(3, MathUtil.getMonthStartDate(), MathUtil.DateConvertToNoFormate(MathUtil.getWeekStartDate()));
                    tv_baobiao_date.setVisibility(View.VISIBLE);
                    try {
                        Date start = format.parse(MathUtil.DateConvertToNianYueRi(MathUtil.getMonthStartDate()));
                        Date end = format.parse(MathUtil.DateConvertToNianYueRi(MathUtil.getEndDate()));
                        tv_baobiao_date.setText(formatInter.format(start) + "~" + formatInter.format(end));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    refreshTotalNoUnchecked();
                }
            }
        });
        // 年
        cb_year.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_day.setChecked(false);
                    cb_week.setChecked(false);
                    cb_month.setChecked(false);
                    // Year range, dateflag 4.
                    refresh(4, MathUtil.getYearStartDate(), MathUtil.DateConvertToNoFormate(MathUtil.getWeekStartDate()));
                    tv_baobiao_date.setVisibility(View.VISIBLE);
                    try {
                        Date start = format.parse(MathUtil.DateConvertToNianYueRi(MathUtil.getYearStartDate()));
                        Date end = format.parse(MathUtil.DateConvertToNianYueRi(MathUtil.getEndDate()));
                        tv_baobiao_date.setText(formatInter.format(start) + "~" + formatInter.format(end));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    refreshTotalNoUnchecked();
                }
            }
        });
    }

    /**
     * 正常刷新
     */
    private void refresh(int dateflag, final String startdt, String enddt) {
        // Every report request goes through here; dateflag 0 with null dates asks for the unranged
        // totals.
        HttpUtil.updateBaoBiao(token, dateflag, startdt, enddt, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Guarded so overlapping requests do not show the dialog twice.
                if (!acProgressFlower.isShowing()) {
                    acProgressFlower.show();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs after both onResponse and onError, so the dialog closes on every outcome.
                if (acProgressFlower.isShowing()) {
                    acProgressFlower.dismiss();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are logged and the failure view replaces the report, and onAfter still
                // closes the progress dialog.
                Log.d("TAG", "报表中心==onError: " + e.toString());
                sv_baobiao.setVisibility(View.GONE);
                rl_baobiao_fail.setVisibility(View.VISIBLE);

            }

            @Override
            public void onResponse(String response, int id) {
                // The response can arrive after the fragment has been detached; without this guard
                // getActivity() below would be null when building the labour label.
                if (getActivity() == null) return;
                // An empty or non-JSON body parses to null and is taken as a failed request.
                Bao_Biao_Bean bao_biao_bean = JsonUtil.fromJson(response, Bao_Biao_Bean.class);
                if (bao_biao_bean == null) {
                    // Reuses the error path so an unreadable body shows the same failure panel;
                    // onError only reads e, so the null call is harmless.
                    onError(null, new Exception("unreadable report: " + response), id);
                    return;
                }
                // Only status 1 with data present counts as success; any other status keeps the
                // previous numbers on screen and only shows the server message.
                if (bao_biao_bean.getStatus() == 1 && bao_biao_bean.getData() != null && !TextUtils.isEmpty(bao_biao_bean.getData() + "")) {
                    sv_baobiao.setVisibility(View.VISIBLE);
                    rl_baobiao_fail.setVisibility(View.GONE);
                    baobiao_weixiu.setText("" + bao_biao_bean.getData().getOrdercnt());
                    // Unit label plural rule: more than one order picks the plural string, so 0 or
                    // 1 picks the singular one.
                    if(bao_biao_bean.getData().getOrdercnt()>1){
                        tv_taiCi.setText(R.string.Report_Completed_Orders_tcs);
                    }else{
                        tv_taiCi.setText(R.string.Report_Completed_Orders_tc);
                    }
                    // A null panel count shows "0" with the singular label instead of printing
                    // "null".
                    if(bao_biao_bean.getData().getTotalPlaneCnt()==null){
                        tv_weiXiu_geMian.setText(R.string.Report_Completed_Orders_m);
                        baobiao_weixiu_mian.setText("0");
                    }
                    else{
                        baobiao_weixiu_mian.setText(bao_biao_bean.getData().getTotalPlaneCnt()+"");
                        // compareTo ignores scale and returns 1 only when strictly greater than
                        // one, so 1.5 is plural while 1 or 1.00 is singular.
                        if(bao_biao_bean.getData().getTotalPlaneCnt().compareTo(BigDecimal.ONE)==1){
                            tv_weiXiu_geMian.setText(R.string.Report_Completed_Orders_ms);
                        }
                        else{
                            tv_weiXiu_geMian.setText(R.string.Report_Completed_Orders_m);
                        }
                    }


                    // Sheet-metal count follows the same null and plural rules as the total panel
                    // count.
                    if(bao_biao_bean.getData().getBanjincnt()==null){
                        tv_banJin_geMian.setText(R.string.Report_Completed_Orders_m);
                        baobiao_zuoye_banjin.setText("0");
                    }
                    else {
                        baobiao_zuoye_banjin.setText(bao_biao_bean.getData().getBanjincnt()+"");
                        if(bao_biao_bean.getData().getBanjincnt().compareTo(BigDecimal.ONE)==1){
                            tv_banJin_geMian.setText(R.string.Report_Completed_Orders_ms);
                        }else{
                            tv_banJin_geMian.setText(R.string.Report_Completed_Orders_m);
                        }
                    }
                    // Spray count uses the same null and plural rules.
                    if(bao_biao_bean.getData().getPenqicnt()==null){
                        tv_penQi_geMian.setText(R.string.Report_Completed_Orders_m);
                        baobiao_zuoye_penqi.setText("0");
                    }
                    else {
                        baobiao_zuoye_penqi.setText(bao_biao_bean.getData().getPenqicnt()+"");
                        if(bao_biao_bean.getData().getPenqicnt().compareTo(BigDecimal.ONE)==1){
                            tv_penQi_geMian.setText(R.string.Report_Completed_Orders_ms);
                        }else{
                            tv_penQi_geMian.setText(R.string.Report_Completed_Orders_m);
                        }
                    }

                    // Opening hours are shown as the resource label, a space, the value and "h",
                    // e.g. "<label> 8h" for a value of 8.
                    baobiao_gongshi_yingye.setText(getActivity().getResources().getString(R.string.Report_Labour_Opening_Hours) + " " + bao_biao_bean.getData().getOfficehour() + "h");
                    baobiao_gongshi_yugu.setText(bao_biao_bean.getData().getPlanWorkhour() + "");
                    baobiao_gongshi_shiji.setText(bao_biao_bean.getData().getRealWorkhour() + "");
                    baobiao_gongxu_jishi.setText(bao_biao_bean.getData().getOntimecnt() + "");
                    baobiao_gongxu_chaoshi.setText(bao_biao_bean.getData().getOvertimecnt() + "");
                } else {
                    // Shown through the application context, so it does not depend on this
                    // fragment still being attached.
                    Toast.makeText(Myapp.CONTEXT, bao_biao_bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 四个按钮 为全不选状态时 显示全部数据 并且时间选择器为不显示状态
     */
    private void refreshTotalNoUnchecked() {
        // Fetching only when all four are unchecked is what prevents a duplicate request while one
        // box is being swapped for another.
        if (!cb_day.isChecked() && !cb_week.isChecked() && !cb_month.isChecked() && !cb_year.isChecked()) {
            tv_baobiao_date.setVisibility(View.GONE);
            refresh(0, null, null);
        }
    }

    /**
     * 全部数据 时间选择器隐藏
     */
    private void refreshTotal() {
        // setChecked(false) notifies a listener only for a box that was actually checked, and that
        // box's listener then reloads the totals; if none was checked, no request is made here.
        tv_baobiao_date.setVisibility(View.GONE);
        cb_day.setChecked(false);
        cb_week.setChecked(false);
        cb_month.setChecked(false);
        cb_year.setChecked(false);
    }

    /**
     * 适配ipad 修改margin
     */
    private void adapterPad() {
        // Tablets get larger spacing between report blocks; phones keep the layout's own margins.
        if (AppUtil.isPad(getActivity())) {
            // The cast assumes each block sits directly in a LinearLayout; any other parent type
            // would throw ClassCastException here.
            LinearLayout.LayoutParams rl_one_topLayoutParams = (LinearLayout.LayoutParams) rl_one_top.getLayoutParams();
            // dip2px turns 15dp into pixels for the current screen density, so the spacing keeps
            // its physical size across devices.
            rl_one_topLayoutParams.topMargin = ScreenUtil.dip2px(15);
            rl_one_topLayoutParams.bottomMargin = ScreenUtil.dip2px(15);
            // Setting the params back is what applies the changed margins and requests a new
            // layout.
            rl_one_top.setLayoutParams(rl_one_topLayoutParams);

            LinearLayout.LayoutParams rl_two_topLayoutParams = (LinearLayout.LayoutParams) rl_two_top.getLayoutParams();
            rl_two_topLayoutParams.topMargin = ScreenUtil.dip2px(15);
            rl_two_topLayoutParams.bottomMargin = ScreenUtil.dip2px(15);
            rl_two_top.setLayoutParams(rl_two_topLayoutParams);

            LinearLayout.LayoutParams rl_three_topLayoutParams = (LinearLayout.LayoutParams) rl_three_top.getLayoutParams();
            rl_three_topLayoutParams.topMargin = ScreenUtil.dip2px(15);
            rl_three_topLayoutParams.bottomMargin = ScreenUtil.dip2px(15);
            rl_three_top.setLayoutParams(rl_three_topLayoutParams);

            LinearLayout.LayoutParams rl_four_topLayoutParams = (LinearLayout.LayoutParams) rl_four_top.getLayoutParams();
            rl_four_topLayoutParams.topMargin = ScreenUtil.dip2px(15);
            rl_four_topLayoutParams.bottomMargin = ScreenUtil.dip2px(15);
            rl_four_top.setLayoutParams(rl_four_topLayoutParams);

            LinearLayout.LayoutParams ll_one_bottomLayoutParams = (LinearLayout.LayoutParams) ll_one_bottom.getLayoutParams();
            // The lower part of each block gets a 33dp bottom margin, separating it from the next
            // block.
            ll_one_bottomLayoutParams.bottomMargin = ScreenUtil.dip2px(33);
            ll_one_bottom.setLayoutParams(ll_one_bottomLayoutParams);

            LinearLayout.LayoutParams ll_two_bottomLayoutParams = (LinearLayout.LayoutParams) ll_two_bottom.getLayoutParams();
            ll_two_bottomLayoutParams.bottomMargin = ScreenUtil.dip2px(33);
            ll_two_bottom.setLayoutParams(ll_two_bottomLayoutParams);

            LinearLayout.LayoutParams ll_three_bottomLayoutParams = (LinearLayout.LayoutParams) ll_three_bottom.getLayoutParams();
            ll_three_bottomLayoutParams.bottomMargin = ScreenUtil.dip2px(33);
            ll_three_bottom.setLayoutParams(ll_three_bottomLayoutParams);

            LinearLayout.LayoutParams ll_four_bottomLayoutParams = (LinearLayout.LayoutParams) ll_four_bottom.getLayoutParams();
            ll_four_bottomLayoutParams.bottomMargin = ScreenUtil.dip2px(33);
            ll_four_bottom.setLayoutParams(ll_four_bottomLayoutParams);
        }
    }
}
