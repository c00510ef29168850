/*
 * Lists current entries from the server (list type 1). It adds a footer row, a button, and item
 * taps that each open QingJia_Activity. Setup runs initView, setListener and refresh in that
 * order. onHiddenChanged refreshes again whenever the fragment is shown after being hidden. datas
 * serves as both the adapter's source and the lookup for item taps, and each successful response
 * reassigns it.
 */
package com.calrenor.handlecar.basf_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.adapter.QingJiaAdapter;
import com.calrenor.handlecar.basf_android.app.Myapp;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.entity.QingJiaList_Bean;
import com.calrenor.handlecar.basf_android.ui.QingJia_Activity;
import com.calrenor.handlecar.basf_android.util.AppUtil;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 请假管理就是这里
 * A simple {@link Fragment} subclass.
 */
public class Fragment_qingjia extends Fragment {


    private ListView lv;
    private TextView tv_title;
    private Button btn_woyaoqingjia;
    private Myapp myapp;
    private QingJiaAdapter qingJiaAdapter;
    private QingJiaList_Bean qingJiaList_bean;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private Gson gson;
    private List<QingJiaList_Bean.Data> datas;
    private LinearLayout ll_foot;
    private View foot;
    private int faid;
    private String liyou;
    private ACProgressFlower acProgressFlower;
    private String token;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qingjia, container, false);
        // Unlike the title view found in initView, these two views come from this fragment's own
        // layout.
        lv = view.findViewById(R.id.lv_qingjiaguanli);
        btn_woyaoqingjia = view.findViewById(R.id.btn_woyaoqingjia);
        myapp = (Myapp) getActivity().getApplication();
        // initView creates ll_foot and sp, which setListener and refresh then use, so it must run
        // before them.
        initView();
        setListener();
        refresh();
        adapterPad();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This callback fires only on show/hide transactions, not on first creation, which is why
     * onCreateView also calls refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            refresh();
        }
    }

    private void refresh() {
        token = sp.getString("token", null);
        // 获取已请假列表
        HttpUtil.getVacationList(token, 1, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                acProgressFlower = new ACProgressFlower.Builder(getActivity())
                        .build();
                acProgressFlower.show();
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                acProgressFlower.dismiss();
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                gson = new Gson();
                qingJiaList_bean = gson.fromJson(response, QingJiaList_Bean.class);
                if (qingJiaList_bean.getStatus() == 1) {
                    // datas is pointed at the newly parsed list, so the item handler reads the
                    // same list the adapter was given.
                    datas = qingJiaList_bean.getDatalist();
                    qingJiaAdapter.addAll(datas, true);

                } else {
                    // On a non-1 status, datas and the adapter keep their earlier contents.
                    Toast.makeText(getActivity(), qingJiaList_bean.getMsg(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void setListener() {
        btn_woyaoqingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QingJia_Activity.class);
                // Each entry point sends its own frag value: 2 from this button, 0 from the footer
                // and 1 from a list item.
                intent.putExtra("frag", 2);
                startActivity(intent);
            }
        });
        ll_foot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), QingJia_Activity.class);
                intent.putExtra("frag", 0);
                startActivity(intent);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer counts as a list position after the data rows. With 3 rows, tapping
                // the footer gives position 3 and returns here; ll_foot's own listener handles
                // that tap instead.
                if (position >= datas.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), QingJia_Activity.class);
                intent.putExtra("frag", 1);
                intent.putExtra("qingjiaType", 1);
                // datas is the list last shown, which a failed refresh leaves in place.
                faid = datas.get(position).getFaid();
                liyou = datas.get(position).getFareason();
                intent.putExtra("faid", faid);
                intent.putExtra("reason", liyou);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        edit = sp.edit();
        tv_title = getActivity().findViewById(R.id.tv_title);
        qingJiaList_bean = new QingJiaList_Bean();
        // The footer is inflated with lv as parent so ListView layout params apply, but it is not
        // attached until addFooterView.
        foot = LayoutInflater.from(getActivity()).inflate(R.layout.qingjia_item_foot, lv, false);
        ll_foot = foot.findViewById(R.id.ll_foot);
        gson = new Gson();
        datas = new ArrayList<>();
        qingJiaAdapter = new QingJiaAdapter(getActivity(), datas);
        // The footer is added before setAdapter because older Android versions throw if a footer
        // is added after the adapter is set.
        lv.addFooterView(foot);
        lv.setAdapter(qingJiaAdapter);

    }

    private void adapterPad() {
        // On tablets the button gets a fixed 100dp height, converted to pixels. The cast requires
        // the button's parent to be a LinearLayout.
        if (AppUtil.isPad(getActivity())) {
            LinearLayout.LayoutParams lyparams= (LinearLayout.LayoutParams) btn_woyaoqingjia.getLayoutParams();
            lyparams.height= ScreenUtil.dip2px(100.0F);
            btn_woyaoqingjia.setLayoutParams(lyparams);
        }
    }
}
