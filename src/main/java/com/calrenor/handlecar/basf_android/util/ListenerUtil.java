package com.calrenor.handlecar.basf_android.util;

import android.view.View;

public class ListenerUtil {

    /**
     * One listener for the buttons of all list rows: each button's tag holds its row position
     * (an Integer), which is handed to myOnclick with the tapped view.
     */
    public static abstract class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            myOnclick((Integer) v.getTag(), v);
        }

        public abstract void myOnclick(int position, View v);
    }
}
