/*
 * Shows the in-progress work list. Each reload first asks the server for the user's duty state and
 * writes it into the host activity's duty button and label, then fetches one page of working and
 * pausing items, feeds them to the list adapter and puts the working and waiting counts into two
 * tab labels. Reloads come from pull-to-refresh, resume, becoming visible and a 10-second poll. A
 * one-second ticker counts down remaining seconds locally and re-stamps duty state on items. Row
 * buttons open pause, resume and finish dialogs, which post an operate flag and then reload page
 * 0.
 */
package com.calrenor.handlecar.basf_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.adapter.ShiGongZhongAdapter;
import com.calrenor.handlecar.basf_android.app.Myapp;
import com.calrenor.handlecar.basf_android.component.dialog.MyActyManager;
import com.calrenor.handlecar.basf_android.component.dialog.StyledDialog;
import com.calrenor.handlecar.basf_android.component.dialog.interfaces.MyDialogListener;
import com.calrenor.handlecar.basf_android.dialoghelper.CustomContentHolder;
import com.calrenor.handlecar.basf_android.dialoghelper.EditCustomContentHolder;
import com.calrenor.handlecar.basf_android.entity.Request_Handlework_Bean;
import com.calrenor.handlecar.basf_android.entity.ShangBan_Bean;
import com.calrenor.handlecar.basf_android.entity.ShiGongZhong_Bean;
import com.calrenor.handlecar.basf_android.entity.bean.Base_Bean;
import com.calrenor.handlecar.basf_android.ui.ShiGongXiangQingActivity;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.calrenor.handlecar.basf_android.util.ListenerUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class Fragment_shigongzhong extends Fragment {


    /**
     * Root view inflated in onCreateView; initView looks up the list, refresh layout and hint
     * views inside it.
     */
    private View view;

    /**
     * Latest page body from the list request. It starts as an empty Data so the per-second tick
     * can run before any response, and the tick decrements and stamps the items held here.
     */
    private ShiGongZhong_Bean.Data shigongData;

    private RelativeLayout rl_nodata;

    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private String token;
    /**
     * The same list object is handed to the adapter in initView, and the click handlers read opid
     * and teamid from it by row position.
     */
    private List<ShiGongZhong_Bean.Data.Workinglist> datas;
    private ListView lv;
    private ShiGongZhongAdapter shiGongZhongAdapter;
    private SmartRefreshLayout sf_shiGongZhong;
    private ACProgressFlower acProgressFlower;
    private TextView tv_hint_has_data;
    private TextView tv_hint_no_data;
    private Button btn_shangban;
    private TextView tv_shangban;
    private Gson gson;
    //记录上班状态
    private int shagnbanStatu;
    /**
     * Opid of the row most recently tapped or button-pressed; each handler also passes it on
     * directly.
     */
    private int opid;
    private Handler handler;
    private RadioButton rb_daishigong;
    private RadioButton rb_shigongzhong;
    private Runnable runnable;
    /**
     * Set in onCreateView before initView runs, so setUserVisibleHint can tell whether the fields
     * it uses exist yet.
     */
    private boolean isViewCreated;
    /**
     * Page passed to the reload in onResume. Pull-to-refresh resets it to 0, and a page above 0
     * appends to the adapter instead of starting the list over.
     */
    private  int currentPage=0;
    private  int totalpages=0;
    /**
     * Holds only the last toast made, so onPause and onDestroy can cancel whichever one is still
     * showing.
     */
    private Toast toast;
    private Handler sec_handler;
    private Runnable sec_runnable;
    private Myapp myapp;

    private void initView() {

        // The token for every request is read from key token of this private preferences file on
        // each reload.
        sp = this.getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        edit = sp.edit();
        // Created here on the main thread, so ticks run there and may touch views. The runnable
        // reposts itself after each run, making one chain of one-second ticks that lasts until
        // removeCallbacks; checkSecBackground only posts the first tick.
        sec_handler=new Handler();
       sec_runnable=new Runnable() {
           @Override
           public void run() {

               refreshBySec();
               sec_handler.postDelayed(sec_runnable,1000);
           }
       };
        gson = new Gson();
        //加载布局中的刷新控件
        final ClassicsHeader header = view.findViewById(R.id.header);
        header.setTextSizeTitle(14);
        header.setEnableLastTime(false);
        // These are static fields, so the texts set here apply to every ClassicsHeader in the
        // process, not just this header.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.pulltoRefresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.releasetorefresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.loadingSucess);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.loadingFail);
        sf_shiGongZhong = view.findViewById(R.id.sf_shiGongZhong);
        //初始化控件
        tv_shangban = getActivity().findViewById(R.id.tv_shangban);
        btn_shangban = getActivity().findViewById(R.id.btn_shangban);

        acProgressFlower = new ACProgressFlower.Builder(getActivity()).build();

        // Empty placeholder until the first successful list response replaces it; refreshBySec
        // null-checks both of its lists.
        shigongData=new ShiGongZhong_Bean.Data();
        rl_nodata = view.findViewById(R.id.rl_ShiGongZhong_NoData);
        lv = view.findViewById(R.id.lv_frag_shigongzhong);
        tv_hint_has_data = view.findViewById(R.id.tv_hint_data);
        tv_hint_no_data = view.findViewById(R.id.tv_hint_no_data);
        datas = new ArrayList<>();
        //创建listview的adapter
        shiGongZhongAdapter = new ShiGongZhongAdapter(getActivity(), myClickListener, datas);
        rb_daishigong = getActivity().findViewById(R.id.rb_daishigong);
        rb_shigongzhong = getActivity().findViewById(R.id.rb_shigongzhong);
        lv.setAdapter(shiGongZhongAdapter);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are stopped so no posted runnable reloads or ticks after the fragment is
        // gone.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (sec_handler != null) {
            sec_handler.removeCallbacks(sec_runnable);
        }
        if(toast!=null){
            toast.cancel();
        }
        Log.d("HENG_SHU_PIN","onDestroy: ===施工中");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (sec_handler != null) {
            sec_handler.removeCallbacks(sec_runnable);
        }
        // A spinner left showing by an in-flight reload is closed when the fragment leaves the
        // screen.
        if (acProgressFlower.isShowing()) {
            acProgressFlower.dismiss();
        }
        if(toast!=null){
            toast.cancel();
        }
        Log.d("HENG_SHU_PIN","onPause: ===施工中");
    }

    @Override
    public void onResume() {
        super.onResume();

            // The one-second ticker restarts on every resume and the current page reloads without
            // a spinner. The 10-second poll restarts only if the fragment is the visible page.
            checkSecBackground();
            refresh(null,null,currentPage);

        if (isVisible) {
            checkMinutelyBackground();
            Log.d("HENG_SHU_PIN","onResume==isVisible ===施工中");
        }

        if (acProgressFlower.isShowing()) {
            acProgressFlower.dismiss();
        }


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_shigongzhong, container, false);
        Log.d("HENG_SHU_PIN","onCreateView: ===施工中");
        myapp = (Myapp) getActivity().getApplication();
        // Order matters here. isViewCreated must be true before setUserVisibleHint can start
        // timers, and initView must run before setListener because it assigns lv and
        // sf_shiGongZhong, which setListener wires up.
        isViewCreated = true;
        initView();
        setListener();
        return view;
    }

    /**
     * Last value from setUserVisibleHint. It stays false until the pager marks this page visible,
     * and onResume uses it to decide whether to start the 10-second poll.
     */
    private boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;

        // This can fire before onCreateView, when sp, the views and sec_handler are still null, so
        // the timers and refresh only start once isViewCreated is set.
        if (isVisible && isViewCreated) {
            Log.d("HENG_SHU_PIN","setUserVisibleHint: ===来到施工中");
            // Removing first keeps a single tick chain. Every post starts another self-reposting
            // chain, and two chains would count down twice per second.
            if (sec_handler != null) {
                sec_handler.removeCallbacks(sec_runnable);
            }
            checkSecBackground();
            checkMinutelyBackground();
            // Passing the spinner shows it while the list request is in flight.
            refresh(null, acProgressFlower,currentPage);


        } else {
            // Also reached when the page is visible but the view is not yet created; timers are
            // stopped only when the page is hidden.
            if (!isVisibleToUser) {
                Log.d("HENG_SHU_PIN","setUserVisibleHint: ===离开施工中");
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                if (sec_handler != null) {
                    sec_handler.removeCallbacks(sec_runnable);
                }
            }

        }

    }

    ListenerUtil.MyClickListener myClickListener = new ListenerUtil.MyClickListener() {
        @Override
        public void myOnclick(int position, View v) {
            // Stored in the opid field as well as passed on; pmname only feeds the finish prompt
            // text.
            opid = datas.get(position).getOpid();
            int teamid = datas.get(position).getTeamid();
            String pmname = datas.get(position).getPmname();
            switch (v.getId()) {

                // Operate flag 2 is sent for resume and 1 for pause; finish sends 3, set inside
                // showFinishProcessDialog.
                case R.id.btn_huifu:
                    showRecoveryProcessDialog(opid, teamid, 2);
                    break;
                case R.id.btn_wancheng:
                    showFinishProcessDialog(opid, teamid, pmname);
                    break;
                case R.id.btn_zanting:
                    // The pause reason starts empty and is replaced with the dialog's text when
                    // the user confirms.
                    Request_Handlework_Bean.Data pauseProcessRequest = new Request_Handlework_Bean.Data();
                    pauseProcessRequest.setOperateflag(1);
                    pauseProcessRequest.setOpid(opid);
                    pauseProcessRequest.setTeamid(teamid);
                    pauseProcessRequest.setPausereason("");
                    showPauseProcessDialog(pauseProcessRequest);
                    break;

            }

        }
    };


    private void setListener() {

        //设置listview的item点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                opid = datas.get(position).getOpid();
                int teamid = datas.get(position).getTeamid();

                // The detail screen receives the row's opid and teamid along with shigong_type 0.
                Intent intent = new Intent(getActivity(), ShiGongXiangQingActivity.class);
                intent.putExtra("opid", opid);
                intent.putExtra("teamid", teamid);
                intent.putExtra("shigong_type",0);
                startActivity(intent);
            }
        });

        sf_shiGongZhong.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
               // A pull always reloads from page 0 and finishes the pull header instead of showing
               // the spinner.
               currentPage=0;
               refresh(refreshlayout, null,0);

            }
        });


    }

    private  void refresh(@Nullable final RefreshLayout refreshlayout, @Nullable final ACProgressFlower acProgressFlower,final int currpage){
        // Read fresh on each call. The dialogs' requests reuse this cached value, so they depend
        // on a reload having run first.
        token = sp.getString("token", null);
        // The duty state is fetched first, and the list request is chained inside its response.
        // That way the items below are stamped with the status just received. The list is still
        // requested when the duty call returns a non-1 status, but not when it fails in onError,
        // which only ends a pull or a load.
        HttpUtil.getShangBanState(token, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both finish calls are made whether the layout was refreshing or loading more.
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The response can arrive after the fragment has left its activity; in that case
                // no views or resources are touched.
                if (getActivity() == null) return;
                ShangBan_Bean bean = gson.fromJson(response, ShangBan_Bean.class);
                if (bean.getStatus() == 1) {
                    shagnbanStatu = bean.getData();
                    // Example: data 1 sets the button to the on-duty text and the label to
                    // title_leaving. Data 0 sets the off-duty text and title_working. Any other
                    // value is stored but leaves both texts unchanged.
                    if (shagnbanStatu == 1) {
                        btn_shangban.setText(R.string.title_button_on_duty);

                        tv_shangban.setText(R.string.title_leaving);

                    } else if (shagnbanStatu == 0) {
                        btn_shangban.setText(R.string.title_button_off_duty);

                        tv_shangban.setText(R.string.title_working);
                    }
                    Log.d("shangbanstatus","施工中上班状态"+shagnbanStatu);
                }else {
                    toast = Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG);
                    toast.show();
                }
                //获取施工中的数据
                HttpUtil.getShiGongZhong(token,currpage, new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // acProgressFlower here is the parameter, not the field, so reloads called
                        // with null show no spinner.
                        if (acProgressFlower != null) {
                            acProgressFlower.show();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        if (acProgressFlower != null) {
                            acProgressFlower.dismiss();

                        }
                        if (refreshlayout != null) {
                            refreshlayout.finishRefresh();
                            refreshlayout.finishLoadmore();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return;
                        ShiGongZhong_Bean bean = gson.fromJson(response, ShiGongZhong_Bean.class);
                        Log.d("TAG","SHI_GONG_ZHONG_onResponse: "+response);
                        if (bean.getStatus() == 1) {
                           totalpages=bean.getTotalpages();

                            shigongData = bean.getData();
                            // Page 0 shows either the empty panel or the list, chosen by
                            // workingcnt. The pausing list is passed to the adapter in both cases.
                            if (currpage==0){
                                if (bean.getData().getWorkingcnt() == 0) {
                                    rl_nodata.setVisibility(View.VISIBLE);
                                    lv.setVisibility(View.GONE);
                                    tv_hint_no_data.setVisibility(View.VISIBLE);
                                    tv_hint_has_data.setVisibility(View.GONE);
                                } else {

                                    rl_nodata.setVisibility(View.GONE);
                                    lv.setVisibility(View.VISIBLE);
                                    tv_hint_no_data.setVisibility(View.GONE);
                                    tv_hint_has_data.setVisibility(View.VISIBLE);
                                }
                                // The second argument is true only for the working list of page 0;
                                // later pages pass false for both lists.
                                shiGongZhongAdapter.addAll(shigongData.getWorkinglist(), true);
                                shiGongZhongAdapter.addAll(shigongData.getPausinglist(),false);
                            }else if (currpage>0){

                                shiGongZhongAdapter.addAll(shigongData.getWorkinglist(),false);
                                shiGongZhongAdapter.addAll(shigongData.getPausinglist(),false);
                            }
                            // These are the lists refreshBySec ticks each second, so the stamps
                            // set here last until the next tick overwrites them.
                            for (int i = 0; i < shigongData.getWorkinglist().size(); i++) {
                                shigongData.getWorkinglist().get(i).setShangBanStatus(shagnbanStatu);

                            }
                            for (int i = 0; i < shigongData.getPausinglist().size(); i++) {
                                shigongData.getPausinglist().get(i).setShangBanStatus(shagnbanStatu);
                            }
                            Log.d("info_out", "shigongzhong: " + response);


                            // Example: with workingcnt 3 the processing tab shows its label
                            // followed by (3) in small type; Html.fromHtml turns the font and
                            // small tags into styling.
                            String status_processing = getActivity().getResources().getString(R.string.title_sub_processing) + "<font><small>("
                                    + String.valueOf(shigongData.getWorkingcnt()) + ")</small></font>";
                            String status_waiting = getActivity().getResources().getString(R.string.title_sub_waiting) + "<font><small>("
                                    + String.valueOf(shigongData.getWaitingcnt()) + ")</small></font>";
                            rb_shigongzhong.setText(Html.fromHtml(status_processing));
                            rb_daishigong.setText(Html.fromHtml(status_waiting));
                        } else {
                            toast = Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG);
                            toast.show();

                        }
                    }
                });
            }
        });
    }

    private void showPauseProcessDialog(final  Request_Handlework_Bean.Data  pauseProcessRequest) {
        // The context comes from the activity manager's current activity, and the edit holder
        // supplies the typed reason.
        final EditCustomContentHolder contentHolder = new EditCustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), R.drawable.pause_process);
        // Buttons are cancel then confirm: onFirst does nothing and onSecond sends the pause.
        StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
            @Override
            public void onFirst() {

            }

            @Override
            public void onSecond() {
                pauseProcessRequest.setPausereason(contentHolder.getEditText());
                changeProcessHttp(pauseProcessRequest);
            }

            @Override
            public void onThird() {

            }
        }).setBtnText(getActivity().getResources().getString(R.string.button_cancel),getActivity().getResources().getString(R.string.button_confirm))
                .setBtnColor(R.color.ios_btncancel_red, R.color.ios_btntext_blue, 0).setCustomContentHolder(contentHolder).show();
    }

    private void showRecoveryProcessDialog(final int opid, final int tmid, final int operateid) {
        final CustomContentHolder holder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), R.drawable.recovery_process
                , getActivity().getResources().getString(R.string.dialog_Continue_the_current_process));
        // onSecond is confirm and posts operateid with the row's opid and team id; the only caller
        // passes 2. Cancel does nothing.
        StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
            @Override
            public void onFirst() {

            }

            @Override
            public void onSecond() {
                Request_Handlework_Bean.Data data = new Request_Handlework_Bean.Data();
                data.setOpid(opid);
                data.setTeamid(tmid);
                data.setOperateflag(operateid);
                changeProcessHttp(data);
            }

            @Override
            public void onThird() {

            }
        }).setBtnText(getActivity().getResources().getString(R.string.button_cancel),getActivity().getResources().getString(R.string.button_confirm))
                .setBtnColor(R.color.ios_btncancel_red, R.color.ios_btntext_blue, 0).setCustomContentHolder(holder).show();
    }

    private void showFinishProcessDialog(final int opid, final int teamid, String pmname) {
        final CustomContentHolder holder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), -999,
                String.format(getActivity().getResources().getString(R.string.dialog_finish_the_current_process), pmname));
        // The button order is reversed here: confirm comes first, so onFirst posts operateflag 3
        // and onSecond, cancel, does nothing.
        StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
            @Override
            public void onFirst() {
                Request_Handlework_Bean.Data data = new Request_Handlework_Bean.Data();
                data.setOperateflag(3);
                data.setOpid(opid);
                data.setTeamid(teamid);
                // Finish calls setHandleWork directly rather than changeProcessHttp. Success
                // reloads page 0 without a spinner, and a failed request shows nothing.
                HttpUtil.setHandleWork(token, data, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Base_Bean bean = new Gson().fromJson(response, Base_Bean.class);
                        if (bean.getStatus() == 1) {
                            refresh(null, null, 0);
                        } else {
                            toast = Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG);
                            toast.show();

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
        }).setBtnText(getActivity().getResources().getString(R.string.button_confirm),getActivity().getResources().getString(R.string.button_cancel))
                .setBtnColor(R.color.ios_btntext_blue, R.color.ios_btncancel_red, 0).setCustomContentHolder(holder).show();
    }

    private void changeProcessHttp(final Request_Handlework_Bean.Data data) {

        // Shared by pause and resume. Status 1 reloads page 0 with the spinner; any other status
        // toasts the server message, and network errors are ignored.
        HttpUtil.setHandleWork(token, data, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Base_Bean bean = new Gson().fromJson(response, Base_Bean.class);
                if (bean.getStatus() == 1) {
                    refresh(null, acProgressFlower,0);
                } else {
                    toast = Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG);
                    toast.show();

                }
            }
        });
    }

    //施工中界面每10秒向服务器请求数据
    private void checkMinutelyBackground() {
        // Makes a new handler and runnable on each call, replacing the ones in the fields. The
        // runnable reloads page 0 without a spinner and reposts itself every 10,000 ms, so the
        // first reload comes 10 seconds after the call.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                refresh(null, null,0);
                handler.postDelayed(runnable, 10000);
            }
        };
        handler.postDelayed(runnable, 10000);
    }
   //施工中界面每秒刷新一次
    private void checkSecBackground() {
        // Only queues the first tick, since sec_runnable reposts itself; each call adds another
        // chain.
        sec_handler.postDelayed(sec_runnable, 1000);

    }

    private void refreshBySec() {
        // Items with opprocessstatus 5 are skipped, and nothing counts down while shagnbanStatu is
        // 1. Example: leftseconds 120, status 2, duty 0 becomes 117 after three ticks; with duty 1
        // it stays at 120.
        if (shigongData.getWorkinglist() != null) {

            for (int i = 0; i < shigongData.getWorkinglist().size(); i++) {
                if (shigongData.getWorkinglist().get(i).getOpprocessstatus() != 5) {
                    if (shagnbanStatu==1){

                    }else {
                        shigongData.getWorkinglist().get(i).setLeftseconds(shigongData.getWorkinglist().get(i).getLeftseconds() - 1);
                    }
                }
            }

            for (int i = 0; i < shigongData.getWorkinglist().size(); i++) {

                shigongData.getWorkinglist().get(i).setShangBanStatus(shagnbanStatu);
            }
        }

        // Duty state is re-read from the activity's label text each second, so a change the
        // activity makes to that label reaches the items without a reload. Working items above got
        // the value from the previous tick; pausing items below get this one.
        if (tv_shangban.getText().toString().equals(getActivity().getResources().getString(R.string.title_leaving))) {
            shagnbanStatu = 1;
        } else {
            shagnbanStatu = 0;
        }
        if (shigongData.getPausinglist() != null) {
            for (int i = 0; i < shigongData.getPausinglist().size(); i++) {
                shigongData.getPausinglist().get(i).setShangBanStatus(shagnbanStatu);
            }

        }
        // Asks the list to redraw its rows so the new countdowns and stamps can show.
        shiGongZhongAdapter.notifyDataSetChanged();
    }


}
