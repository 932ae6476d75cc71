/*
 * Holds the name and version strings that identify the Statistic module.
 */
package com.xs.easysdk.core.v1.modules.statistic;

public class StatisticConst {

    public static final String Const_ModuleName = "Statistic";
    public static final String Const_ModuleVersion = "1";

}
