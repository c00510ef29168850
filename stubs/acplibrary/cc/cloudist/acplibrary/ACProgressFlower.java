// Stand-in for ACProgressFlower of the acplibrary (cc.cloudist.acplibrary), which no registry
// serves: a plain progress dialog (a spinning ProgressBar on a see-through window).
// The app calls new ACProgressFlower.Builder(ctx).build(), then show, dismiss and isShowing
// (the last three come from android.app.Dialog).
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class ACProgressFlower extends Dialog {

    private ACProgressFlower(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(context);
        }
    }
}
