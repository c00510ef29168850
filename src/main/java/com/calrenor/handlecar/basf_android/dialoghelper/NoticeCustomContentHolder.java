/*
 * Builds a notice dialog body from item_dialog_chaoshi_notice and hands its four views to the
 * caller, which fills them in directly because assingDatasAndEvents does nothing. The constructor
 * looks each view up in rootView once, right after super(context), and the getters return those
 * stored references.
 */
package com.calrenor.handlecar.basf_android.dialoghelper;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.component.dialog.adapter.SuperLvHolder;

public class NoticeCustomContentHolder extends SuperLvHolder {
    private TextView tv_dialog_carPlate;
    private ImageView iv_dialog_penqi;
    private TextView tv_dialog_penqi;
    private TextView tv_dialog_DMS;
    public NoticeCustomContentHolder(Context context) {
        super(context);
        tv_dialog_carPlate=rootView.findViewById(R.id.tv_dialog_carplate);
        iv_dialog_penqi=rootView.findViewById(R.id.iv_dialog_penqi);
        tv_dialog_penqi = rootView.findViewById(R.id.tv_dialog_penqi);
        tv_dialog_DMS = rootView.findViewById(R.id.tv_dialog_DMS);

    }

    /**
     * Returns the instance the constructor found, unless a setter has since replaced it.
     */
    public TextView getTv_dialog_carPlate() {
        return tv_dialog_carPlate;
    }

    public ImageView getIv_dialog_penqi() {
        return iv_dialog_penqi;
    }

    public TextView getTv_dialog_penqi() {
        return tv_dialog_penqi;
    }

    public TextView getTv_dialog_DMS() {
        return tv_dialog_DMS;
    }

    /**
     * Replaces only the stored reference: the view already in rootView stays in the layout, and
     * later getter calls return the passed view instead.
     */
    public void setTv_dialog_carPlate(TextView tv_dialog_carPlate) {

        this.tv_dialog_carPlate = tv_dialog_carPlate;
    }

    public void setIv_dialog_penqi(ImageView iv_dialog_penqi) {

        this.iv_dialog_penqi = iv_dialog_penqi;
    }

    public void setTv_dialog_penqi(TextView tv_dialog_penqi) {

        this.tv_dialog_penqi = tv_dialog_penqi;
    }

    public void setTv_dialog_DMS(TextView tv_dialog_DMS) {

        this.tv_dialog_DMS = tv_dialog_DMS;
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.item_dialog_chaoshi_notice;
    }

    @Override
    public void assingDatasAndEvents(Context context, Object data) {

    }
}
