package com.alvilio.ads.internal;

/**
 * Where a signal report goes and the key its data is encrypted with.
 */

public class EndpointConfig {

    private final String endpointPath;
    private final String decryptionKey;

    public EndpointConfig(String endpointPath, String decryptionKey) {
        this.endpointPath = endpointPath;
        this.decryptionKey = decryptionKey;
    }

    public String getEndpointPath() {
        return endpointPath;
    }

    public String getDecryptionKey() {
        return decryptionKey;
    }
}
