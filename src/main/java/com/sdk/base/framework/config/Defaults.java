package com.sdk.base.framework.config;

/**
 * Defaults of the framework's settings.
 */
public class Defaults {
    /** Whether the framework logs its errors; tasks copy it into their debugFlag. */
    public static final boolean DEBUG = false;
}
