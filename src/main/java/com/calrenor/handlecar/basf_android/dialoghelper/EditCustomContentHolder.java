/*
 * Builds a dialog body with an image and a text input: the constructor sets the given drawable
 * with no sentinel check and keeps the input field so the caller can read it later.
 */
package com.calrenor.handlecar.basf_android.dialoghelper;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.component.dialog.adapter.SuperLvHolder;

public class EditCustomContentHolder extends SuperLvHolder {

    private EditText etInput;

    public EditCustomContentHolder(Context context,int img) {
        super(context);

        ImageView imgView=rootView.findViewById(R.id.dialog_img);
        imgView.setImageResource(img);

        etInput = rootView.findViewById(R.id.et_1);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.view_custom_edit_holder;
    }


    /**
     * Reads the field's current contents on each call, so it returns an empty string if nothing
     * was typed.
     */
    public String getEditText(){
        return etInput.getText().toString();
    }

    @Override
    public void assingDatasAndEvents(Context context, Object data) {

    }
}
