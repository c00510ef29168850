/*
 * Keeps the waiting list in step with the server through a two-step reload. refresh first fetches
 * the duty state and writes it to the activity's title bar. Only after that reply does it fetch
 * the list, fill the adapter and write both tab counts into Fragment_shouye's radio buttons. Two
 * self-reposting runnables share daishigongData and shagnbanStatu: a one-second ticker that edits
 * rows in place, and a 10-second poll that reloads page 0. onCreateView must run before the
 * lifecycle and visibility callbacks, because it builds the handlers, views and spinner those
 * callbacks use.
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
import com.calrenor.handlecar.basf_android.adapter.DaiShiGongZhongAdapter;
import com.calrenor.handlecar.basf_android.component.dialog.MyActyManager;
import com.calrenor.handlecar.basf_android.component.dialog.StyledDialog;
import com.calrenor.handlecar.basf_android.component.dialog.interfaces.MyDialogListener;
import com.calrenor.handlecar.basf_android.dialoghelper.CustomContentHolder;
import com.calrenor.handlecar.basf_android.entity.Request_Handlework_Bean;
import com.calrenor.handlecar.basf_android.entity.ShangBan_Bean;
import com.calrenor.handlecar.basf_android.entity.bean.Base_Bean;
import com.calrenor.handlecar.basf_android.entity.bean.DaiShiGong_Bean;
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

/**
 * 待施工列表，和 Fragment_shigongzhong 同样的刷新方式：
 * shown as page 1 of Fragment_shouye's ViewPager. The 10-second poll runs only while the page is
 * the visible one (setUserVisibleHint from the pager adapter), the one-second ticker moves the
 * waiting times like ShiGongXiangQingActivity does for shigong_type 1, and pulling down reloads.
 */
public class Fragment_daishigong extends Fragment {

    private View view;

    /**
     * Replaced by each successful list reply. It starts as an empty Data so refreshBySec has an
     * object to read before any reply arrives.
     */
    private DaiShiGong_Bean.Data daishigongData;

    private RelativeLayout rl_nodata;

