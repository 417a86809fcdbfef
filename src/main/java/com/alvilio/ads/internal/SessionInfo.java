/*
 * Gives every report the same session id: a random UUID string made once when the class loads and
 * kept for the life of the process.
 */
package com.alvilio.ads.internal;

import java.util.UUID;

/**
 * The session a signal report belongs to: one id for the life of the process.
 */

public final class SessionInfo {

    /** Where a report comes from. */
    public enum SourceType { NATIVE }

    private static final String sessionId = UUID.randomUUID().toString();

    private SessionInfo() {
    }

    public static String getSessionId() {
        return sessionId;
    }
}
