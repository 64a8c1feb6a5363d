/*
 * Shows a centered progress dialog with an optional message, built from the layout named
 * "progress_dialog". Every show overload ends in the four-argument version, which creates a new
 * dialog, stores it in the static myProgressDialog and displays it; cancel and dismiss clear that
 * static reference again.
 */
package com.talvevo.mobile.multi_factor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.dravelin.CTID.utilty.ToolsUtilty;
import com.talvevo.mobile.multi_factor.R;

public class ProgressDialogNew extends Dialog {

    private ProgressDialogNew(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Holds only the most recently shown dialog; each show call overwrites it.
     */
    private static ProgressDialogNew myProgressDialog = null;

    //title和message可以为null,cancelable表示是否可以按取消键取消
    //当cancelable为true时，按取消键或者旁边点击就会返回false是dismiss掉，为false时去点击旁边区域和按钮都不会消失
    public static ProgressDialogNew show(Context context, String title, String message, boolean cancelable) {
        myProgressDialog = new ProgressDialogNew(context, android.R.style.Widget_ProgressBar_Large);
        myProgressDialog.setContentView(ToolsUtilty.getResIdByTypeAndName(context, "layout", "progress_dialog"));
        myProgressDialog.setCancelable(cancelable);
        LayoutParams lp = myProgressDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        TextView textView = myProgressDialog.findViewById(R.id.tv_message);
        // A null or empty message hides the text view, so show(context) displays the spinner
        // alone.
        if (message == null || "".equals(message)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(message);
        }
        myProgressDialog.show();
        return myProgressDialog;
    }

    public static ProgressDialogNew show(Context context, String title, String message) {
        // Overloads without a cancelable flag make the dialog non-cancelable.
        return show(context, title, message, false);
    }

    public static ProgressDialogNew show(Context context, String message) {
        return show(context, "", message, false);
    }

    public static ProgressDialogNew show(Context context) {
        return show(context, "");
    }

    @Override
    public void cancel() {
        super.cancel();

        myProgressDialog = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        myProgressDialog = null;
    }

}
