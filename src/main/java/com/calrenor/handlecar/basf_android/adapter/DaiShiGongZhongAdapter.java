/*
 * Fills one list row per Waitinglist item from the item_daishigong layout, reusing recycled rows
 * through a ViewHolder kept in the view's tag. getView sets plate, type, order number, colour,
 * process staff and the label views, then picks a card state from getOpprocessstatus,
 * getWorkingbreak and getStartflag. A later pass restyles the action buttons from
 * getShangBanStatus. adapterPad then resizes the rows when AppUtil.isPad is true. Every clickable
 * button shares the one listener given to the constructor and carries its row position as its tag.
 */
package com.calrenor.handlecar.basf_android.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.component.dialog.ScreenUtil;
import com.calrenor.handlecar.basf_android.config.Constant;
import com.calrenor.handlecar.basf_android.entity.AdaptionSizeTextView;
import com.calrenor.handlecar.basf_android.entity.bean.DaiShiGong_Bean;
import com.calrenor.handlecar.basf_android.util.AppUtil;
import com.calrenor.handlecar.basf_android.util.ListenerUtil;
import com.calrenor.handlecar.basf_android.util.MathUtil;

import java.util.List;

public class DaiShiGongZhongAdapter extends MyBaseAdapter<DaiShiGong_Bean.Data.Waitinglist> {

    /**
     * One listener shared by every row; it is attached to btn_tiaoGuo, btn_kaishishigong_green and
     * btn_tongshishigong, whose tag holds their row position so a click can be tied to its row.
     */
    private ListenerUtil.MyClickListener myClickListener;

    /**
     * Hands the context and row list to MyBaseAdapter; the inherited context and layoutInflater
     * are what getView uses, and the listener is kept for buttons bound later.
     */
    public DaiShiGongZhongAdapter(Context context, ListenerUtil.MyClickListener myClickListener, List<DaiShiGong_Bean.Data.Waitinglist> listDatas) {
        super(context, listDatas);
        this.myClickListener = myClickListener;
    }

