/*
 * Builds a form for submitting a request with a start date-time, an end date-time and a reason of
 * up to 50 characters. onCreateView binds the views, requests working hours from the server, and
 * builds two date-time pickers from the reply, with the hour and minute bounds taken from it. Each
 * picker stores three things: a display string, a compact digit string that is sent to the server,
 * and a Date that is used to compare the two times. The submit button checks the fields in a fixed
 * order and posts them through HttpUtil. On success it opens MainActivity.
 */
package com.calrenor.handlecar.basf_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.app.Myapp;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.entity.QingJiaXiangQing_Bean;
import com.calrenor.handlecar.basf_android.entity.bean.Base_Bean;
import com.calrenor.handlecar.basf_android.entity.bean.WorkTime_Bean;
import com.calrenor.handlecar.basf_android.ui.MainActivity;
import com.calrenor.handlecar.basf_android.util.AppUtil;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

public class Fragment_qingjiashenqing extends Fragment {

    private Button btnshagnban, btn_qingjiashenqing;
    private TextView tv_title, dateFrom, dateTo;
    private RelativeLayout rl_qingjiakaishiriqi, rl_qingjiajieshuriqi;
    private EditText et_qingjia_shiyou;
    private TimePickerView tpv_from, tpv_to;
    private Toast toast;
    private View view;
    private TextView tv_limit;
    private TextView tv_shagnban;
    private String token;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private Myapp myapp;
    private QingJiaXiangQing_Bean qingJiaXiangQing_bean;
    private Gson gson;
    /**
     * Compact submission strings of the form yyyyMMddHHmm, set only by the pickers; they stay null
     * until a time is picked.
     */
    private String date_From, date_To;
    /**
     * Picked start and end instants, used only for the start-after-end check; initView sets both
     * to the current time so they are never null.
     */
    private Date from, to;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fragment_qingjiashenqing, container, false);
        // Must run before refresh, because it loads the token that the working-hours request
        // sends.
        initView();
        // Runs before setListener, but the pickers opened by the two date rows are created only
        // when this request answers with status 1; until then a tap on a date row does nothing.
        refresh();
        setListener();
        adapterPad();
        return view;
    }

    private void refresh() {
        HttpUtil.getYingYeShiJian(token, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                // The reply can arrive after the fragment has been detached; the picker builders
                // and the toast need a live activity, so the reply is dropped in that case.
                if (getActivity() == null) return;

                Log.d("TAG", "onResponse: " + response);
                WorkTime_Bean bean = new Gson().fromJson(response, WorkTime_Bean.class);
                // Any status other than 1 shows the server message, and no pickers are built.
                if (bean.getStatus() == 1) {
                    int OtStartHour;
                    int OtStartMin;
                    int OtEndHour;
                    int OtEndMin;
                    // The times are read as four-character HHmm strings: "0830" gives hour 8 and
                    // minute 30. A string shorter than four characters, or one that is not
                    // numeric, throws here. An empty or null value falls back to 0.
                    if (!TextUtils.isEmpty(bean.getData().getOtstarttime())) {
                        OtStartHour = Integer.parseInt(bean.getData().getOtstarttime().substring(0, 2));
                        OtStartMin = Integer.parseInt(bean.getData().getOtstarttime().substring(2, 4));
                    } else {
                        OtStartHour = 0;
                        OtStartMin = 0;
                    }
                    if (!TextUtils.isEmpty(bean.getData().getOtendtime())) {
                        OtEndHour = Integer.parseInt(bean.getData().getOtendtime().substring(0, 2));
                        OtEndMin = Integer.parseInt(bean.getData().getOtendtime().substring(2, 4));

                    } else {
                        OtEndHour = 0;
                        OtEndMin = 0;
                    }
                    // Passes the start hour, end hour, start minute and end minute in that
                    // parameter order; the method then hands them to each builder with the minutes
                    // first.
                    initTimePicker(OtStartHour, OtEndHour, OtStartMin, OtEndMin);

                    Log.d("BSF_TAG", "onResponse: " + OtStartHour + "/" + OtStartMin + "/" + OtEndHour + "/" + OtEndMin);
                } else {
                    Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG).show();
                }


            }
        });

    }

    private void initTimePicker(int StartHour, int EndHour, int StartMin, int EndMin) {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from 30 years before today to 30 years after, on the same
        // month and day; both pickers open at the current moment.
        startDate.set(year - 30, month, day);
        Calendar endDate = Calendar.getInstance();
        endDate.set(year + 30, month, day);
        //时间选择器
        tpv_from = new TimePickerView.Builder(getActivity(), StartMin, EndMin, StartHour, EndHour,
                new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        //格式化时间
                        SimpleDateFormat sdfToShow = new SimpleDateFormat(getActivity().getResources().getString(R.string.calendar_format));
                        SimpleDateFormat sdfTiJiao = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                        // Formats the time with separators and then strips them, so 09:30 on the
                        // fifth day of the third month becomes a 12-digit yyyyMMddHHmm value
                        // ending in 03050930.
                        date_From = sdfTiJiao.format(date).replace("-", "").replace(":", "").replace(" ", "");
                        // The visible text uses the locale-specific pattern from resources,
                        // separate from the fixed submission format. The submit button checks this
                        // text, not date_From, when it decides whether a start was picked.
                        dateFrom.setText(sdfToShow.format(date));
                        from = date;
                        Log.d("BSF_TAG", "onTimeSelect-from: " + date_From);
                    }
                }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel(getResources().getString(R.string.calendar_year),
                        getResources().getString(R.string.calendar_month),
                        getResources().getString(R.string.calendar_day),
                        getResources().getString(R.string.calendar_hour),
                        getResources().getString(R.string.calendar_min), "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(getActivity().getResources().getColor(R.color.bg_white))
                .setCancelColor(getActivity().getResources().getColor(R.color.bg_white))
                .setTitleBgColor(getActivity().getResources().getColor(R.color.primary_Blue))
                .setContentSize(18)
                .setSubmitText(getResources().getString(R.string.button_confirm))//确认按钮文字
                .setCancelText(getResources().getString(R.string.button_cancel))//取消按钮文字
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();

        // Mirror of the start picker; it fills date_To, dateTo and to instead.
        tpv_to = new TimePickerView.Builder(getActivity(), StartMin, EndMin, StartHour, EndHour, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat sdfToShow = new SimpleDateFormat(getActivity().getResources().getString(R.string.calendar_format));
                SimpleDateFormat sdfTiJiao = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                date_To = sdfTiJiao.format(date).replace("-", "").replace(":", "").replace(" ", "");
                dateTo.setText(sdfToShow.format(date));
                to = date;
                Log.d("BSF_TAG", "onTimeSelect-to: " + date_To);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel(getResources().getString(R.string.calendar_year),
                        getResources().getString(R.string.calendar_month),
                        getResources().getString(R.string.calendar_day),
                        getResources().getString(R.string.calendar_hour),
                        getResources().getString(R.string.calendar_min), "")
                .isCenterLabel(false)
                .setDividerColor(Color.DKGRAY)
                .setSubmitColor(getActivity().getResources().getColor(R.color.bg_white))
                .setCancelColor(getActivity().getResources().getColor(R.color.bg_white))
                .setTitleBgColor(getActivity().getResources().getColor(R.color.primary_Blue))
                .setContentSize(18)
                .setSubmitText(getResources().getString(R.string.button_confirm))//确认按钮文字
                .setCancelText(getResources().getString(R.string.button_cancel))//取消按钮文字
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setBackgroundId(0x00FFFFFF) //设置外部遮罩颜色
                .setDecorView(null)
                .build();
    }

    private void setListener() {
        // The length filter stops input at 50 characters, and the watcher below keeps a live
        // counter in step with it.
        et_qingjia_shiyou.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        et_qingjia_shiyou.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows a counter such as "12/50" while there is any text; the counter is hidden
                // again once the field is emptied.
                if (et_qingjia_shiyou.getText().toString().length() > 0) {// 如果大于0的话
                    if (et_qingjia_shiyou.getText().toString().length() > 50) {
                        tv_limit.setTextColor(getActivity().getResources().getColor(R.color.primary_Red));
                    } else if (et_qingjia_shiyou.getText().toString().length() <= 50) {
                        tv_limit.setTextColor(getActivity().getResources().getColor(R.color.primary_FontColor_3));
                    }
                    tv_limit.setVisibility(View.VISIBLE); // 设置数量可见
                    // 设置内容
                    tv_limit.setText(et_qingjia_shiyou.getText().toString().length() + "/50");
                } else {
                    tv_limit.setVisibility(View.GONE); // 否则不可见
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This view belongs to the host activity's title bar, so the click closes the whole
        // activity rather than popping the fragment.
        tv_shagnban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        rl_qingjiakaishiriqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check covers the time before the working-hours reply has built the
                // picker, and also the case where that request failed.
                if (tpv_from != null) tpv_from.show();
            }
        });
        rl_qingjiajieshuriqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tpv_to != null) tpv_to.show();
            }
        });
        btn_qingjiashenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The checks run in order: start date, end date, reason, then ordering. Only the
                // first failing check shows its centred toast.
                if (TextUtils.isEmpty(dateFrom.getText())) {
                    toast = Toast.makeText(getActivity(), getResources().getString(R.string.Leave_apply_Please_enter_start_date), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (TextUtils.isEmpty(dateTo.getText())) {
                    toast = Toast.makeText(getActivity(), getResources().getString(R.string.Leave_apply_Please_enter_end_date), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (TextUtils.isEmpty(et_qingjia_shiyou.getText())) {
                    toast = Toast.makeText(getActivity(), getResources().getString(R.string.Leave_apply_Please_enter_reason), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (from.getTime() > to.getTime()) {
                    toast = Toast.makeText(getActivity(), getResources().getString(R.string.Leave_apply_earlier_than_end_date), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                } else {
                    // Sends the token, the two compact time strings and the reason text; the
                    // callback runs once the server answers.
                    HttpUtil.submitVacation(token, date_To, date_From, et_qingjia_shiyou.getText().toString(), new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            // A network failure is only logged; the user gets no message and the
                            // form stays as it was.
                            Log.d("SHENQING", "shenqing_Exception: " + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("SHENQING", "shenqing_onResponse: " + response);
                            gson = new Gson();
                            Base_Bean base_bean = gson.fromJson(response, Base_Bean.class);
                            // Status 1 means the request was accepted; any other status shows the
                            // server's message text.
                            if (base_bean.getStatus() == 1) {
                                // 跳转至申请列表界面
                                goBack();

                            } else {
                                // Uses the application-wide context instead of getActivity() for
                                // this toast.
                                toast = Toast.makeText(Myapp.CONTEXT, base_bean.getMsg(), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    });

                }
            }
        });
    }


    private void initView() {
        // Reads from the private preferences file "sp"; the token is null if nothing was stored
        // under "token".
        sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        edit = sp.edit();
        myapp = (Myapp) getActivity().getApplication();
        token = sp.getString("token", null);
        from = new Date();
        to = new Date();
        // The title, back text and submit button are looked up in the host activity's layout, not
        // in this fragment's view, so the host layout must contain these ids.
        tv_shagnban = getActivity().findViewById(R.id.tv_shangban);
        tv_shagnban.setText(R.string.title_button_back);

        tv_title = getActivity().findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_middle_Application);

        btnshagnban = getActivity().findViewById(R.id.btn_shangban);
        // Hides the activity's other button while this form is shown; INVISIBLE keeps its space in
        // the layout.
        btnshagnban.setVisibility(View.INVISIBLE);

        btn_qingjiashenqing = getActivity().findViewById(R.id.btn_qingjiashenqing);
        btn_qingjiashenqing.setText(R.string.Leave_apply_button_Submit);
        btn_qingjiashenqing.setVisibility(View.VISIBLE);

        rl_qingjiakaishiriqi = view.findViewById(R.id.rl_qingjiakaishiriqi);
        rl_qingjiajieshuriqi = view.findViewById(R.id.rl_qingjiajieshuriqi);
        et_qingjia_shiyou = view.findViewById(R.id.tv_qingjia_shiyou);
        // Together with an unlimited line count, this makes the reason field wrap and grow instead
        // of scrolling sideways.
        et_qingjia_shiyou.setHorizontallyScrolling(false);
        et_qingjia_shiyou.setMaxLines(Integer.MAX_VALUE);
        tv_limit = view.findViewById(R.id.tv_qingjiashenqing_number_limit);

        dateFrom = view.findViewById(R.id.tv_dateFrom);
        dateTo = view.findViewById(R.id.tv_dateTo);

    }

    public void goBack() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // The "frag" extra with value 3 tells MainActivity which page to open, and it is started
        // as a new activity on top.
        intent.putExtra("frag", 3);
        startActivity(intent);
    }

    private void adapterPad() {
        // On tablets the submit button is made 100dp tall, converted to pixels. The cast requires
        // that the button's parent is a LinearLayout.
        if (AppUtil.isPad(getActivity())) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_qingjiashenqing.getLayoutParams();
            layoutParams.height = ScreenUtil.dip2px(100);
            btn_qingjiashenqing.setLayoutParams(layoutParams);
        }
    }
}
