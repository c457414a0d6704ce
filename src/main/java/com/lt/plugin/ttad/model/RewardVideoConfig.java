package com.lt.plugin.ttad.model;

import com.lt.plugin.IPluginModel;

/**
 * Plugin model for a reward video; orientation is "HORIZONTAL" or otherwise vertical.
 */
public class RewardVideoConfig implements IPluginModel {
    public String codeId;
    public boolean supportDeepLink;
    public int adCount;
    public int acceptedWidth;
    public int acceptedHeight;
    public String rewardName;
    public int rewardAmount;
    public String userId;
    public String orientation;
    public String mediaExtra;
}
