// Stand-in for camerafragment (com.github.florent37:camerafragment, not on Maven Central): the camera
// fragment; a(config) makes one with the given settings.
package com.github.florent37.camerafragment;

import android.os.Bundle;

import com.github.florent37.camerafragment.internal.ui.BaseAnncaFragment;

import unnamed.CameraConfig;

public class CameraFragment extends BaseAnncaFragment {

    public static BaseAnncaFragment a(CameraConfig config) {
        CameraFragment fragment = new CameraFragment();
        Bundle args = new Bundle();
        args.putInt("mediaMode", config.getMediaMode());
        args.putInt("maxDuration", config.getMaxDuration());
        fragment.setArguments(args);
        return fragment;
    }
}
