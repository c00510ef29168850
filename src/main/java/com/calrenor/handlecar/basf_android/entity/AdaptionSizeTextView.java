/*
 * A text view that shrinks its font until its text stops wrapping: it listens to its own layout
 * passes, and each pass that finds wrapped lines lowers the size by one pixel and triggers another
 * pass. The size never grows back.
 */
package com.calrenor.handlecar.basf_android.entity;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;

/**
 * 自适应大小的textview
 *
 */

public class AdaptionSizeTextView extends AppCompatTextView implements ViewTreeObserver.OnGlobalLayoutListener {
    public AdaptionSizeTextView(Context context) {
        this(context, null);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // shrink the text by one pixel while it wraps onto more lines than its own line breaks give
        if (getLineCount() > getText().toString().split("\n", -1).length) {
            // split with limit -1 keeps a trailing empty part, so "ab\n" counts as 2 lines; with 3
            // laid-out lines a 20px size becomes 19px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
        }
    }
}
