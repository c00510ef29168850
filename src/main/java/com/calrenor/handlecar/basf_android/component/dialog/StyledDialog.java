/*
 * Builds iOS-style alerts in two steps. buildIosAlert fills a ConfigBean with title, message and
 * listener, and the chained setters on that bean adjust the buttons and the body. show() then
 * turns the bean into a Dialog on the activity that MyActyManager reports as in front. Nothing
 * appears until show() is called, and each call of show() builds a new Dialog from the bean's
 * current fields. A button tap dismisses the dialog before the listener hears of it.
 */
package com.calrenor.handlecar.basf_android.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrenor.handlecar.basf_android.R;
import com.calrenor.handlecar.basf_android.component.dialog.adapter.SuperLvHolder;
import com.calrenor.handlecar.basf_android.component.dialog.interfaces.MyDialogListener;

/**
 * iOS-style alert: a title, a message (or a custom holder's rootView as the body) and one or two
 * buttons underneath. It is shown on the activity in front (MyActyManager), since the callers
 * pass no Context.
 */
public class StyledDialog {

    /**
     * Only fills the bean, so the caller still has to call show() on it. A null title or message
     * is accepted, because show() hides empty text.
     */
    public static ConfigBean buildIosAlert(CharSequence title, CharSequence msg, MyDialogListener listener) {
        ConfigBean bean = new ConfigBean();
        bean.title = title;
        bean.msg = msg;
        bean.listener = listener;
        return bean;
    }

    /**
     * The fields are package-private and show() reads them when it runs, so a setter called after
     * one show() only affects later ones.
     */
    public static class ConfigBean {
        CharSequence title;
        CharSequence msg;
        MyDialogListener listener;
        SuperLvHolder customContentHolder;

        // 按钮文字，默认 取消/确定
        String text1;
        String text2;
        /**
         * When true, show() hides the first button and the divider, and text1 is not displayed.
         */
        boolean singleButton = false;

        // 按钮颜色（颜色资源id，0 表示默认）
        int btn1Color;
        int btn2Color;
        int btn3Color;

        // 按钮文字大小（sp）
        int btnTxtSize = 17;

        /**
         * Two texts name the first and second button. A single text makes a one-button alert:
         * that button is the confirming one and reports onSecond.
         */
        public ConfigBean setBtnText(String... texts) {
            // Example: setBtnText("OK") leaves text1 as it was and shows only the second button,
            // labelled OK. setBtnText("No", "Yes", "x") uses the first two texts and ignores the
            // rest. A call with no texts changes nothing.
            if (texts.length == 1) {
                singleButton = true;
                text2 = texts[0];
            } else if (texts.length >= 2) {
                singleButton = false;
                text1 = texts[0];
                text2 = texts[1];
            }
            return this;
        }

        /**
         * Colour resource ids of the first, second and third button; 0 keeps the default.
         */
        public ConfigBean setBtnColor(int btn1Color, int btn2Color, int btn3Color) {
            this.btn1Color = btn1Color;
            this.btn2Color = btn2Color;
            this.btn3Color = btn3Color;
            return this;
        }

        /**
         * Button text size in sp.
         */
        public ConfigBean setBtnSize(int btnTxtSize) {
            // Applied to both buttons with TypedValue.COMPLEX_UNIT_SP, so the size follows the
            // user's font scale.
            this.btnTxtSize = btnTxtSize;
            return this;
        }

        /**
         * The holder's rootView takes the place of the message text in show(), so msg is not
         * displayed even when it is set.
         */
        public ConfigBean setCustomContentHolder(SuperLvHolder customContentHolder) {
            this.customContentHolder = customContentHolder;
            return this;
        }

        /**
         * Builds and shows the alert on the activity in front. Returns null when there is none.
         */
        public Dialog show() {
            // Since no Context is passed, the alert depends on Myapp having recorded a resumed
            // activity. The weak reference may also have been cleared, and then nothing is shown
            // and the caller gets null.
            Activity activity = MyActyManager.getInstance().getCurrentActivity();
            if (activity == null) {
                return null;
            }
            final Dialog dialog = new Dialog(activity);
            // FEATURE_NO_TITLE has to be requested before setContentView, which is why it comes
            // straight after construction.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            // Inflated with no parent, so the root's own width and height attributes are not
            // applied. The width is set on the window attributes after show().
            View root = LayoutInflater.from(activity).inflate(R.layout.dialog_ios_alert, null);
            TextView tvTitle = root.findViewById(R.id.tv_ios_alert_title);
            TextView tvMsg = root.findViewById(R.id.tv_ios_alert_msg);
            FrameLayout flCustom = root.findViewById(R.id.fl_ios_alert_custom);
            TextView btn1 = root.findViewById(R.id.btn_ios_alert_first);
            TextView btn2 = root.findViewById(R.id.btn_ios_alert_second);
            View btnDivider = root.findViewById(R.id.v_ios_alert_btn_divider);

            // TextUtils.isEmpty treats null and "" alike, so an unset title removes the title row
            // with GONE instead of leaving an empty gap.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }

            // 自定义内容代替消息
            if (customContentHolder != null) {
                tvMsg.setVisibility(View.GONE);
                flCustom.setVisibility(View.VISIBLE);
                // The custom view is given the full width and its own wrapped height.
                flCustom.addView(customContentHolder.rootView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                flCustom.setVisibility(View.GONE);
                if (TextUtils.isEmpty(msg)) {
                    tvMsg.setVisibility(View.GONE);
                } else {
                    tvMsg.setVisibility(View.VISIBLE);
                    tvMsg.setText(msg);
                }
            }

            // Unset texts fall back to resource strings. A one-button alert still works out first,
            // but its button is hidden.
            String first = text1 != null ? text1 : activity.getString(R.string.button_cancel);
            String second = text2 != null ? text2 : activity.getString(R.string.button_confirm);
            btn1.setText(first);
            btn2.setText(second);
            // getColor maps 0 to the default blue. Example: setBtnColor(0, someColorRes, 0)
            // recolours only the second button.
            btn1.setTextColor(getColor(activity, btn1Color));
            btn2.setTextColor(getColor(activity, btn2Color));
            btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTxtSize);
            btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTxtSize);
            // Only the first button is removed. The second one remains as the single button and
            // still reports onSecond.
            if (singleButton) {
                btn1.setVisibility(View.GONE);
                btnDivider.setVisibility(View.GONE);
            }

            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the callback means a listener that opens another alert
                    // does so after this one is gone.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onFirst();
                    }
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSecond();
                    }
                }
            });

            dialog.setContentView(root);
            // Outside taps do not close the alert. The back key still cancels it with the Dialog
            // default, and then neither callback runs.
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background means only the layout's own background is drawn.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.show();
            if (window != null) {
                // 宽度：手机 80%，平板 50%
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                WindowManager.LayoutParams lp = window.getAttributes();
                // Example: a phone 1080px wide gets an alert 864px wide (80%), and a pad 1600px
                // wide gets 800px (50%).
                lp.width = (int) (screenWidth * (ScreenUtil.isPad(activity) ? 0.5f : 0.8f));
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
            }
            return dialog;
        }

        /**
         * Turns a colour resource id into a colour int. The value 0 stands for the default blue.
         */
        private static int getColor(Activity activity, int colorRes) {
            if (colorRes == 0) {
                return ContextCompat.getColor(activity, R.color.ios_btntext_blue);
            }
            return ContextCompat.getColor(activity, colorRes);
        }
    }
}
