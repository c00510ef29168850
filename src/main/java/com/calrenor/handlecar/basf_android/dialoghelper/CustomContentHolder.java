/*
 * Builds a dialog body with an image and one text line: once super(context) has made rootView
 * available, the constructor finds both views, shows the given drawable or hides the image for the
 * sentinel value, and sets the text.
 */
package com.calrenor.handlecar.basf_android.dialoghelper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.component.dialog.adapter.SuperLvHolder;

public class CustomContentHolder extends SuperLvHolder {

    public CustomContentHolder(Context context,int img,String text) {
        super(context);

        ImageView imgView=rootView.findViewById(R.id.dialog_img);
        // -999 means the dialog has no image
        if (img==-999){
            imgView.setVisibility(View.GONE);
        }else{
            imgView.setVisibility(View.VISIBLE);
            imgView.setImageResource(img);
        }

        ((TextView)rootView.findViewById(R.id.tv_content)).setText(text);

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.view_custom_holder;
    }
    @Override
    public void assingDatasAndEvents(Context context, Object data) {

    }
}
