// Stand-in for PhotoSelector of the winfo photo selector library (com.winfo.photoselector), which
// no registry serves. Written from ShiGongXiangQingActivity's chain: builder(), its setters and
// start(Activity, requestCode), which opens PhotoSelectorActivity. The picked paths come back in
// the SELECT_RESULT ("select_result") string-list extra with RESULT_OK.
package com.winfo.photoselector;

import android.app.Activity;
import android.content.Intent;

public class PhotoSelector {

    public static final String SELECT_RESULT = "select_result";

    static final String EXTRA_MAX_SELECT_COUNT = "max_select_count";
    static final String EXTRA_GRID_COLUMN_COUNT = "grid_column_count";
    static final String EXTRA_TOOLBAR_COLOR = "toolbar_color";
    static final String EXTRA_BOTTOM_BAR_COLOR = "bottom_bar_color";
    static final String EXTRA_STATUS_BAR_COLOR = "status_bar_color";

    public static PhotoSelectorBuilder builder() {
        return new PhotoSelectorBuilder();
    }

    public static class PhotoSelectorBuilder {

        private int maxSelectCount = 9;
        private int gridColumnCount = 3;
        private int toolBarColor;
        private int bottomBarColor;
        private int statusBarColor;

        /** Accepted; this stand-in has no camera cell. */
        public PhotoSelectorBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        public PhotoSelectorBuilder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public PhotoSelectorBuilder setGridColumnCount(int gridColumnCount) {
            this.gridColumnCount = gridColumnCount;
            return this;
        }

        /** Accepted; the picker has one plain look. */
        public PhotoSelectorBuilder setMaterialDesign(boolean materialDesign) {
            return this;
        }

        public PhotoSelectorBuilder setToolBarColor(int toolBarColor) {
            this.toolBarColor = toolBarColor;
            return this;
        }

        public PhotoSelectorBuilder setBottomBarColor(int bottomBarColor) {
            this.bottomBarColor = bottomBarColor;
            return this;
        }

        public PhotoSelectorBuilder setStatusBarColor(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoSelectorActivity.class);
            intent.putExtra(EXTRA_MAX_SELECT_COUNT, maxSelectCount);
            intent.putExtra(EXTRA_GRID_COLUMN_COUNT, gridColumnCount);
            intent.putExtra(EXTRA_TOOLBAR_COLOR, toolBarColor);
            intent.putExtra(EXTRA_BOTTOM_BAR_COLOR, bottomBarColor);
            intent.putExtra(EXTRA_STATUS_BAR_COLOR, statusBarColor);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
