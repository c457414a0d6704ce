// Stand-in for the GDT ad SDK (an ad service, not rebuilt): asked before an ad's app downloads.
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String appName, DownloadConfirmCallBack callBack);
}