    /**
     * Builds the row in a fixed order: reuse or inflate, labels and text, the state block, the
     * getShangBanStatus restyle, then pad sizing. Rows are recycled, so the branches set
     * visibility explicitly rather than relying on layout defaults. The restyle and adapterPad
     * must stay after the state block, because they overwrite its backgrounds and clickability.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A null convertView means no recycled row is available. Inflating with attachToRoot false
        // lets the parent supply layout params without adding the view, and every child is looked
        // up once here.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_daishigong, parent, false);
            holder = new ViewHolder();
            holder.tv_carPlate = convertView.findViewById(R.id.tv_carPlate);
            holder.tv_carType = convertView.findViewById(R.id.tv_carType);
            holder.tvPrestaff = convertView.findViewById(R.id.tv_prestaff);
            holder.tv_gongdanhao = convertView.findViewById(R.id.tv_gongdanhao);
            holder.tv_carcolor = convertView.findViewById(R.id.tv_car_color);
            holder.iv_penqi = convertView.findViewById(R.id.iv_penqi);
            holder.tv_penqi = convertView.findViewById(R.id.tv_penqi);
            holder.iv_timetik = convertView.findViewById(R.id.iv_timetik);
            holder.rl_progress = convertView.findViewById(R.id.rl_progress);
            holder.rl_title_color = convertView.findViewById(R.id.rl_title_color);
            holder.ll_line_two_container = convertView.findViewById(R.id.ll_line_two_container);
            holder.ll_line_four_container = convertView.findViewById(R.id.ll_line_four_container);
            holder.ll_line_five_container = convertView.findViewById(R.id.ll_line_five_container);

            holder.rl_penqi = convertView.findViewById(R.id.rl_penqi);
            holder.rl_qiandaoliucheng = convertView.findViewById(R.id.rl_qiandaoliucheng);

            holder.iv_timetik_red = convertView.findViewById(R.id.iv_timetik_red);
            holder.iv_kflg = convertView.findViewById(R.id.iv_kflg);
            // The grey start field is bound to the plain btn_kaishishigong id and the skip field
            // to btn_tiaoGuo_red, so field names and ids differ for these two.
            holder.btn_kaishishigong_grey = convertView.findViewById(R.id.btn_kaishishigong);
            holder.btn_kaishishigong_green = convertView.findViewById(R.id.btn_kaishishigong_green);
            holder.btn_tongshishigong = convertView.findViewById(R.id.btn_tongshishigong);
            holder.btn_tiaoGuo = convertView.findViewById(R.id.btn_tiaoGuo_red);
            holder.iv_color = convertView.findViewById(R.id.iv_color);
            holder.tv_daiGongZhong_fixType = convertView.findViewById(R.id.tv_daiShiGong_fixType);
            holder.iv_daiGongZhong_fixType = convertView.findViewById(R.id.iv_daiShiGong_fixType);
            holder.tv_zhongDuan = convertView.findViewById(R.id.tv_daiShiGong_zhongDuan);
            holder.rl_title = convertView.findViewById(R.id.rl_daiShiGong_title_bg);
            holder.iv_car = convertView.findViewById(R.id.iv_car);

            holder.tv_timetik_hours = convertView.findViewById(R.id.tv_timetik_hour);
            holder.tv_timetik_minutes = convertView.findViewById(R.id.tv_timetik_minutes);
            holder.tv_timetik_seconds = convertView.findViewById(R.id.tv_timetik_seconds);

            holder.tv_timetik_hours_red = convertView.findViewById(R.id.tv_timetik_hour_red);
            holder.tv_timetik_minutes_red = convertView.findViewById(R.id.tv_timetik_minutes_red);
            holder.tv_timetik_seconds_red = convertView.findViewById(R.id.tv_timetik_seconds_red);

            holder.tv_sa = convertView.findViewById(R.id.tv_sa);
            holder.tv_jiaoCheShiJian = convertView.findViewById(R.id.tv_jiaoCheShiJian);
            holder.tv_mianShu = convertView.findViewById(R.id.tv_mianShu);
            holder.cv_mianShu = convertView.findViewById(R.id.cv_mianShu);
            holder.cv_btn = convertView.findViewById(R.id.cv_btn);
            // Storing the holder as the tag lets the else branch skip all findViewById lookups for
            // recycled rows.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // Cast to the row type; the constructor's list type is what makes this cast hold.
        DaiShiGong_Bean.Data.Waitinglist item = (DaiShiGong_Bean.Data.Waitinglist) getItem(position);

        //按损伤类型显示维修类型标签
        if (item.getOinjured() == 2) {
            holder.iv_daiGongZhong_fixType.setVisibility(View.VISIBLE);
            holder.iv_daiGongZhong_fixType.setText(R.string.detial_S);
            holder.tv_daiGongZhong_fixType.setVisibility(View.GONE);
        } else if (item.getOinjured() == 3) {
            holder.iv_daiGongZhong_fixType.setVisibility(View.VISIBLE);
            holder.iv_daiGongZhong_fixType.setText(R.string.detial_RP);
            holder.tv_daiGongZhong_fixType.setVisibility(View.GONE);
        } else if (item.getOinjured() == 0) {
            holder.iv_daiGongZhong_fixType.setVisibility(View.GONE);
            holder.tv_daiGongZhong_fixType.setVisibility(View.VISIBLE);
            holder.tv_daiGongZhong_fixType.setText(R.string.detial_L);
        } else if (item.getOinjured() == 1) {
            holder.iv_daiGongZhong_fixType.setVisibility(View.GONE);
            holder.tv_daiGongZhong_fixType.setVisibility(View.VISIBLE);
            holder.tv_daiGongZhong_fixType.setText(R.string.detial_M);
        } else if (item.getOinjured() == 4) {
            holder.iv_daiGongZhong_fixType.setVisibility(View.GONE);
            holder.tv_daiGongZhong_fixType.setVisibility(View.VISIBLE);
            holder.tv_daiGongZhong_fixType.setText(R.string.detial_A);
        } else {
            holder.iv_daiGongZhong_fixType.setVisibility(View.GONE);
            holder.tv_daiGongZhong_fixType.setVisibility(View.VISIBLE);
            holder.tv_daiGongZhong_fixType.setText(R.string.detial_Other);
        }


        //前工程/下工程技師
        String prestaff = "";
        // Built from up to two segments, each ending in a space, and a staff name is added only
        // when its process name is present. Example: preprocess "P", staff "A" and an empty next
        // process give the previous-process label followed by "P A ". With both process names
        // empty the text is "", which also clears any text left from a recycled row.
        if (!TextUtils.isEmpty(item.getPreprocessname())) {
            prestaff = context.getResources().getString(R.string.detial_Technician_for_previous_process) + item.getPreprocessname();
            if (!TextUtils.isEmpty(item.getPreprocessstaffname())) {
                prestaff = prestaff + " " + item.getPreprocessstaffname();
            }
            prestaff = prestaff + " ";
        }
        if (!TextUtils.isEmpty(item.getNextprocessname())) {
            prestaff = prestaff + context.getResources().getString(R.string.detial_Technician_for_next_process) + item.getNextprocessname();
            if (!TextUtils.isEmpty(item.getNextprocessstaffname())) {
                prestaff = prestaff + " " + item.getNextprocessstaffname();
            }
            prestaff = prestaff + " ";
        }
        holder.tvPrestaff.setText(prestaff);

        // iv_kflg is visible when getOpprocessstatus is 0 or getTeamid is above 0. A positive team
        // id forces both visibility and the daishigong_bzlg image; otherwise the image is chosen
        // by Constant.LANGUAGE values 1, 0 and 2.
        if (item.getOpprocessstatus() == 0) {
            holder.iv_kflg.setVisibility(View.VISIBLE);
        } else {
            holder.iv_kflg.setVisibility(View.GONE);
        }
        if (item.getTeamid() > 0) {
            holder.iv_kflg.setVisibility(View.VISIBLE);
            holder.iv_kflg.setImageResource(R.drawable.daishigong_bzlg);
        } else if (Constant.LANGUAGE == 1) {
            holder.iv_kflg.setImageResource(R.drawable.kaifanglinggong);
        } else if (Constant.LANGUAGE == 0) {
            holder.iv_kflg.setImageResource(R.drawable.daishigong_kflg);
        } else if (Constant.LANGUAGE == 2) {
            holder.iv_kflg.setImageResource(R.drawable.daishigong_kflg_tw);
        }
        holder.tv_carType.setText(item.getMembercartype());
        holder.tv_carPlate.setText(item.getMembercarplate());
        holder.tv_gongdanhao.setText(item.getDmsno());

        //车辆信息
        if (TextUtils.isEmpty(item.getMembercarcolor())) {
            // iv_color is hidden in both branches. An empty colour makes the text INVISIBLE rather
            // than GONE, so it keeps its space and neighbouring views do not shift.
            holder.iv_color.setVisibility(View.GONE);
            holder.tv_carcolor.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_color.setVisibility(View.GONE);
            holder.tv_carcolor.setVisibility(View.VISIBLE);
            holder.tv_carcolor.setText(item.getMembercarcolor());
        }

        //根据pmtype显示板金或喷漆
        if (item.getPmtype() == 0) {
            // getPmtype 0 shows the getBjsumnum count on a primary_Yellow card, and 1 shows
            // getPqsumnum on a primary_Blue card; other values change none of these views.
            // Appending "" turns the number into a String, so setText takes it as text and not as
            // a resource id.
            holder.iv_penqi.setImageResource(R.drawable.shigong_item_banjin);
            holder.tv_mianShu.setText(item.getBjsumnum() + "");
            holder.cv_mianShu.setCardBackgroundColor(context.getResources().getColor(R.color.primary_Yellow));
        } else if (item.getPmtype() == 1) {
            holder.iv_penqi.setImageResource(R.drawable.shigong_item_penqi);
            holder.tv_mianShu.setText(item.getPqsumnum() + "");
            holder.cv_mianShu.setCardBackgroundColor(context.getResources().getColor(R.color.primary_Blue));
        }

        holder.tv_penqi.setText(item.getPmname());
        // The "SA:" prefix is a fixed literal, not a string resource.
        holder.tv_sa.setText("SA:" + item.getSastaffname());
        // Null and empty dates both show only the processing_Dlievery_time label. Otherwise only
        // the first 12 characters go to MathUtil.getFormatStringNoSec, so the value must be at
        // least 12 characters long or substring throws StringIndexOutOfBoundsException.
        if (item.getOiexpecttakecardate() == null || "".equals(item.getOiexpecttakecardate())) {
            holder.tv_jiaoCheShiJian.setText(context.getResources().getString(R.string.processing_Dlievery_time));
        } else {
            holder.tv_jiaoCheShiJian.setText(context.getResources().getString(R.string.processing_Dlievery_time) + " " + MathUtil.getFormatStringNoSec(item.getOiexpecttakecardate().substring(0, 12)));
        }
        // Taken only when getOpprocessstatus is 4 and getWorkingbreak is 0. tv_zhongDuan appears,
        // all three start buttons are hidden, the title turns grey with white plate and type text,
        // and btn_tiaoGuo is the active control.
        if (item.getOpprocessstatus() == 4 && item.getWorkingbreak() == 0) {//暂停
            holder.tv_zhongDuan.setVisibility(View.VISIBLE);
            holder.btn_kaishishigong_green.setVisibility(View.GONE);
            holder.btn_kaishishigong_grey.setVisibility(View.GONE);
            holder.btn_tongshishigong.setVisibility(View.GONE);
            holder.rl_progress.setVisibility(View.VISIBLE);
            holder.rl_title.setBackgroundResource(R.drawable.corners_gray_up);
            holder.btn_tiaoGuo.setVisibility(View.VISIBLE);
            holder.btn_tiaoGuo.setOnClickListener(myClickListener);
            // The position tag is rewritten on each bind in this state, because a recycled button
            // would otherwise keep the position of the row it showed before.
            holder.btn_tiaoGuo.setTag(position);
            holder.rl_progress.setVisibility(View.VISIBLE);
            holder.rl_penqi.setVisibility(View.VISIBLE);
            holder.rl_qiandaoliucheng.setVisibility(View.GONE);
            holder.iv_car.setImageResource(R.drawable.shigong_item_car);
            holder.tv_carPlate.setTextColor(context.getResources().getColor(R.color.bg_white));
            holder.tv_carType.setTextColor(context.getResources().getColor(R.color.bg_white));
            // getTotalhours becomes whole seconds by truncation: 1.5 hours gives 5400, while
            // 0.0001 hours gives 0.36, which casts to 0. Each hour, minute and second field is
            // shown only when its MathUtil part is above 0, so a total of 0 hides all three.
            int totalSeconds = (int) (item.getTotalhours() * 3600.0f);
            holder.tv_timetik_hours.setText(MathUtil.getHoursOfTotalSeconds(totalSeconds) + context.getResources().getString(R.string.processing_card_h));
            holder.tv_timetik_minutes.setText(MathUtil.getMinOfTotalSeconds(totalSeconds) + context.getResources().getString(R.string.processing_card_min));
            holder.tv_timetik_seconds.setText(MathUtil.getSecOfTotalSeconds(totalSeconds) + context.getResources().getString(R.string.processing_card_s));
            if (MathUtil.getHoursOfTotalSeconds(totalSeconds) > 0) {
                holder.tv_timetik_hours.setVisibility(View.VISIBLE);
            } else {
                holder.tv_timetik_hours.setVisibility(View.GONE);
            }
            if (MathUtil.getMinOfTotalSeconds(totalSeconds) > 0) {
                holder.tv_timetik_minutes.setVisibility(View.VISIBLE);
            } else {
                holder.tv_timetik_minutes.setVisibility(View.GONE);
            }
            if (MathUtil.getSecOfTotalSeconds(totalSeconds) > 0) {
                holder.tv_timetik_seconds.setVisibility(View.VISIBLE);
            } else {
                holder.tv_timetik_seconds.setVisibility(View.GONE);
            }
            holder.cv_btn.setVisibility(View.VISIBLE);
        } else {
            // Every other case uses the white title, the daishigong_item_car icon and the normal
            // font colours, then splits on getStartflag.
            holder.tv_zhongDuan.setVisibility(View.GONE);
            holder.rl_title.setBackgroundResource(R.drawable.corners_white_up);
            holder.iv_car.setImageResource(R.drawable.daishigong_item_car);
            holder.tv_carPlate.setTextColor(context.getResources().getColor(R.color.primary_FontColor_1));
            holder.tv_carType.setTextColor(context.getResources().getColor(R.color.primary_FontColor_5));
            // Startflag 0 hides cv_btn, rl_progress, rl_penqi and btn_tiaoGuo and shows
            // rl_qiandaoliucheng with the red time fields. The red time comes from
            // getPreprocessdelayseconds when that is above 0; a zero or negative delay falls back
            // to getNeedwaitingseconds.
            if (item.getStartflag() == 0) {//显示红色等待时长
                holder.cv_btn.setVisibility(View.GONE);
                holder.rl_progress.setVisibility(View.GONE);
                holder.rl_penqi.setVisibility(View.GONE);
                holder.rl_qiandaoliucheng.setVisibility(View.VISIBLE);
                holder.btn_tiaoGuo.setVisibility(View.GONE);
                if (item.getPreprocessdelayseconds() > 0) {
                    holder.tv_timetik_hours_red.setText(MathUtil.getHoursOfTotalSeconds(item.getPreprocessdelayseconds()) + context.getResources().getString(R.string.processing_card_h));
                    holder.tv_timetik_minutes_red.setText(MathUtil.getMinOfTotalSeconds(item.getPreprocessdelayseconds()) + context.getResources().getString(R.string.processing_card_min));
                    holder.tv_timetik_seconds_red.setText(MathUtil.getSecOfTotalSeconds(item.getPreprocessdelayseconds()) + context.getResources().getString(R.string.processing_card_s));
                    if (MathUtil.getHoursOfTotalSeconds(item.getPreprocessdelayseconds()) > 0) {
                        holder.tv_timetik_hours_red.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_timetik_hours_red.setVisibility(View.GONE);
                    }
                    if (MathUtil.getMinOfTotalSeconds(item.getPreprocessdelayseconds()) > 0) {
                        holder.tv_timetik_minutes_red.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_timetik_minutes_red.setVisibility(View.GONE);
                    }
                    if (MathUtil.getSecOfTotalSeconds(item.getPreprocessdelayseconds()) > 0) {
                        holder.tv_timetik_seconds_red.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_timetik_seconds_red.setVisibility(View.GONE);
                    }
                } else {
                    // The split and per-part visibility are the same as for the delay above; a
                    // waiting value of 0 hides all three red fields.
                    holder.tv_timetik_hours_red.setText(MathUtil.getHoursOfTotalSeconds(item.getNeedwaitingseconds()) + context.getResources().getString(R.string.processing_card_h));
                    holder.tv_timetik_minutes_red.setText(MathUtil.getMinOfTotalSeconds(item.getNeedwaitingseconds()) + context.getResources().getString(R.string.processing_card_min));
                    holder.tv_timetik_seconds_red.setText(MathUtil.getSecOfTotalSeconds(item.getNeedwaitingseconds()) + context.getResources().getString(R.string.processing_card_s));
                    if (MathUtil.getHoursOfTotalSeconds(item.getNeedwaitingseconds()) > 0) {
                        holder.tv_timetik_hours_red.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_timetik_hours_red.setVisibility(View.GONE);
                    }
                    if (MathUtil.getMinOfTotalSeconds(item.getNeedwaitingseconds()) > 0) {
                        holder.tv_timetik_minutes_red.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_timetik_minutes_red.setVisibility(View.GONE);
                    }
                    if (MathUtil.getSecOfTotalSeconds(item.getNeedwaitingseconds()) > 0) {
                        holder.tv_timetik_seconds_red.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_timetik_seconds_red.setVisibility(View.GONE);
                    }
                }

            } else {
                // Any non-zero startflag shows cv_btn and an active btn_tiaoGuo, and computes the
                // elapsed time the same way as the state above. The inner branch then picks which
                // start control appears.
                holder.cv_btn.setVisibility(View.VISIBLE);
                holder.btn_tiaoGuo.setVisibility(View.VISIBLE);
                holder.btn_tiaoGuo.setOnClickListener(myClickListener);
                holder.btn_tiaoGuo.setTag(position);
                int totalSeconds = (int) (item.getTotalhours() * 3600.0f);
                holder.tv_timetik_hours.setText(MathUtil.getHoursOfTotalSeconds(totalSeconds) + context.getResources().getString(R.string.processing_card_h));
                holder.tv_timetik_minutes.setText(MathUtil.getMinOfTotalSeconds(totalSeconds) + context.getResources().getString(R.string.processing_card_min));
                holder.tv_timetik_seconds.setText(MathUtil.getSecOfTotalSeconds(totalSeconds) + context.getResources().getString(R.string.processing_card_s));
                if (MathUtil.getHoursOfTotalSeconds(totalSeconds) > 0) {
                    holder.tv_timetik_hours.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_timetik_hours.setVisibility(View.GONE);
                }
                if (MathUtil.getMinOfTotalSeconds(totalSeconds) > 0) {
                    holder.tv_timetik_minutes.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_timetik_minutes.setVisibility(View.GONE);
                }
                if (MathUtil.getSecOfTotalSeconds(totalSeconds) > 0) {
                    holder.tv_timetik_seconds.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_timetik_seconds.setVisibility(View.GONE);
                }

                // Flag 1 shows the green start button with the listener and position tag, and
                // hides the grey and concurrent buttons so only one start control is visible.
                if (item.getStartflag() == 1) {//开始施工按钮
                    holder.rl_penqi.setVisibility(View.VISIBLE);
                    holder.rl_qiandaoliucheng.setVisibility(View.GONE);
                    holder.btn_kaishishigong_green.setVisibility(View.VISIBLE);
                    holder.btn_kaishishigong_grey.setVisibility(View.GONE);
                    holder.btn_tongshishigong.setVisibility(View.GONE);
                    holder.btn_kaishishigong_green.setOnClickListener(myClickListener);
                    holder.btn_kaishishigong_green.setTag(position);
                    holder.rl_progress.setVisibility(View.VISIBLE);
                } else if (item.getStartflag() == 2) {//同时施工按钮
                    holder.rl_qiandaoliucheng.setVisibility(View.GONE);
                    holder.rl_penqi.setVisibility(View.VISIBLE);
                    holder.rl_progress.setVisibility(View.VISIBLE);
                    holder.btn_kaishishigong_green.setVisibility(View.GONE);
                    holder.btn_kaishishigong_grey.setVisibility(View.GONE);
                    holder.btn_tongshishigong.setVisibility(View.VISIBLE);
                    holder.btn_tongshishigong.setOnClickListener(myClickListener);
                    holder.btn_tongshishigong.setTag(position);
                } else if (item.getStartflag() == 3) {//不可点击的灰色按钮
                    holder.rl_qiandaoliucheng.setVisibility(View.GONE);
                    holder.rl_progress.setVisibility(View.VISIBLE);
                    holder.rl_penqi.setVisibility(View.VISIBLE);
                    holder.btn_tongshishigong.setVisibility(View.GONE);
                    holder.rl_qiandaoliucheng.setVisibility(View.GONE);
                    holder.btn_kaishishigong_green.setVisibility(View.GONE);
                    holder.btn_kaishishigong_grey.setVisibility(View.VISIBLE);
                    holder.btn_kaishishigong_grey.setClickable(false);
                }
            }
        }
        // Runs after the state block, so it overrides what that block set. Status 1 paints the
        // green start, concurrent and skip buttons grey and makes them unclickable. Any other
        // value restores green, green and red backgrounds with clicks on. Visibility is left
        // alone, so hidden buttons are restyled but stay hidden.
        if (item.getShangBanStatus() == 1) {
            holder.btn_kaishishigong_green.setBackgroundResource(R.drawable.corners_small_gray);
            holder.btn_kaishishigong_green.setClickable(false);
            holder.btn_tongshishigong.setBackgroundResource(R.drawable.corners_small_gray);
            holder.btn_tongshishigong.setClickable(false);
            holder.btn_tiaoGuo.setBackgroundResource(R.drawable.corners_small_gray);
            holder.btn_tiaoGuo.setClickable(false);
        } else {
            holder.btn_kaishishigong_green.setBackgroundResource(R.drawable.corners_small_green);
            holder.btn_kaishishigong_green.setClickable(true);
            holder.btn_tongshishigong.setBackgroundResource(R.drawable.corners_small_green);
            holder.btn_tongshishigong.setClickable(true);
            holder.btn_tiaoGuo.setBackgroundResource(R.drawable.corners_small_red);
            holder.btn_tiaoGuo.setClickable(true);

        }
        //pad
        adapterPad(holder);
        return convertView;
    }

    /**
     * When AppUtil.isPad is true, sets sizes through ScreenUtil.dip2px. These are 60 for the title
     * row, 45 for row two and rl_progress, top margins of 15 for rows four and five and
     * rl_qiandaoliucheng, and a bottom margin of 10 for row five. Each cast must match the parent
     * layout type in item_daishigong, or a ClassCastException is thrown.
     */
    private void adapterPad(ViewHolder holder) {
        if (AppUtil.isPad(context)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.rl_title_color.getLayoutParams();
            // The params object is edited in place, and setLayoutParams then passes it back so the
            // view lays out again with the new value.
            layoutParams.height = ScreenUtil.dip2px(60.0f);
            holder.rl_title_color.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParamsTwo = (LinearLayout.LayoutParams) holder.ll_line_two_container.getLayoutParams();
            layoutParamsTwo.height = ScreenUtil.dip2px(45.0f);
            holder.ll_line_two_container.setLayoutParams(layoutParamsTwo);

            LinearLayout.LayoutParams layoutParamsProgress = (LinearLayout.LayoutParams) holder.rl_progress.getLayoutParams();
            layoutParamsProgress.height = ScreenUtil.dip2px(45.0f);
            holder.rl_progress.setLayoutParams(layoutParamsProgress);

            LinearLayout.LayoutParams layoutParamsFour = (LinearLayout.LayoutParams) holder.ll_line_four_container.getLayoutParams();
            layoutParamsFour.topMargin = ScreenUtil.dip2px(15.0f);
            holder.ll_line_four_container.setLayoutParams(layoutParamsFour);

            LinearLayout.LayoutParams layoutParamsFive = (LinearLayout.LayoutParams) holder.ll_line_five_container.getLayoutParams();
            layoutParamsFive.topMargin = ScreenUtil.dip2px(15.0f);
            layoutParamsFive.bottomMargin = ScreenUtil.dip2px(10.0f);
            holder.ll_line_five_container.setLayoutParams(layoutParamsFive);

            RelativeLayout.LayoutParams layoutParamsQiandao = (RelativeLayout.LayoutParams) holder.rl_qiandaoliucheng.getLayoutParams();
            layoutParamsQiandao.topMargin = ScreenUtil.dip2px(15.0f);
            holder.rl_qiandaoliucheng.setLayoutParams(layoutParamsQiandao);
        }
    }


