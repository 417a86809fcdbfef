package com.alvilio.ads.internal;

import java.util.Map;

/** Hears the library's client events, each with its payload. */
public interface ClientEventListener {
    void onEvent(ClientEventType type, Map<String, String> payload);
}
