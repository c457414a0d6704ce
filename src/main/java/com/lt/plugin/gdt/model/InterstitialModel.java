/*
 * Plain IPluginModel data holder with a single public codeId string.
 */
package com.lt.plugin.gdt.model;

import com.lt.plugin.IPluginModel;

public class InterstitialModel implements IPluginModel{
    public String codeId;
}
