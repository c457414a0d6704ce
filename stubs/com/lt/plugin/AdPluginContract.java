// Stand-in for the host platform's plug-in API: the host calls showSplash on its main activity.
package com.lt.plugin;

public interface AdPluginContract {
    boolean showSplash(PluginActivity activity);
}
