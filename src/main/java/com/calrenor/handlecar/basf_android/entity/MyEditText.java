/*
 * Extends EditText only to change the editor options it reports to the keyboard, so the enter key
 * keeps its IME action.
 */
package com.calrenor.handlecar.basf_android.entity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class MyEditText extends EditText {
    public MyEditText(Context context) {
        super(context);

    }


    public MyEditText(Context context, AttributeSet attrs) { super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle);}

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Runs after super, which fills outAttrs and sets NO_ENTER_ACTION for multi-line text;
        // clearing the bit afterwards lets the action show on the enter key.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }

}
