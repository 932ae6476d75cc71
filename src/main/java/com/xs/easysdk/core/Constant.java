/*
 * Holds a single non-final public static string, str_test.
 */
package com.xs.easysdk.core;

public class Constant {
    public static String str_test = "str_test";
}
