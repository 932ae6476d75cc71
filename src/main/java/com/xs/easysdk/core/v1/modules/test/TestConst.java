/*
 * Holds the name and version strings that identify the Test module.
 */
package com.xs.easysdk.core.v1.modules.test;

public class TestConst {


    public static final String Const_ModuleName = "Test";
    public static final String Const_ModuleVersion = "1";

}
