/*
 * Renders leave-request rows. For each Data entry, getView formats the submission time and the
 * start-to-end range with patterns from string resources, sets the status, reason and day-count
 * text, and picks green, red or blue styling from the numeric status. Rows are recycled through a
 * ViewHolder kept in the view's tag, and each bound row is then passed to adapterPad, which
 * enlarges heights and margins when AppUtil reports a tablet. A date that fails to parse only
 * blanks its own field.
 */
package com.calrenor.handlecar.basf_android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.entity.AdaptionSizeTextView;
import com.calrenor.handlecar.basf_android.entity.QingJiaList_Bean;
import com.calrenor.handlecar.basf_android.util.AppUtil;
import com.calrenor.handlecar.basf_android.util.MathUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QingJiaAdapter extends MyBaseAdapter<QingJiaList_Bean.Data> {
    public QingJiaAdapter(Context mContext, List<QingJiaList_Bean.Data> mList) {
        super(mContext, mList);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row can be reused, so item_qingjia is inflated and every
        // child view is looked up once and cached in the holder set as the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_qingjia, parent, false);
            holder = new ViewHolder();
            holder.ll_left_color = convertView.findViewById(R.id.ll_left_color);
            holder.rl_reason = convertView.findViewById(R.id.rl_reason);
            holder.tv_qingjia_tima = convertView.findViewById(R.id.tv_qingjia_time);
            holder.tv_shenhe_zhuangtai = convertView.findViewById(R.id.tv_shenhe_zhuangtai);
            holder.tv_qingjia_riqi = convertView.findViewById(R.id.tv_qingjia_riqi);
            holder.tv_qingjia_shiyou = convertView.findViewById(R.id.tv_qingjia_shiyou);
            holder.tv_qingjia_shiyou2 = convertView.findViewById(R.id.tv_qingjia_shiyou2);
            holder.tv_qingjia_days = convertView.findViewById(R.id.tv_qingjia_days);
            holder.rl_time = convertView.findViewById(R.id.rl_time);
            holder.rl_date = convertView.findViewById(R.id.rl_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The result of getItem is cast to Data, so the list given to the constructor must hold
        // only Data entries.
        QingJiaList_Bean.Data item = (QingJiaList_Bean.Data) getItem(position);
        // 年月日
        String sourceDate = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(sourceDate);
        // The parsed time is re-rendered in the calendar_format_sec resource pattern, so the
        // displayed layout follows the app's string resources rather than the input pattern.
        SimpleDateFormat mSdf2 = new SimpleDateFormat(context.getString(R.string.calendar_format_sec));
        // A parse failure is printed and clears the time, and the rest of the row is still bound.
        try {
            // SimpleDateFormat.parse(String) reads from the start of the text and may ignore
            // trailing characters, so only the leading part of the normalised fadate has to match
            // yyyy-MM-dd HH:mm:ss.
            Date date = sdf.parse(MathUtil.getFormatString(item.getFadate()));
            holder.tv_qingjia_tima.setText(mSdf2.format(date));
        } catch (Exception e) {
            holder.tv_qingjia_tima.setText("");
            e.printStackTrace();
        }
        holder.tv_shenhe_zhuangtai.setText(item.getFastatusname());
        // Both ends of the range are parsed without seconds, so each value must match yyyy-MM-dd
        // HH:mm. If either end fails, the range text is cleared.
        sourceDate = "yyyy-MM-dd HH:mm";
        SimpleDateFormat mSdf = new SimpleDateFormat(sourceDate);
        // sdf is reassigned here to the output pattern calendar_format, which both ends of the
        // range are rendered with.
        sdf = new SimpleDateFormat(context.getString(R.string.calendar_format));
        try {
            Date startDate = mSdf.parse(MathUtil.getFormatStringNoSec(item.getMinfaddate()));
            Date endDate = mSdf.parse(MathUtil.getFormatStringNoSec(item.getMaxfaddate()));
            // The range reads as start, a tilde, then end, with both dates in the same output
            // format.
            holder.tv_qingjia_riqi.setText(sdf.format(startDate) + " ~ " + sdf.format(endDate));
        } catch (Exception e) {
            holder.tv_qingjia_riqi.setText("");
            Log.i("DateDate", "e:" + e.getMessage());
            e.printStackTrace();
        }
        holder.tv_qingjia_shiyou.setText(item.getFareason());
        holder.tv_qingjia_days.setText(item.getFunday());


        // Status colour: 9 green, 1 red, anything else blue
        if (item.getFastatus() == 9) {
            holder.tv_shenhe_zhuangtai.setTextColor(context.getResources().getColor(R.color.primary_Green));
            // The stripe background is set in the same branch as the text colour, and every status
            // hits one branch, so a recycled row never keeps the previous row's colours.
            holder.ll_left_color.setBackgroundResource(R.drawable.corners_green);
        } else if (item.getFastatus() == 1) {
            holder.tv_shenhe_zhuangtai.setTextColor(context.getResources().getColor(R.color.primary_Red));
            holder.ll_left_color.setBackgroundResource(R.drawable.corners_red);
        } else {
            holder.tv_shenhe_zhuangtai.setTextColor(context.getResources().getColor(R.color.primary_Blue));
            holder.ll_left_color.setBackgroundResource(R.drawable.corners_blue);
        }
        adapterPad(holder);
        return convertView;
    }

    /**
     * Fields are package-private and are assigned once, when the row is inflated.
     */
    public class ViewHolder {
        TextView tv_qingjia_tima;
        TextView tv_shenhe_zhuangtai;
        TextView tv_qingjia_riqi;
        TextView tv_qingjia_shiyou;
        TextView tv_qingjia_shiyou2;
        AdaptionSizeTextView tv_qingjia_days;

        LinearLayout ll_left_color;
        RelativeLayout rl_reason;
        RelativeLayout rl_date;
        RelativeLayout rl_time;
    }

    private void adapterPad(ViewHolder holder) {
        // Every cast assumes the view's parent in item_qingjia is a LinearLayout, otherwise a
        // ClassCastException is thrown. On tablets the time block gets a fixed 60dp height, and
        // the date, reason and reason container get 20, 15 and 12dp margins through
        // ScreenUtil.dip2px. Each params object is changed in place and set again so the new size
        // takes effect, and because the values are absolute, rebinding the same row gives the same
        // layout.
        if (AppUtil.isPad(context)) {
            LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) holder.rl_time.getLayoutParams();
            timeParams.height = ScreenUtil.dip2px(60);
            holder.rl_time.setLayoutParams(timeParams);

            LinearLayout.LayoutParams dateParams = (LinearLayout.LayoutParams) holder.rl_date.getLayoutParams();
            dateParams.topMargin = ScreenUtil.dip2px(20);
            holder.rl_date.setLayoutParams(dateParams);

            LinearLayout.LayoutParams reasonParams = (LinearLayout.LayoutParams) holder.tv_qingjia_shiyou.getLayoutParams();
            reasonParams.bottomMargin = ScreenUtil.dip2px(15);
            holder.tv_qingjia_shiyou.setLayoutParams(reasonParams);
            LinearLayout.LayoutParams detailParams = (LinearLayout.LayoutParams) holder.rl_reason.getLayoutParams();
            detailParams.topMargin = ScreenUtil.dip2px(12);
            holder.rl_reason.setLayoutParams(detailParams);
        }
    }
}
