package com.calrenor.handlecar.basf_android.component.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.calrenor.handlecar.basf_android.R;

/**
 * Bottom popup offering take photo, pick from album and cancel. The three buttons (btn_take_photo,
 * btn_pick_photo, btn_cancel) report to the given listener, which tells them apart by id and
 * dismisses the popup itself. takePhotoText and pickPhotoText are the texts of the first two
 * buttons.
 */
public class PicTakerPopWindow extends PopupWindow {

    public PicTakerPopWindow(Activity context, View.OnClickListener itemsOnClick, String takePhotoText, String pickPhotoText) {
        super(context);
        View mMenuView = LayoutInflater.from(context).inflate(R.layout.pop_pic_taker, null, false);
        Button btnTakePhoto = mMenuView.findViewById(R.id.btn_take_photo);
        Button btnPickPhoto = mMenuView.findViewById(R.id.btn_pick_photo);
        Button btnCancel = mMenuView.findViewById(R.id.btn_cancel);

        btnTakePhoto.setText(takePhotoText);
        btnPickPhoto.setText(pickPhotoText);

        btnTakePhoto.setOnClickListener(itemsOnClick);
        btnPickPhoto.setOnClickListener(itemsOnClick);
        btnCancel.setOnClickListener(itemsOnClick);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Outside touches and focus let a tap elsewhere or the back key close the popup.
        setOutsideTouchable(true);
        setFocusable(true);

        //透明背景（半透明底色在布局里）
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
