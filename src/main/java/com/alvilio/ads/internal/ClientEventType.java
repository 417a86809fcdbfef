package com.alvilio.ads.internal;

public enum ClientEventType {
    CACHE_SUCCESS,
    CACHE_FAILURE
}
