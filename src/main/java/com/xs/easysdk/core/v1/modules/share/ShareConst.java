/*
 * Name and version strings identifying the share module.
 */
package com.xs.easysdk.core.v1.modules.share;

public class ShareConst {
    public static final String Const_ModuleName = "Share";
    public static final String Const_ModuleVersion = "1";
}
