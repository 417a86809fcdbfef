package com.alvilio.ads.internal;

import android.content.Context;
import android.media.AudioManager;

/**
 * A collection of ringer mode and volumes
 */

public class AudioCollector extends BaseCollector {

    private static final String[] names = {"volume_music", "volume_ring", "volume_alarm",
            "volume_notification", "volume_call"};
    private static final int[] streams = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING,
            AudioManager.STREAM_ALARM, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_VOICE_CALL};

    private final AudioManager audioManager;

    public AudioCollector(Context c) {
        audioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * ringer_mode is AudioManager.RINGER_MODE_* (0 silent, 1 vibrate, 2 normal). Each volume is
     * the stream's current index, and volume_music_max the music stream's maximum. Without an
     * AudioManager, ringer_mode is "error" and nothing else is reported.
     */
    public void collect() {

        if (audioManager == null) {
            report("ringer_mode", "error", false);
            return;
        }

        report("ringer_mode", audioManager.getRingerMode(), true);
        for (int i = 0; i < names.length; i++) {
            report(names[i], audioManager.getStreamVolume(streams[i]), true);
        }
        report("volume_music_max", audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), true);
    }
}
