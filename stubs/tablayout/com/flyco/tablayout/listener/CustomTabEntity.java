// Stand-in for CustomTabEntity of the FlycoTabLayout library (com.flyco.tablayout.listener):
// what one tab of CommonTabLayout shows.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    /** Drawable resource id shown while the tab is selected. */
    int getTabSelectedIcon();

    /** Drawable resource id shown while the tab is not selected. */
    int getTabUnselectedIcon();
}
