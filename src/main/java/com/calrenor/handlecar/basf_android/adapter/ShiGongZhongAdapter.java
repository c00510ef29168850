/*
 * Binds each working-list entry of ShiGongZhong_Bean to one row of a list built from the
 * item_shigongzhong layout. getView reuses row views through a cached ViewHolder, then fills in,
 * in order, the remaining-time labels, the fix-type badge, the process staff line, a header
 * colour, button set and progress bar chosen by the process status, the car and work-order texts,
 * and finally the enabled or grayed state of the action buttons. btn_zanting, btn_wancheng and
 * btn_huifu all share the one MyClickListener given to the constructor and carry their row
 * position as the view tag, so that listener reads the tag to find the entry. On tablets,
 * adapterPad resizes the row sections after every bind.
 */
package com.calrenor.handlecar.basf_android.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.app.Myapp;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.entity.AdaptionSizeTextView;
import com.calrenor.handlecar.basf_android.entity.ShiGongZhong_Bean;
import com.calrenor.handlecar.basf_android.util.AppUtil;
import com.calrenor.handlecar.basf_android.util.ListenerUtil;
import com.calrenor.handlecar.basf_android.util.MathUtil;

import java.util.List;

public class ShiGongZhongAdapter extends MyBaseAdapter<ShiGongZhong_Bean.Data.Workinglist> {


    /**
     * One listener instance for every row and every action button; rows are told apart only by the
     * position stored in each button's tag.
     */
    private ListenerUtil.MyClickListener myClickListener;

