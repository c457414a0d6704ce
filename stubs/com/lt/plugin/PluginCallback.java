// Stand-in for the host platform's plug-in API: the host hands one to each call and passes each
// answer on to the app's script. keep is true when the callback stays for later answers.
package com.lt.plugin;

public interface PluginCallback {
    void answer(int code, String message, Object data, boolean keep);
}
