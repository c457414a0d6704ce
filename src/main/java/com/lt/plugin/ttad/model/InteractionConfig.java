package com.lt.plugin.ttad.model;

import com.lt.plugin.IPluginModel;

/**
 * Plugin model for a template interstitial: its size in dp, its top margin in dp, or remove.
 */
public class InteractionConfig implements IPluginModel {
    public String codeId;
    public float expressWidth;
    public float expressHeight;
    public int top;
    public boolean remove;
}
