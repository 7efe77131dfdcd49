// Stand-in for LoggingInterceptor's Level (com.ihsanbal.logging): how much of each exchange is logged.
// Working replacement.
package com.ihsanbal.logging;

public enum Level {
    /** Nothing is logged. */
    NONE,
    /** Request and response lines, headers and bodies. */
    BODY
}