    /**
     * Opened in initView. The token is read from it again on every refresh and skip, so a token
     * stored after login is picked up on the next request.
     */
    private SharedPreferences sp;
    /**
     * Written only by refresh and passDaiShiGong. The start dialog sends whatever value the most
     * recent of those calls left here.
     */
    private String token;
    private List<DaiShiGong_Bean.Data.Waitinglist> datas;
    private ListView lv;
    private DaiShiGongZhongAdapter daiShiGongZhongAdapter;
    private SmartRefreshLayout sf_daiShiGong;
    /**
     * Built once in initView and passed in by callers that want a spinner. Inside refresh the
     * parameter of the same name hides this field, so only the argument decides whether a spinner
     * shows.
     */
    private ACProgressFlower acProgressFlower;
    private Button btn_shangban;
    private TextView tv_shangban;
    private Gson gson;
    //记录上班状态
    private int shagnbanStatu;
    /**
     * Stays null until the first checkMinutelyBackground, which is why every removeCallbacks on it
     * is null-checked.
     */
    private Handler handler;
    private Runnable runnable;
    private RadioButton rb_daishigong;
    private RadioButton rb_shigongzhong;
    /**
     * Set in onCreateView so setUserVisibleHint can tell whether the views it touches exist yet.
     */
    private boolean isViewCreated;
    /**
     * Last value from setUserVisibleHint. onResume reads it to decide whether to restart the
     * 10-second poll.
     */
    private boolean isVisible = false;
    /**
     * Page index sent by onResume and visibility reloads. A pull resets it to 0, and page 0 is the
     * only page that also switches between the list and the empty view.
     */
    private int currentPage = 0;
    /**
     * Keeps the last toast so onPause and onDestroy can cancel it rather than leave a message on
     * screen after leaving.
     */
    private Toast toast;
    /**
     * Created in initView. onResume calls removeCallbacks on it without a null check, which relies
     * on onCreateView having run first.
     */
    private Handler sec_handler;
    private Runnable sec_runnable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_daishigong, container, false);
        // Set before initView so the flag is already true by the time any visibility callback can
        // see the views.
        isViewCreated = true;
        initView();
        // Must follow initView, because the listeners are attached to lv and sf_daiShiGong, which
        // initView looks up.
        setListener();
        return view;
    }

    private void initView() {
        sp = this.getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        sec_handler = new Handler();
        sec_runnable = new Runnable() {
            @Override
            public void run() {
                refreshBySec();
                // Reposts only after refreshBySec returns, so ticks are spaced one second after
                // the previous tick finished. The chain runs until a removeCallbacks stops it.
                sec_handler.postDelayed(sec_runnable, 1000);
            }
        };
        gson = new Gson();
        //刷新控件
        final ClassicsHeader header = view.findViewById(R.id.header);
        header.setTextSizeTitle(14);
        header.setEnableLastTime(false);
        // These are static fields, so the labels change for every ClassicsHeader in the app, not
        // only this one.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.pulltoRefresh);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.releasetorefresh);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.loadingSucess);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.loadingFail);
        sf_daiShiGong = view.findViewById(R.id.sf_daiShiGong);
        // Title bar views of MainActivity, and the radio buttons of Fragment_shouye.
        tv_shangban = getActivity().findViewById(R.id.tv_shangban);
        btn_shangban = getActivity().findViewById(R.id.btn_shangban);
        rb_daishigong = getActivity().findViewById(R.id.rb_daishigong);
        rb_shigongzhong = getActivity().findViewById(R.id.rb_shigongzhong);

        // One spinner shared by visibility reloads and by the reload after a start or skip.
        acProgressFlower = new ACProgressFlower.Builder(getActivity()).build();

        daishigongData = new DaiShiGong_Bean.Data();
        rl_nodata = view.findViewById(R.id.rl_DaiShiGong_NoData);
        lv = view.findViewById(R.id.lv_frag_daishigong);
        datas = new ArrayList<>();
        // myClickListener is a field initializer, so it is already set when initView builds the
        // adapter.
        daiShiGongZhongAdapter = new DaiShiGongZhongAdapter(getActivity(), myClickListener, datas);
        lv.setAdapter(daiShiGongZhongAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is null if this page never became visible, which is the case the check covers.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        // Removing the pending tick stops the chain, since each tick is what posts the next one.
        if (sec_handler != null) {
            sec_handler.removeCallbacks(sec_runnable);
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onPause() {
        // Both loops stop while paused so no request or redraw runs off screen. onResume restarts
        // them.
        super.onPause();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (sec_handler != null) {
            sec_handler.removeCallbacks(sec_runnable);
        }
        // Dismissed so a reload that is still running does not leave the dialog showing while this
        // screen is paused.
        if (acProgressFlower.isShowing()) {
            acProgressFlower.dismiss();
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause removed both loops. The one-second loop and a reload always come back; the
        // 10-second poll only while this page is the visible one.
        sec_handler.removeCallbacks(sec_runnable);
        // The removeCallbacks just before this call keeps a single one-second chain even if
        // onResume runs twice without an onPause between them.
        checkSecBackground();
        // No spinner and no pull indicator on resume. The reload uses currentPage as last set.
        refresh(null, null, currentPage);
        if (isVisible) {
            checkMinutelyBackground();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // The pager adapter may call this before onCreateView, when the views are still null.
        if (isVisible && isViewCreated) {
            Log.d("HENG_SHU_PIN", "setUserVisibleHint: ===来到待施工");
            // Clears both chains before starting them again, so repeated visible calls do not
            // stack two copies of each runnable.
            sec_handler.removeCallbacks(sec_runnable);
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            checkSecBackground();
            checkMinutelyBackground();
            // Unlike the reload in onResume, this one shows the spinner.
            refresh(null, acProgressFlower, currentPage);
        } else if (!isVisibleToUser) {
            if (handler != null) {
                handler.removeCallbacks(runnable);
            }
            if (sec_handler != null) {
                sec_handler.removeCallbacks(sec_runnable);
            }
        }
    }

    /**
     * Start, simultaneous start and skip. The adapter puts the row position in each button's tag.
     */
    ListenerUtil.MyClickListener myClickListener = new ListenerUtil.MyClickListener() {
        @Override
        public void myOnclick(int position, View v) {
            DaiShiGong_Bean.Data.Waitinglist item = (DaiShiGong_Bean.Data.Waitinglist) daiShiGongZhongAdapter.getItem(position);
            switch (v.getId()) {
                // Both start buttons open the same confirm dialog with the row's opid, teamid and
                // pmname.
                case R.id.btn_kaishishigong_green:
                case R.id.btn_tongshishigong:
                    showStartProcessDialog(item.getOpid(), item.getTeamid(), item.getPmname());
                    break;
                case R.id.btn_tiaoGuo_red:
                    // Skip goes straight to the server with no confirm step. Its reply is handled
                    // by reloadOrToast like a start.
                    passDaiShiGong(item.getOrderid(), item.getOpprocessid());
                    break;
            }
        }
    };

    private void setListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DaiShiGong_Bean.Data.Waitinglist item = (DaiShiGong_Bean.Data.Waitinglist) daiShiGongZhongAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), ShiGongXiangQingActivity.class);
                intent.putExtra("opid", item.getOpid());
                intent.putExtra("teamid", item.getTeamid());
                // shigong_type 1: the detail screen shows the waiting (start / skip) state.
                intent.putExtra("shigong_type", 1);
                startActivity(intent);
            }
        });

        // A pull always reloads page 0. It passes the layout so the header animation ends, and
        // passes no spinner because the header already shows progress.
        sf_daiShiGong.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 0;
                refresh(refreshlayout, null, 0);
            }
        });
    }

    /**
     * A null refreshlayout means the call did not come from a pull; a null acProgressFlower means
     * no spinner. The duty state is fetched first so the rows are stamped with it, as in
     * Fragment_shigongzhong.
     */
    private void refresh(@Nullable final RefreshLayout refreshlayout, @Nullable final ACProgressFlower acProgressFlower, final int currpage) {
        token = sp.getString("token", null);
        // The list request is only made from inside this reply, so the list always follows a
        // finished duty-state check.
        HttpUtil.getShangBanState(token, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // When the duty request fails, the list is never fetched. Only the pull indicator
                // needs closing, because the spinner is shown later, in onBefore of the second
                // request.
                if (refreshlayout != null) {
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadmore();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // A null activity means the fragment is detached, so the reply is dropped before
                // it touches any view.
                if (getActivity() == null) return;
                ShangBan_Bean bean = gson.fromJson(response, ShangBan_Bean.class);
                if (bean.getStatus() == 1) {
                    shagnbanStatu = bean.getData();
                    // Any value other than 1 or 0 leaves both title bar labels unchanged.
                    if (shagnbanStatu == 1) {
                        btn_shangban.setText(R.string.title_button_on_duty);
                        tv_shangban.setText(R.string.title_leaving);
                    } else if (shagnbanStatu == 0) {
                        btn_shangban.setText(R.string.title_button_off_duty);
                        tv_shangban.setText(R.string.title_working);
                    }
                } else {
                    // A refused duty reply still goes on to fetch the list. In that case the rows
                    // are stamped with the shagnbanStatu kept from an earlier reply.
                    toast = Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG);
                    toast.show();
                }
                //获取待施工的数据（不带搜索条件，pmid 0 不按工序过滤）
                HttpUtil.getDaiShiGong(token, currpage, null, 0, new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        // The spinner appears just before the list request goes out, and only when
                        // a caller passed one in.
                        super.onBefore(request, id);
                        if (acProgressFlower != null) {
                            acProgressFlower.show();
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        // Runs once the request has ended, closing the spinner and the pull
                        // indicator after both success and failure.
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
                        DaiShiGong_Bean bean = gson.fromJson(response, DaiShiGong_Bean.class);
                        Log.d("TAG", "DAI_SHI_GONG_onResponse: " + response);
                        if (bean.getStatus() == 1) {
                            daishigongData = bean.getData();
                            // Page 0 chooses between the empty view and the list from waitingcnt,
                            // the server's count, not from the size of the returned list.
                            if (currpage == 0) {
                                if (daishigongData.getWaitingcnt() == 0) {
                                    rl_nodata.setVisibility(View.VISIBLE);
                                    lv.setVisibility(View.GONE);
                                } else {
                                    rl_nodata.setVisibility(View.GONE);
                                    lv.setVisibility(View.VISIBLE);
                                }
                                daiShiGongZhongAdapter.addAll(daishigongData.getWaitinglist(), true);
                            } else if (currpage > 0) {
                                daiShiGongZhongAdapter.addAll(daishigongData.getWaitinglist(), false);
                            }
                            // A ShangBanStatus of 1 makes the adapter grey out the buttons.
                            if (daishigongData.getWaitinglist() != null) {
                                // Rows get the duty status from the reply just handled, so their
                                // buttons match the title bar labels.
                                for (int i = 0; i < daishigongData.getWaitinglist().size(); i++) {
                                    daishigongData.getWaitinglist().get(i).setShangBanStatus(shagnbanStatu);
                                }
                            }
                            daiShiGongZhongAdapter.notifyDataSetChanged();

                            // Builds the tab label from the title plus the count in small text;
                            // for example, a workingcnt of 3 shows the title followed by a small
                            // "(3)".
                            String status_processing = getActivity().getResources().getString(R.string.title_sub_processing) + "<font><small>("
                                    + String.valueOf(daishigongData.getWorkingcnt()) + ")</small></font>";
                            String status_waiting = getActivity().getResources().getString(R.string.title_sub_waiting) + "<font><small>("
                                    + String.valueOf(daishigongData.getWaitingcnt()) + ")</small></font>";
                            // These radio buttons live in Fragment_shouye's layout and are found
                            // through the activity, so both list pages write the same two labels.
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

    /**
     * Same confirm as ShiGongXiangQingActivity.startShiGong: confirm is the first button and sends
     * operateflag 0 (开始) with the row's opid and teamid.
     */
    private void showStartProcessDialog(final int opid, final int teamid, String pmname) {
        // The current activity comes from MyActyManager. The message is the format string filled
        // with the row's pmname.
        CustomContentHolder holder = new CustomContentHolder(MyActyManager.getInstance().getCurrentActivity(), -999,
                String.format(getActivity().getResources().getString(R.string.dialog_start_the_current_process), pmname));
        StyledDialog.buildIosAlert("", "dialog", new MyDialogListener() {
            @Override
            public void onFirst() {
                // Only the first button does any work. onSecond and onThird are empty, so cancel
                // just closes the dialog.
                Request_Handlework_Bean.Data data = new Request_Handlework_Bean.Data();
                data.setOperateflag(0);// 0 开始 1 暂停 2 恢复 3 完成
                data.setOpid(opid);
                data.setTeamid(teamid);
                // Sends the token left by the last refresh or skip, and passes the reply to
                // reloadOrToast.
                HttpUtil.setHandleWork(token, data, reloadOrToast);
            }

            @Override
            public void onSecond() {

            }

            @Override
            public void onThird() {

            }
        }).setBtnText(getActivity().getResources().getString(R.string.button_confirm), getActivity().getResources().getString(R.string.button_cancel))
                .setBtnColor(R.color.ios_btntext_blue, R.color.ios_btncancel_red, 0).setCustomContentHolder(holder).show();
    }

    /**
     * 跳过：HttpUtil takes orderid (oiid) then opprocessid (pmid), as ShiGongXiangQingActivity
     * passes them.
     */
    private void passDaiShiGong(int orderid, int opprocessid) {
        // Reads the token again so the skip goes out with the value currently stored.
        token = sp.getString("token", null);
        HttpUtil.passDaiShiGong(token, orderid, opprocessid, reloadOrToast);
    }

    /**
     * Answer to start and skip: success reloads the list, a refusal shows the server's message.
     */
    private final StringCallback reloadOrToast = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            Base_Bean bean = new Gson().fromJson(response, Base_Bean.class);
            // Success reloads page 0 with the spinner and leaves currentPage unchanged.
            if (bean.getStatus() == 1) {
                refresh(null, acProgressFlower, 0);
            } else {
                toast = Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    };

    //待施工界面每10秒向服务器请求数据
    private void checkMinutelyBackground() {
        // A fresh Handler on every call. Callers remove the old runnable first, because replacing
        // the field would otherwise lose the only reference to a chain that is still posted.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The poll always reloads page 0 without a spinner, whatever currentPage holds.
                refresh(null, null, 0);
                handler.postDelayed(runnable, 10000);
            }
        };
        // The first poll comes 10 seconds after start, not at once, since each caller already
        // triggers its own reload.
        handler.postDelayed(runnable, 10000);
    }

    //待施工界面每秒刷新一次
    private void checkSecBackground() {
        // Only schedules the first tick, and the runnable reposts itself. Calling this twice
        // without a removeCallbacks would run two chains, so each caller removes first.
        sec_handler.postDelayed(sec_runnable, 1000);
    }

    /**
     * Moves the waiting times once a second as ShiGongXiangQingActivity does for shigong_type 1:
     * while the previous step is working, the wait counts down, and an overrun above 0 counts up.
     * Nothing moves while off duty (status 1, read back from the title bar label).
     */
    private void refreshBySec() {
        // The duty state is read back from the label text that refresh wrote, so it follows the
        // last successful duty reply.
        if (tv_shangban.getText().toString().equals(getActivity().getResources().getString(R.string.title_leaving))) {
            shagnbanStatu = 1;
        } else {
            shagnbanStatu = 0;
        }
        if (daishigongData.getWaitinglist() != null) {
            for (int i = 0; i < daishigongData.getWaitinglist().size(); i++) {
                DaiShiGong_Bean.Data.Waitinglist item = daishigongData.getWaitinglist().get(i);
                // For example, needwaitingseconds of 120 becomes 119 on this tick, and a
                // preprocessdelayseconds of 5 becomes 6. A delay of 0 stays 0, and the wait has no
                // lower bound.
                if (shagnbanStatu != 1 && item.getPreprocessworkingflag() == 1) {
                    item.setNeedwaitingseconds(item.getNeedwaitingseconds() - 1);
                    if (item.getPreprocessdelayseconds() > 0) {
                        item.setPreprocessdelayseconds(item.getPreprocessdelayseconds() + 1);
                    }
                }
                // Every row is stamped again on every tick, so a change of duty state reaches all
                // rows within a second.
                item.setShangBanStatus(shagnbanStatu);
            }
        }
        // Redraws the list every second, even when no row changed.
        daiShiGongZhongAdapter.notifyDataSetChanged();
    }
}
