/*
 * Binds each Banjinlist entry to a list row that shows its item name and a count line, reusing
 * inflated rows through a ViewHolder kept in the view's tag. getView inflates or recycles the row,
 * fills both text views from the entry at that position, then hands the holder to adapterPad,
 * which widens the count's right margin when ScreenUtil reports a tablet.
 */
package com.calrenor.handlecar.basf_android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.entity.GongDanDetail_Bean;
import com.calrenor.handlecar.basf_android.util.ListenerUtil;

import java.util.List;

public class GongDanXiangQingAdapter extends MyBaseAdapter<GongDanDetail_Bean.Data.Banjinlist> {
    private ListenerUtil.MyClickListener myClickListener;

    public GongDanXiangQingAdapter(Context context, ListenerUtil.MyClickListener listener, List<GongDanDetail_Bean.Data.Banjinlist> data) {
        super(context, data);
        this.myClickListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled view, the layout is inflated once and its child views are cached in a
        // holder stored as the tag. Later calls read the holder back instead of calling
        // findViewById again.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_shigongxiangqing_xiangmuxinxi, parent, false);
            holder = new ViewHolder();
            holder.tv_banjin =convertView.findViewById(R.id.tv_banjin_left);
            holder.tv_count =convertView.findViewById(R.id.tv_left_banjin_count);
            holder.mXinXiContainer = convertView.findViewById(R.id.rl_xin_xi_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GongDanDetail_Bean.Data.Banjinlist tempInfo = datas.get(position);
        holder.tv_banjin.setText(tempInfo.getItemname());
        // The count text is the localized label with getCnt() appended directly and no separator,
        // so a count of 3 shows as the label followed by 3.
        holder.tv_count.setText(context.getResources().getString(R.string.detial_processing_Panul_Count) + tempInfo.getCnt());
        adapterPad(holder);
        return convertView;
    }

    public class ViewHolder {
        TextView tv_banjin;
        TextView tv_count;
        RelativeLayout mXinXiContainer;
    }

    private void adapterPad(ViewHolder holder) {
        if (ScreenUtil.isPad(context)) {
            // The cast requires tv_count to sit directly inside a RelativeLayout in the item
            // layout, otherwise a ClassCastException is thrown. The margin is an absolute value,
            // so repeated binds of a recycled row give the same result.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_count.getLayoutParams();
            layoutParams.rightMargin = ScreenUtil.dip2px(200);
            holder.tv_count.setLayoutParams(layoutParams);
        }
    }
}
