// Stand-in for the host platform's plug-in API: the host calls initApp when the app starts.
package com.lt.plugin;

import android.app.Application;

public interface IPluginApplicationInit {
    void initApp(Application application);
}
