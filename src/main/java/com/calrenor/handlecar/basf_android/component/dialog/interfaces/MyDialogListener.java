package com.calrenor.handlecar.basf_android.component.dialog.interfaces;

/**
 * Button callbacks of a StyledDialog alert: onFirst for the first (left) button, onSecond for the
 * second (right) one. onThird is for a third button, which no alert here has.
 */
public abstract class MyDialogListener {

    public abstract void onFirst();

    public abstract void onSecond();

    public void onThird() {
    }
}
