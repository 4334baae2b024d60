package com.garsatro.im.dialog;

import android.widget.TextView;

/**
 * The choice between a photo and a video. Only its binding names it: it holds the two views the
 * binding sets; no screen opens it.
 */
public class PhotoAndVideoDialog {
    public TextView tvPhoto;
    public TextView tvVideo;
}
