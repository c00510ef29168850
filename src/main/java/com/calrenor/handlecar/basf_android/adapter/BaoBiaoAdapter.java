/*
 * Supplies list rows for a list of working-list items, using one row layout per position. getView
 * either inflates a new row and looks up its image view and eight text views once, keeping them in
 * a ViewHolder set as the view's tag, or reuses a recycled view and reads the holder back from
 * that tag. The inflater and the item lookup come from the parent adapter, which receives the
 * context and the list.
 */
package com.calrenor.handlecar.basf_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.entity.ShiGongZhong_Bean;
import com.calrenor.handlecar.basf_android.util.ListenerUtil;

import java.util.List;

public class BaoBiaoAdapter extends MyBaseAdapter<ShiGongZhong_Bean.Data.Workinglist> {
    private ListenerUtil.MyClickListener myClickListener;
    /**
     * The click listener is kept in a field, and the list is handed to the parent adapter.
     */
    public BaoBiaoAdapter(Context context,ListenerUtil.MyClickListener myClickListener, List<ShiGongZhong_Bean.Data.Workinglist> list) {
        super(context, list);
        this.myClickListener = myClickListener;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup){
        ViewHolder viewHolder;
        // A null view means no recycled row is available, so the layout is inflated without
        // attaching it, because the list view adds the returned row itself.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_bao_biao_zhongxin, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.iv_title = view.findViewById(R.id.iv_baobiao_title);
            viewHolder.tv_title_big = view.findViewById(R.id.tv_baobiao_title_big);
            viewHolder.tv_title_small = view.findViewById(R.id.tv_baobiao_title_small);
            viewHolder.tv_left_count = view.findViewById(R.id.tv_baobiao_left_count);
            viewHolder.tv_left_type = view.findViewById(R.id.tv_baobiao_left_type);
            viewHolder.tv_left_bottom = view.findViewById(R.id.tv_baobiao_left_bottom);
            viewHolder.tv_right_count = view.findViewById(R.id.tv_baobiao_right_count);
            viewHolder.tv_right_type = view.findViewById(R.id.tv_baobiao_right_type);
            viewHolder.tv_right_bottom = view.findViewById(R.id.tv_baobiao_right_bottom);
            // Storing the holder as the tag lets a recycled row skip the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        ShiGongZhong_Bean.Data.Workinglist bean = (ShiGongZhong_Bean.Data.Workinglist) getItem(i);

        return view;
    }
    public class ViewHolder {
        ImageView iv_title;
        TextView tv_title_big;
        TextView tv_title_small;
        TextView tv_left_count;
        TextView tv_left_type;
        TextView tv_left_bottom;
        TextView tv_right_count;
        TextView tv_right_type;
        TextView tv_right_bottom;
    }
}
