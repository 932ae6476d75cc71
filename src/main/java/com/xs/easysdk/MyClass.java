/*
 * Declares an empty public class with only a no-argument constructor.
 */
package com.xs.easysdk;

public class MyClass {
    public MyClass() {
    }
}
