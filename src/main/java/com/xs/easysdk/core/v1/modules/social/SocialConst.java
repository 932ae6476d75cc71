/*
 * Name and version the social module reports to the framework.
 */
package com.xs.easysdk.core.v1.modules.social;

/**
 * 定义模块的常量
 */
public class SocialConst
{
    public static final String Const_ModuleName = "Social";
    public static final String Const_ModuleVersion = "1";
}
