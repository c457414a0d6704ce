package com.lt.plugin.ttad.model;

import com.lt.plugin.IPluginModel;

/**
 * Plugin model for SDK init; both ids stay null until assigned.
 */
public class AppConfig implements IPluginModel {
    public String appId;
    public String appName;
}
