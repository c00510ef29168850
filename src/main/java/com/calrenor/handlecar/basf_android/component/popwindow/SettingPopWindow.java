/*
 * A popup with two rows. A tap on either row dismisses the popup, then reports 0 for the leave row
 * or 1 for the logout row to the SelectListener passed to the constructor.
 */
package com.calrenor.handlecar.basf_android.component.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calrenor.handlecar.basf_android.R;

public class SettingPopWindow extends PopupWindow {

    private Activity context;

    public interface SelectListener {
        void onSelect(int position);
    }

    public SettingPopWindow(Activity context, final SelectListener listener) {
        super(context);
        this.context = context;

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Outside touches, focus and the transparent background drawable together let a tap
        // outside the popup or the back key dismiss it.
        setOutsideTouchable(true);

        setFocusable(true);

        //透明背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With no parent given, the layout's root params are ignored, so the popup's size comes
        // only from the WRAP_CONTENT values set above.
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.alert_setting, null, false);
        setContentView(itemView);

        LinearLayout leaveLayout = itemView.findViewById(R.id.ll_leave);
        LinearLayout logoutLayout = itemView.findViewById(R.id.ll_logout);

        leaveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means the popup is already closed when the
                // listener acts on the choice.
                dismiss();
                listener.onSelect(0);
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.onSelect(1);
            }
        });

    }
}
