// Stand-in for ClassicsHeader of SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.header):
// the header above the content, a title line with the pull / release / refreshing / finish text
// (taken from the static REFRESH_HEADER_* fields at each change) and an optional last-update line.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends LinearLayout {

    public static String REFRESH_HEADER_PULLDOWN = "下拉可以刷新";
    public static String REFRESH_HEADER_REFRESHING = "正在刷新...";
    public static String REFRESH_HEADER_RELEASE = "释放立即刷新";
    public static String REFRESH_HEADER_FINISH = "刷新完成";
    public static String REFRESH_HEADER_FAILED = "刷新失败";

    private final TextView titleText;
    private final TextView lastTimeText;
    private Date lastTime;
    private boolean enableLastTime = true;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTextColor(Color.DKGRAY);
        titleText.setText(REFRESH_HEADER_PULLDOWN);
        lastTimeText = new TextView(context);
        lastTimeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        lastTimeText.setTextColor(Color.GRAY);
        lastTimeText.setVisibility(GONE);
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(lastTimeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ClassicsHeader setTextSizeTitle(float size) {
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        return this;
    }

    /** Shows or hides the "last update" line (shown once a refresh has finished). */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        updateLastTime();
        return this;
    }

    /** Called by SmartRefreshLayout while dragging; release is true past the header height. */
    public void onPulling(boolean release) {
        titleText.setText(release ? REFRESH_HEADER_RELEASE : REFRESH_HEADER_PULLDOWN);
    }

    /** Called by SmartRefreshLayout when the refresh starts. */
    public void onRefreshing() {
        titleText.setText(REFRESH_HEADER_REFRESHING);
    }

    /** Called by SmartRefreshLayout when the refresh ends. */
    public void onFinish() {
        titleText.setText(REFRESH_HEADER_FINISH);
        lastTime = new Date();
        updateLastTime();
    }

    private void updateLastTime() {
        if (enableLastTime && lastTime != null) {
            lastTimeText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(lastTime));
            lastTimeText.setVisibility(View.VISIBLE);
        } else {
            lastTimeText.setVisibility(View.GONE);
        }
    }
}
