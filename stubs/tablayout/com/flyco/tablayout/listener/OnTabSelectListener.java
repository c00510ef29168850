// Stand-in for OnTabSelectListener of the FlycoTabLayout library (com.flyco.tablayout.listener).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tap on a tab that was not the current one; it is current now. */
    void onTabSelect(int position);

    /** A tap on the tab that already was the current one. */
    void onTabReselect(int position);
}
