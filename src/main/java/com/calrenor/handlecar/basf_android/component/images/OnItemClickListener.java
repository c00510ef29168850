/*
 * Callback with the adapter position of the tapped item.
 */
package com.calrenor.handlecar.basf_android.component.images;

public interface OnItemClickListener {
    void onItemClick(int position);
}
