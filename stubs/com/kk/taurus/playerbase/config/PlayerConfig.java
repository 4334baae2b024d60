// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// player settings. With playRecord on, a video view resumes each data source where it last stopped.
package com.kk.taurus.playerbase.config;

public class PlayerConfig {

    private static boolean playRecord;

    public static void playRecord(boolean open) {
        playRecord = open;
    }

    public static boolean isPlayRecordOpen() {
        return playRecord;
    }
}
