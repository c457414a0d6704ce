/*
 * Shows an AlertDialog asking to confirm a download of the named app and hands the user's answer
 * back to the ad SDK's DownloadConfirmCallBack. Once shown, it resizes its own window to four
 * fifths of the screen width.
 */
package com.lt.plugin.gdt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.lt.plugin.gdt.R;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * 下载确认弹窗: confirming calls onConfirm, cancelling (button or back key) calls onCancel.
 */
public class DownloadConfirmDialog extends AlertDialog {

    public DownloadConfirmDialog(Activity activity, String appName, final DownloadConfirmCallBack callBack) {
        super(activity);
        setMessage(activity.getString(R.string.gdt_download_confirm, appName));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.gdt_download), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callBack.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.gdt_cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel() is used rather than dismiss() so that the cancel listener runs. That
                // way the negative button and the back key take the same route, and onCancel
                // reaches the SDK once.
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callBack.onCancel();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The layout is set after super.show(), which creates the dialog's window content. The
        // width is multiplied before the integer division, so a 1080 px screen gives 1080 * 4 / 5
        // = 864 px.
        getWindow().setLayout(ScreenUtils.getScreenWidth(getContext()) * 4 / 5,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
