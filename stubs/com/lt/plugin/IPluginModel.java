// Stand-in for the host platform's plug-in API: marks the option models that JsonUtils fills.
package com.lt.plugin;

public interface IPluginModel {
}
