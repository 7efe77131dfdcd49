/*
 * Declares the version as a public compile-time string constant.
 */
package com.zaltedex.z;

public class Version {
    public final static String VERSION = "1.0.0";
}