    /**
     * Caches the child views of one inflated row so getView can rebind a recycled row without
     * searching the view tree. The fields are assigned only in the inflate path of getView.
     */
    public class ViewHolder {
        TextView tv_carType, tv_carPlate, tv_gongdanhao, tv_carcolor;
        TextView tv_penqi;
        AdaptionSizeTextView tvPrestaff;
        ImageView iv_timetik, iv_penqi;
        AdaptionSizeTextView btn_tongshishigong;
        TextView btn_kaishishigong_green, btn_kaishishigong_grey;
        TextView btn_tiaoGuo;
        RelativeLayout rl_progress, rl_penqi, rl_qiandaoliucheng, rl_title_color;
        LinearLayout ll_line_two_container, ll_line_four_container, ll_line_five_container;
        ImageView iv_color, iv_kflg, iv_timetik_red;
        TextView tv_daiGongZhong_fixType, iv_daiGongZhong_fixType, tv_zhongDuan;
        RelativeLayout rl_title;
        ImageView iv_car;

        /**
         * Black and red time fields hold the hour, minute and second parts with their unit
         * strings; getView hides each one whose part is 0.
         */
        TextView tv_timetik_hours, tv_timetik_minutes, tv_timetik_seconds;
        TextView tv_timetik_hours_red, tv_timetik_minutes_red, tv_timetik_seconds_red;
        TextView tv_sa, tv_jiaoCheShiJian, tv_mianShu;
        /**
         * cv_mianShu takes the yellow or blue card colour chosen by getPmtype; cv_btn is hidden
         * only in the startflag 0 state.
         */
        CardView cv_mianShu;
        CardView cv_btn;

    }

}
