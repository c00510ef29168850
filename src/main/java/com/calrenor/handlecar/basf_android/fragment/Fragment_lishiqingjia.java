/*
 * Shows the server's history list (list type 2) and opens QingJia_Activity for a tapped entry.
 * onCreateView first finds the list view. initView then binds the host activity's title bar and
 * puts an empty adapter on datas. setListener attaches the back and item handlers, and refresh
 * fetches the list with the token saved in the "sp" preferences and loads it into the adapter.
 * initView has to run before refresh, because refresh reads sp and writes to qingJiaAdapter. Item
 * taps read qingJiaList_bean, which each parsed response replaces.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.cloudist.acplibrary.ACProgressFlower;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.adapter.QingJiaAdapter;
import com.calrenor.handlecar.basf_android.app.Myapp;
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

public class Fragment_lishiqingjia extends Fragment{

    private TextView tv_title;
    private Myapp myapp;
    private Button btn_qingjiashenqing,btnshagnban;
    private TextView tv_zhuxiao,tv_shagnban;
    private QingJiaAdapter qingJiaAdapter;
    private ListView lv;
    private QingJiaList_Bean qingJiaList_bean;
    private List<QingJiaList_Bean.Data> datas;
    private SharedPreferences sp;
    private SharedPreferences.Editor edit;
    private Gson gson;
    private Intent intent;
    private int faid;
    private String liyou;
    private ACProgressFlower acProgressFlower;
    private String token;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_fragment_lishiqingjia,container,false);
        lv=view.findViewById(R.id.lv_qingjialishi);
        myapp=(Myapp)getActivity().getApplication();
        // initView has to come first: setListener uses tv_shagnban and refresh uses sp, and
        // initView assigns both.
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



    private void setListener() {
        // The title-bar view doubles as a back button (initView sets its text). It finishes the
        // whole host activity, not just this fragment.
        tv_shagnban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // frag 1 with qingjiaType 2 marks the entry as coming from this history list;
                // Fragment_qingjia sends qingjiaType 1 instead.
                Intent intent=new Intent(getActivity(),QingJia_Activity.class);
                intent.putExtra("frag",1);
                intent.putExtra("qingjiaType",2);
                // position indexes the parsed response list directly. The adapter was filled from
                // that same list and this list has no footer, so row 0 maps to
                // getDatalist().get(0).
                faid=qingJiaList_bean.getDatalist().get(position).getFaid();
                liyou=qingJiaList_bean.getDatalist().get(position).getFareason();
                intent.putExtra("faid",faid);
                intent.putExtra("reason",liyou);
                startActivity(intent);
            }
        });
    }
    private void refresh() {
        // getString returns null when no token has been saved, and that null is passed to the
        // request unchanged.
        token=    sp.getString("token",null);
        // 加载历史请假
        HttpUtil.getVacationList(token, 2, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // A new spinner is built for every request in onBefore and dismissed in onAfter
                // when the request finishes.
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
                Log.d("TAG", "————历史请假————onResponse: "+response);
                gson=new Gson();
                qingJiaList_bean = gson.fromJson(response, QingJiaList_Bean.class);
                // Status 1 means the list is usable. Any other status shows the server's msg and
                // leaves the adapter's earlier rows in place.
                if (qingJiaList_bean.getStatus()==1) {
                    datas = qingJiaList_bean.getDatalist();
                    qingJiaAdapter.addAll(datas, true);

                }else {
                    Toast.makeText(getActivity(),qingJiaList_bean.getMsg(),Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    private void initView() {
        sp=getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        edit = sp.edit();
        // These lookups go through getActivity(), so they search the host activity's layout, not
        // this fragment's. The activity must already contain these ids when onCreateView runs.
        tv_zhuxiao=getActivity().findViewById(R.id.tv_zhuxiao);
        tv_shagnban=getActivity().findViewById(R.id.tv_shangban);
        tv_shagnban.setText(R.string.title_button_back);
        tv_title= getActivity().findViewById(R.id.tv_title);
        tv_title.setText(R.string.title_middle_Leave_History);
        btnshagnban=getActivity().findViewById(R.id.btn_shangban);
        // INVISIBLE keeps the button's space in the title bar, while the apply button below is
        // removed with GONE.
        btnshagnban.setVisibility(View.INVISIBLE);
        btn_qingjiashenqing=getActivity().findViewById(R.id.btn_qingjiashenqing);
        btn_qingjiashenqing.setVisibility(View.GONE);
        qingJiaList_bean=new QingJiaList_Bean();
        gson=new Gson();
        datas=new ArrayList<>();
        qingJiaAdapter=new QingJiaAdapter(getActivity(),datas);
        // The adapter starts on an empty list, so the view shows no rows until refresh's response
        // arrives.
        lv.setAdapter(qingJiaAdapter);
    }
    private void adapterPad() {
        AppUtil.isPad(getActivity());
    }
}
