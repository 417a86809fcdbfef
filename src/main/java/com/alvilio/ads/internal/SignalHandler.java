package com.alvilio.ads.internal;

/**
 * Receives a finished signal report. The caller hands it in through CollectionSettings.
 */

public interface SignalHandler {

    /**
     * Gets collectAndReport's prefix, url and challenge, the process's session id, the source
     * ("NATIVE"), the payload {"wo":{endpoint_path, decryption_key, data}} and extra JSON ("{}").
     */
    void handle(String prefix, String url, String challenge, String sessionId, String source, String data, String extra);
}
