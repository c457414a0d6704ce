/*
 * Plain data holder with a single public codeId string, typed as an IPluginModel.
 */
package com.lt.plugin.gdt.model;

import com.lt.plugin.IPluginModel;

public class BannerModel implements IPluginModel {
    public String codeId;
}
