// Stand-in for PlayerBase (com.kk.taurus.playerbase, not on Maven Central):
// what a receiver may read from and ask of the video view it is attached to.
package com.kk.taurus.playerbase.receiver;

public interface PlayerControl {
    int getState();

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void pause();

    void resume();

    void seekTo(int msc);

    void stop();

    /** Plays the current data source again from msc. */
    void rePlay(int msc);
}
