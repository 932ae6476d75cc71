/*
 * Name and version strings identifying the push module.
 */
package com.xs.easysdk.core.v1.modules.push;

public class PushConst {
    public static final String Const_ModuleName = "Push";
    public static final String Const_ModuleVersion = "1";
}
