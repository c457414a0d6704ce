/*
 * Plain IPluginModel data holder carrying one public integer channel field.
 */
package com.lt.plugin.gdt.model;

import com.lt.plugin.IPluginModel;

public class ChannelModel implements IPluginModel {
    public int channel;
}
