package com.calrenor.handlecar.basf_android.component.dialog.adapter;

import android.content.Context;
import android.view.View;

/**
 * Holder of a custom dialog body: the constructor inflates setLayoutRes() into rootView, so a
 * subclass can look up its views right after super(context).
 */
public abstract class SuperLvHolder<T> {

    public View rootView;

    public SuperLvHolder(Context context) {
        rootView = View.inflate(context, setLayoutRes(), null);
    }

    protected abstract int setLayoutRes();

    public abstract void assingDatasAndEvents(Context context, T bean);
}