    /**
     * The context and list go to MyBaseAdapter, which supplies the context and layoutInflater
     * fields used in getView.
     */
    public ShiGongZhongAdapter(Context context, ListenerUtil.MyClickListener listener, List<ShiGongZhong_Bean.Data.Workinglist> list) {
        super(context, list);
        this.myClickListener = listener;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view state set below must be set on every bind. A branch
        // that skips a view leaves whatever the previous entry drew there.
        ViewHolder holder;
        // The layout is inflated and its views are looked up only when there is no recycled row. A
        // recycled row brings its holder back through the view tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_shigongzhong, parent, false);
            holder = new ViewHolder();
            holder.mLineTwoContainer = convertView.findViewById(R.id.ll_line_two_container);
            holder.mLineThreeContainer = convertView.findViewById(R.id.rl_line_three_container);
            holder.mLineFourContainer = convertView.findViewById(R.id.ll_line_four_container);
            holder.rl_title_color = convertView.findViewById(R.id.rl_title_color);
            holder.tv_carPlate = convertView.findViewById(R.id.tv_carPlate);
            holder.tvPrestaff = convertView.findViewById(R.id.tv_prestaff);
            holder.tv_carType = convertView.findViewById(R.id.tv_carType);
            holder.tv_pause_reason = convertView.findViewById(R.id.tv_pause_reason);
            holder.tv_gongdanhao = convertView.findViewById(R.id.tv_gongdanhao);
            holder.tv_carcolor = convertView.findViewById(R.id.tv_car_color);
            holder.pb = convertView.findViewById(R.id.pb_progress);
            holder.pb_red = convertView.findViewById(R.id.pb_progress_red);
            holder.pb_gray = convertView.findViewById(R.id.pb_progress_gray);
            holder.pb_red_chaoshi = convertView.findViewById(R.id.pb_progress_red_chaoshi);
            holder.iv_penqi = convertView.findViewById(R.id.iv_penqi);
            holder.tv_penqi = convertView.findViewById(R.id.tv_penqi);
            holder.btn_zanting = convertView.findViewById(R.id.btn_zanting);
            holder.btn_wancheng = convertView.findViewById(R.id.btn_wancheng);
            holder.tv_chaoshi = convertView.findViewById(R.id.tv_chaoshi);
            holder.iv_chaoshi = convertView.findViewById(R.id.iv_chaoshi);
            holder.iv_timetik = convertView.findViewById(R.id.iv_timetik);
            holder.tv_zhognduan = convertView.findViewById(R.id.tv_zhongduan);
            holder.iv_narrow = convertView.findViewById(R.id.iv_narrow);
            holder.btn_huifu = convertView.findViewById(R.id.btn_huifu);
            holder.btn_jixu = convertView.findViewById(R.id.btn_jixu);
            holder.iv_color = convertView.findViewById(R.id.iv_color);
            holder.tv_shiGongZhong_fixType = convertView.findViewById(R.id.tv_shiGongZhong_fixType);
            holder.iv_shiGongZhong_fixType = convertView.findViewById(R.id.iv_shiGongZhong_fixType);
            holder.tv_timetik_hours = convertView.findViewById(R.id.tv_timetik_hour);
            holder.tv_timetik_minutes = convertView.findViewById(R.id.tv_timetik_minutes);
            holder.tv_timetik_seconds = convertView.findViewById(R.id.tv_timetik_seconds);
            holder.tv_sa = convertView.findViewById(R.id.tv_sa);
            holder.tv_jiaoCheShiJian = convertView.findViewById(R.id.tv_jiaoCheShiJian);
            holder.tv_mianShu = convertView.findViewById(R.id.tv_mianShu);
            holder.cv_mianShu = convertView.findViewById(R.id.cv_mianShu);
            holder.iv_kflg = convertView.findViewById(R.id.iv_kflg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cast relies on getItem in MyBaseAdapter returning entries of the type this adapter
        // was declared with.
        ShiGongZhong_Bean.Data.Workinglist item = (ShiGongZhong_Bean.Data.Workinglist) getItem(position);
        // Each label gets its unit string appended to the number from MathUtil. The three
        // visibility checks below then hide any unit whose number is not above zero. For example,
        // a split of 1 h, 0 min and 5 s shows only the hour and second labels.
        holder.tv_timetik_hours.setText(MathUtil.getHoursOfTotalSeconds(item.getLeftseconds()) + context.getResources().getString(R.string.processing_card_h));
        holder.tv_timetik_minutes.setText(MathUtil.getMinOfTotalSeconds(item.getLeftseconds()) + context.getResources().getString(R.string.processing_card_min));
        holder.tv_timetik_seconds.setText(MathUtil.getSecOfTotalSeconds(item.getLeftseconds()) + context.getResources().getString(R.string.processing_card_s));

        if (MathUtil.getHoursOfTotalSeconds(item.getLeftseconds()) > 0) {
            holder.tv_timetik_hours.setVisibility(View.VISIBLE);
        } else {
            holder.tv_timetik_hours.setVisibility(View.GONE);
        }
        if (MathUtil.getMinOfTotalSeconds(item.getLeftseconds()) > 0) {
            holder.tv_timetik_minutes.setVisibility(View.VISIBLE);
        } else {
            holder.tv_timetik_minutes.setVisibility(View.GONE);
        }
        if (MathUtil.getSecOfTotalSeconds(item.getLeftseconds()) > 0) {
            holder.tv_timetik_seconds.setVisibility(View.VISIBLE);
        } else {
            holder.tv_timetik_seconds.setVisibility(View.GONE);
        }


        // Zero left seconds still counts as on time here, so the clock stays blue. The
        // progress-bar branches below test for more than zero, so at exactly zero the full red
        // overdue bar shows under a blue clock.
        if (item.getLeftseconds() >= 0) {
            holder.tv_chaoshi.setVisibility(View.GONE);
            holder.iv_chaoshi.setVisibility(View.GONE);
            holder.iv_timetik.setVisibility(View.VISIBLE);
            holder.iv_timetik.setImageResource(R.drawable.daishigong_item_clock_blue);
            holder.tv_timetik_hours.setTextColor(context.getResources().getColor(R.color.primary_FontColor_1));
            holder.tv_timetik_minutes.setTextColor(context.getResources().getColor(R.color.primary_FontColor_1));
            holder.tv_timetik_seconds.setTextColor(context.getResources().getColor(R.color.primary_FontColor_1));
        } else {
            holder.tv_chaoshi.setVisibility(View.VISIBLE);
            holder.iv_chaoshi.setVisibility(View.VISIBLE);
            holder.iv_timetik.setVisibility(View.GONE);
            holder.tv_timetik_hours.setTextColor(context.getResources().getColor(R.color.primary_Red));
            holder.tv_timetik_minutes.setTextColor(context.getResources().getColor(R.color.primary_Red));
            holder.tv_timetik_seconds.setTextColor(context.getResources().getColor(R.color.primary_Red));
        }

        // Codes 2 and 3 show the iv_shiGongZhong_fixType badge, which is a TextView despite its
        // prefix. Codes 0, 1 and 4 show the plain tv_shiGongZhong_fixType text. Any other code
        // falls to detial_Other. Each branch sets both views' visibility so a recycled row never
        // shows two badges.
        if (item.getOinjured() == 2) {
            holder.iv_shiGongZhong_fixType.setVisibility(View.VISIBLE);
            holder.tv_shiGongZhong_fixType.setVisibility(View.GONE);
            holder.iv_shiGongZhong_fixType.setText(R.string.detial_S);
        } else if (item.getOinjured() == 3) {
            holder.iv_shiGongZhong_fixType.setVisibility(View.VISIBLE);
            holder.tv_shiGongZhong_fixType.setVisibility(View.GONE);
            holder.iv_shiGongZhong_fixType.setText(R.string.detial_RP);
        } else if (item.getOinjured() == 0) {
            holder.iv_shiGongZhong_fixType.setVisibility(View.GONE);
            holder.tv_shiGongZhong_fixType.setVisibility(View.VISIBLE);
            holder.tv_shiGongZhong_fixType.setText(R.string.detial_L);
        } else if (item.getOinjured() == 1) {
            holder.iv_shiGongZhong_fixType.setVisibility(View.GONE);
            holder.tv_shiGongZhong_fixType.setVisibility(View.VISIBLE);
            holder.tv_shiGongZhong_fixType.setText(R.string.detial_M);
        } else if (item.getOinjured() == 4) {
            holder.iv_shiGongZhong_fixType.setVisibility(View.GONE);
            holder.tv_shiGongZhong_fixType.setVisibility(View.VISIBLE);
            holder.tv_shiGongZhong_fixType.setText(R.string.detial_A);
        } else {
            holder.iv_shiGongZhong_fixType.setVisibility(View.GONE);
            holder.tv_shiGongZhong_fixType.setVisibility(View.VISIBLE);
            holder.tv_shiGongZhong_fixType.setText(R.string.detial_Other);
        }

        // The string starts empty so a recycled row is cleared when neither process name is
        // present. Each segment is added only when its process name is non-empty, and its staff
        // name follows after one space only when that is non-empty too. For example, a previous
        // name and staff plus an empty next name give the previous-process label, the name, a
        // space, the staff and two trailing spaces.
        String prestaff = "";
        if (!TextUtils.isEmpty(item.getPreprocessname())) {
            prestaff += context.getResources().getString(R.string.detial_Technician_for_previous_process) + item.getPreprocessname();

            if (!TextUtils.isEmpty(item.getPreprocessstaffname())) {
                prestaff += " " + item.getPreprocessstaffname();
            }
            prestaff += "  ";
        }

        if (!TextUtils.isEmpty(item.getNextprocessname())) {
            prestaff += context.getResources().getString(R.string.detial_Technician_for_next_process) + item.getNextprocessname();

            if (!TextUtils.isEmpty(item.getNextprocessstaffname())) {
                prestaff += " " + item.getNextprocessstaffname();
            }
            prestaff += " ";
        }
        holder.tvPrestaff.setText(prestaff);
        holder.tv_pause_reason.setText(item.getPauseReason());
        // Status 4 hides all three action buttons with INVISIBLE rather than GONE, so the buttons
        // keep their layout space and the row height does not change between states.
        if (item.getOpprocessstatus() == 4) {//中断
            holder.tv_carType.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.bg_white));
            holder.rl_title_color.setBackgroundColor(context.getResources().getColor(R.color.primary_Gray_1));
            holder.btn_wancheng.setVisibility(View.INVISIBLE);
            holder.btn_zanting.setVisibility(View.INVISIBLE);
            holder.btn_huifu.setVisibility(View.INVISIBLE);
            holder.tv_zhognduan.setVisibility(View.VISIBLE);
            if (item.getLeftseconds() > 0) {
                holder.pb.setVisibility(View.INVISIBLE);
                holder.pb_red.setVisibility(View.INVISIBLE);
                holder.pb_red_chaoshi.setVisibility(View.INVISIBLE);
                holder.pb_gray.setVisibility(View.VISIBLE);
                // The percent is scaled by 100 and truncated by the int cast, so 0.357 becomes 35.
                // Secondary progress is cleared because a recycled bar may still hold a value from
                // another state.
                holder.pb_gray.setProgress((int) (item.getProcesspercent() * 100));
                holder.pb_gray.setSecondaryProgress(0);
            } else {
                holder.pb_red.setVisibility(View.GONE);
                holder.pb_gray.setVisibility(View.GONE);
                holder.pb.setVisibility(View.GONE);
                // Once time has run out, pb_red_chaoshi is shown at a fixed 100 whatever
                // processpercent says, and the other bars are hidden.
                holder.pb_red_chaoshi.setVisibility(View.VISIBLE);
                holder.pb_red_chaoshi.setProgress(100);
                holder.pb_red_chaoshi.setSecondaryProgress(0);
            }
        } else if (item.getOpprocessstatus() == 5) {//暂停
            holder.tv_carType.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.carType_red));
            holder.tv_zhognduan.setVisibility(View.GONE);
            holder.rl_title_color.setBackgroundColor(context.getResources().getColor(R.color.primary_Red));
            holder.btn_huifu.setVisibility(View.VISIBLE);
            holder.btn_wancheng.setVisibility(View.INVISIBLE);
            holder.btn_zanting.setVisibility(View.INVISIBLE);
            holder.pb.setVisibility(View.GONE);
            // pb_red is made visible here first and then hidden again below when no time is left.
            // The final visibility is decided by the leftseconds branch.
            holder.pb_red.setVisibility(View.VISIBLE);
            holder.pb_gray.setVisibility(View.GONE);
            if (item.getLeftseconds() > 0) {
                holder.pb_red_chaoshi.setVisibility(View.INVISIBLE);
                holder.pb_red.setVisibility(View.VISIBLE);
                holder.pb_gray.setVisibility(View.GONE);
                holder.pb_red.setProgress((int) (item.getProcesspercent() * 100));
                holder.pb_red.setSecondaryProgress(0);
            } else {
                holder.pb_red.setVisibility(View.GONE);
                holder.pb_gray.setVisibility(View.GONE);
                holder.pb_red_chaoshi.setVisibility(View.VISIBLE);
                holder.pb_red_chaoshi.setProgress(100);
                holder.pb_red_chaoshi.setSecondaryProgress(0);
            }
            holder.btn_huifu.setOnClickListener(myClickListener);
            holder.btn_huifu.setTag(position);
        } else {//其他
            holder.tv_carType.setTextColor(Myapp.CONTEXT.getResources().getColor(R.color.carType));
            holder.tv_zhognduan.setVisibility(View.GONE);
            holder.rl_title_color.setBackgroundColor(context.getResources().getColor(R.color.primary_Green));
            holder.btn_wancheng.setVisibility(View.VISIBLE);
            holder.btn_zanting.setVisibility(View.VISIBLE);
            holder.btn_huifu.setVisibility(View.INVISIBLE);
            holder.btn_wancheng.setOnClickListener(myClickListener);
            holder.btn_wancheng.setTag(position);
            holder.btn_zanting.setOnClickListener(myClickListener);
            holder.btn_zanting.setTag(position);
            holder.pb_gray.setVisibility(View.GONE);
            if (item.getLeftseconds() > 0) {
                holder.pb.setVisibility(View.VISIBLE);
                // For this bar the fill is drawn through secondary progress while primary progress
                // is held at 0. This is the reverse of pb_gray and pb_red, which use primary
                // progress.
                holder.pb.setProgress(0);
                holder.pb_red_chaoshi.setVisibility(View.INVISIBLE);
                holder.pb.setSecondaryProgress((int) (item.getProcesspercent() * 100));
                holder.pb_red.setVisibility(View.GONE);
            } else {
                holder.pb.setVisibility(View.GONE);
                holder.pb_red_chaoshi.setVisibility(View.VISIBLE);
                holder.pb_red.setVisibility(View.INVISIBLE);
                holder.pb_red_chaoshi.setProgress(100);
                holder.pb_red_chaoshi.setSecondaryProgress(0);

            }
        }

        holder.tv_carType.setText(item.getMembercartype());
        holder.tv_carPlate.setText(item.getMembercarplate());
        holder.tv_gongdanhao.setText(item.getDmsno());
        // With no colour, the swatch is removed with GONE but the text is only made INVISIBLE, so
        // the text's space stays reserved in the row.
        if (TextUtils.isEmpty(item.getMembercarcolor())) {
            holder.iv_color.setVisibility(View.GONE);
            holder.tv_carcolor.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_color.setVisibility(View.VISIBLE);
            holder.tv_carcolor.setVisibility(View.VISIBLE);
            holder.tv_carcolor.setText(item.getMembercarcolor());
        }


        // pmtype 0 takes its count from bjsumnum and pmtype 1 from pqsumnum, each with its own
        // icon and card colour. Other values leave these three views as they were.
        if (item.getPmtype() == 0) {//钣金
            holder.iv_penqi.setImageResource(R.drawable.shigong_item_banjin);
            holder.tv_mianShu.setText(item.getBjsumnum() + "");
            holder.cv_mianShu.setCardBackgroundColor(context.getResources().getColor(R.color.primary_Yellow));
        } else if (item.getPmtype() == 1) {//喷漆
            holder.iv_penqi.setImageResource(R.drawable.shigong_item_penqi);
            holder.tv_mianShu.setText(item.getPqsumnum() + "");
            holder.cv_mianShu.setCardBackgroundColor(context.getResources().getColor(R.color.primary_Blue));

        }
        holder.tv_penqi.setText(item.getPmname());

        holder.tv_sa.setText("SA:" + item.getSastaffname());
        // substring(0, 12) expects a date string of at least twelve characters. A shorter
        // non-empty value throws StringIndexOutOfBoundsException during the bind. Null or empty
        // values show only the label.
        if (item.getOiexpecttakecardate() != null && !"".equals(item.getOiexpecttakecardate())) {
            holder.tv_jiaoCheShiJian.setText(context.getResources().getString(R.string.processing_type_paint) + MathUtil.getFormatStringNoSec(item.getOiexpecttakecardate().substring(0, 12)));
        } else {
            holder.tv_jiaoCheShiJian.setText(context.getResources().getString(R.string.processing_type_paint));
        }

        // This block must run after the listeners are attached above, because
        // View.setOnClickListener makes a view clickable again. Setting clickable false here is
        // what keeps the grayed buttons from firing. When the status is 1, all four buttons are
        // grayed and disabled; otherwise each gets its own coloured background and is re-enabled.
        if (item.getShangBanStatus() == 1) {
            holder.btn_huifu.setBackgroundResource(R.drawable.corners_small_gray);
            holder.btn_huifu.setClickable(false);
            holder.btn_jixu.setBackgroundResource(R.drawable.corners_small_gray);
            holder.btn_jixu.setClickable(false);
            holder.btn_wancheng.setBackgroundResource(R.drawable.corners_small_gray);
            holder.btn_wancheng.setClickable(false);
            holder.btn_zanting.setBackgroundResource(R.drawable.corners_small_gray);
            holder.btn_zanting.setClickable(false);
        } else  {
            holder.btn_huifu.setBackgroundResource(R.drawable.corners_small_blue);
            holder.btn_huifu.setClickable(true);
            holder.btn_jixu.setBackgroundResource(R.drawable.corners_small_green);
            holder.btn_jixu.setClickable(true);
            holder.btn_wancheng.setBackgroundResource(R.drawable.corners_small_yellow);
            holder.btn_wancheng.setClickable(true);
            holder.btn_zanting.setBackgroundResource(R.drawable.corners_small_red);
            holder.btn_zanting.setClickable(true);
        }
        // Resizing runs last so it applies to every bind, fresh or recycled. The values it sets
        // are fixed, so repeating it on the same row changes nothing.
        adapterPad(holder);
        return convertView;
    }

    /**
     * Adjusts row sizes only when AppUtil.isPad reports a tablet; on other devices the sizes from
     * the layout are left untouched. Each cast to LinearLayout.LayoutParams requires that view's
     * parent in item_shigongzhong to be a LinearLayout, otherwise a ClassCastException is thrown.
     * The title bar height is set from dip2px(60), the second and third lines from dip2px(45), and
     * only the bottom margin of the fourth line, from dip2px(25). The changed params are written
     * back with setLayoutParams so the views are laid out again.
     */
    private void adapterPad(ViewHolder holder) {
        if (AppUtil.isPad(context)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rl_title_color.getLayoutParams();
            layoutParams.height = ScreenUtil.dip2px(60);
            holder.rl_title_color.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParamsTwo = (LinearLayout.LayoutParams) holder.mLineTwoContainer.getLayoutParams();
            layoutParamsTwo.height = ScreenUtil.dip2px(45);
            holder.mLineTwoContainer.setLayoutParams(layoutParamsTwo);

            LinearLayout.LayoutParams layoutParamsThree = (LinearLayout.LayoutParams) holder.mLineThreeContainer.getLayoutParams();
            layoutParamsThree.height = ScreenUtil.dip2px(45);
            holder.mLineThreeContainer.setLayoutParams(layoutParamsThree);

            LinearLayout.LayoutParams layoutParamsFour = (LinearLayout.LayoutParams) holder.mLineFourContainer.getLayoutParams();
            layoutParamsFour.bottomMargin = ScreenUtil.dip2px(25);
            holder.mLineFourContainer.setLayoutParams(layoutParamsFour);
        }
    }


    /**
     * Caches the row's view lookups so findViewById runs only once per inflated row. An instance
     * is stored as the row's tag and shared by every entry later bound to that row.
     */
    public class ViewHolder {
        RelativeLayout rl_title_color;
        TextView tv_carPlate;
        /**
         * A custom text view type, so the staff line's view in the layout must be that class for
         * the lookup assignment to work.
         */
        AdaptionSizeTextView tvPrestaff;
        TextView tv_carcolor;
        LinearLayout mLineTwoContainer;
        RelativeLayout mLineThreeContainer;
        LinearLayout mLineFourContainer;

        TextView tv_pause_reason;
        TextView tv_carType;
        TextView tv_gongdanhao;
        ProgressBar pb;
        ProgressBar pb_red;
        ProgressBar pb_gray;
        ProgressBar pb_red_chaoshi;
        ImageView iv_penqi;
        TextView tv_penqi;

        TextView btn_zanting;
        TextView btn_wancheng;
        TextView btn_huifu;
        /**
         * btn_jixu is only given a background and a clickable state in getView; no listener or tag
         * is set on it there.
         */
        TextView btn_jixu;

        TextView tv_chaoshi;
        TextView tv_zhognduan;
        ImageView iv_chaoshi;
        ImageView iv_timetik;
        ImageView iv_narrow;
        ImageView iv_color;
        TextView tv_shiGongZhong_fixType;
        /**
         * Declared as a TextView because getView calls setText on it for fix-type codes 2 and 3.
         */
        TextView iv_shiGongZhong_fixType;

        TextView tv_timetik_hours;
        TextView tv_timetik_minutes;
        TextView tv_timetik_seconds;


        TextView tv_sa;
        TextView tv_jiaoCheShiJian;

        TextView tv_mianShu;
        CardView cv_mianShu;
        ImageView iv_kflg;

    }
}
