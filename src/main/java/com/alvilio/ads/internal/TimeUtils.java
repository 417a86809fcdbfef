/*
 * Elapsed wall-clock milliseconds as text: a start of 1000 read at 1250 gives "250".
 */
package com.alvilio.ads.internal;

final class TimeUtils {
    /** The milliseconds since start, as text. */
    static String millisSince(long start) {
        return String.valueOf(System.currentTimeMillis() - start);
    }
}
