package com.lt.plugin.ttad.model;

import com.lt.plugin.IPluginModel;

/**
 * Plugin model for a full-screen video; orientation is "HORIZONTAL" or otherwise vertical.
 */
public class FullScreenVideoConfig implements IPluginModel {
    public String codeId;
    public boolean supportDeepLink;
    public int acceptedWidth;
    public int acceptedHeight;
    public String orientation;
}
