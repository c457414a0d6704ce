/*
 * Plain IPluginModel data holder with a codeId string and a volumeOn flag.
 */
package com.lt.plugin.gdt.model;

import com.lt.plugin.IPluginModel;

public class VideoModel implements IPluginModel{
    public String codeId;
    public boolean volumeOn;
}
