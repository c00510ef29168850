/*
 * Shows the notification list screen. On every resume, pull-down, or successful return from a
 * work-order detail, refresh() asks for page 1 with up to 20 messages using the stored token,
 * parses the reply with Gson, and refills the one list that the RecyclerView adapter shows.
 * Tapping an item opens ShiGongXiangQingActivity for that message's opid, with a type taken from
 * its workflag. Request code 300 links that launch to onActivityResult.
 */
package com.calrenor.handlecar.basf_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.adapter.RecylerAdapter;
import com.calrenor.handlecar.basf_android.entity.bean.Xin_Xi_Zhong_Xin_Bean;
import com.calrenor.handlecar.basf_android.entity.bean.Xin_Xi_entity;
import com.calrenor.handlecar.basf_android.ui.ShiGongXiangQingActivity;
import com.calrenor.handlecar.basf_android.util.HttpUtil;
import com.calrenor.handlecar.basf_android.util.WindowUtil;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class Frag_XIAO_XI_ZHONG_XIN extends FragmentActivity{
    //消息中心

    private TextView tvShangban;
    private Button btnshagnban;
    private TextView tv_title;
    private TextView tv_zhuxiao;
    private ImageView iv_message;


    SharedPreferences sp;

    //适配器
    private RecylerAdapter recylerAdapter;

    // RefreshLayout
    private RefreshLayout refreshLayout;
    //recyclerView
    private RecyclerView mRecyclerView;

    /**
     * Page number sent to the server; nothing here changes it from 1, so refresh always takes the
     * clear-and-replace branch.
     */
    private int page = 1;

    private Xin_Xi_entity xinxi;
    /**
     * Single list instance shared with recylerAdapter; refresh clears and refills this same object
     * instead of assigning a new one.
     */
    private List<Xin_Xi_Zhong_Xin_Bean> mXin_xi_zhong_xin_beanList = new  ArrayList<Xin_Xi_Zhong_Xin_Bean>();

    //加载框
    ACProgressFlower acProgressFlower;

    /**
     * Keeps the last computed type across clicks, so a workflag other than 1 or 2 reuses the
     * previous item's value: tapping a workflag 2 item and then a workflag 5 item sends 0 both
     * times.
     */
    private int shigong_type = 1;

    //工单详情返回后  当前页面刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the launch with code 300 triggers a reload; a cancelled
        // return keeps the current list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    refresh();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colours the status bar before the layout is inflated.
        initWindow();
        acProgressFlower = new ACProgressFlower.Builder(this).build();
        // Preferences file "sp" holds the token that refresh sends.
        sp = this.getSharedPreferences("sp", Context.MODE_PRIVATE);
        setContentView(R.layout.frag_xiao_xi_zhong_xin);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Only pull-down refresh is offered, so the isLoading check in onAfter finds nothing to
        // finish.
        refreshLayout.setEnableLoadmore(false);//是否启用上拉加载功能
        mRecyclerView = findViewById(R.id.recyclerview);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.Notification);
        btnshagnban = findViewById(R.id.btn_shangban);
        btnshagnban.setVisibility(View.INVISIBLE);
        tvShangban = findViewById(R.id.tv_shangban);
        tvShangban.setText(R.string.title_button_back);
        iv_message = findViewById(R.id.mian_title_message);
        iv_message.setVisibility(View.INVISIBLE);
        tv_zhuxiao = findViewById(R.id.tv_zhuxiao);
        tv_zhuxiao.setVisibility(View.INVISIBLE);
        // The adapter gets the same list object that refresh later mutates.
        recylerAdapter = new RecylerAdapter(mXin_xi_zhong_xin_beanList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(recylerAdapter);
        // Listeners are attached last because they need tvShangban, refreshLayout and
        // recylerAdapter to exist.
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
       // Reloading here also covers the first display, since onResume follows onCreate.
       refresh();
    }

    //将状态栏变色
    private void initWindow() {
        WindowUtil.setWindowColor(this, getResources().getColor(R.color.primary_Blue));
    }

    //监听事件
    private void setListener() {
        //顶部返回事件
        tvShangban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        //item点击事件
        recylerAdapter.setListener(new RecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Xin_Xi_Zhong_Xin_Bean xin_xi_zhong_xin_bean) {
                //跳转工单详情
                if(xin_xi_zhong_xin_bean.getWorkflag()==1){
                    shigong_type = 1;
                }else if(xin_xi_zhong_xin_bean.getWorkflag()==2){
                    shigong_type = 0;
                }
                Intent intent = new Intent(Frag_XIAO_XI_ZHONG_XIN.this, ShiGongXiangQingActivity.class);
                intent.putExtra("opid", xin_xi_zhong_xin_bean.getOpid());
                intent.putExtra("shigong_type", shigong_type);
                intent.putExtra("fromnotificationflag", 1);
                // Code 300 is the value onActivityResult checks to reload after the detail screen
                // closes with RESULT_OK.
                startActivityForResult(intent,300);
            }
        });
    }


    //刷新方法
    private String token;

    private void refresh() {

        // Read again on each refresh; null if no token has been stored.
        token = sp.getString("token", null);
        //消息中心接口
        HttpUtil.getXiaoXiZhongXin(token, "" + page, "20", new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);

                //结束刷新
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                //结束加载
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, and the list keeps its previous contents.
                Log.d("TAG", "消息中心==onError: "+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("info_out", "消息中心" + response);

                Gson gson = new Gson();
                // Replaced by every response; item clicks read the shown list instead.
                xinxi = gson.fromJson(response, Xin_Xi_entity.class);

                // A status other than 1 leaves the shown list untouched.
                if (xinxi.getStatus() == 1) {
                    if (page > 1) {
                        //集合的添加
                        mXin_xi_zhong_xin_beanList.addAll(xinxi.getDatalist());
                    } else {
                        //集合里的数据先清空
                        mXin_xi_zhong_xin_beanList.clear();
                        //集合的添加
                        mXin_xi_zhong_xin_beanList.addAll(xinxi.getDatalist());
                    }
                    //适配行更新
                    recylerAdapter.setList(mXin_xi_zhong_xin_beanList);
                }
            }
        });
    }
}
