/*
 * Name and version the speech module reports to the framework.
 */
package com.xs.easysdk.core.v1.modules.speech;

/**
 * 定义模块的常量
 */
public class SpeechConst
{
    public static final String Const_ModuleName = "Speech";
    public static final String Const_ModuleVersion = "1";
}
