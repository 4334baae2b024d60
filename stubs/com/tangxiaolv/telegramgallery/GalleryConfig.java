// Stand-in for telegramgallery (com.library.tangxiaolv:telegramgallery, not on Maven Central):
// what the picker offers: one photo or several (up to limitPickPhoto, with hintOfPick shown past the limit),
// MIME types left out, and the visibility of the "original size" box.
package com.tangxiaolv.telegramgallery;

import android.view.View;

import java.io.Serializable;

public class GalleryConfig implements Serializable {

    private boolean singlePhoto;
    private int limitPickPhoto = 9;
    private String hintOfPick;
    private String[] filterMimeTypes;
    private int originCheckBoxVisibility = View.VISIBLE;

    public boolean isSinglePhoto() {
        return singlePhoto;
    }

    public int getLimitPickPhoto() {
        return limitPickPhoto;
    }

    public String getHintOfPick() {
        return hintOfPick;
    }

    public String[] getFilterMimeTypes() {
        return filterMimeTypes;
    }

    public int getOriginCheckBoxVisibility() {
        return originCheckBoxVisibility;
    }

    public static class Build {
        private final GalleryConfig config = new GalleryConfig();

        public Build singlePhoto(boolean singlePhoto) {
            config.singlePhoto = singlePhoto;
            return this;
        }

        public Build limitPickPhoto(int limit) {
            config.limitPickPhoto = limit;
            return this;
        }

        public Build hintOfPick(String hint) {
            config.hintOfPick = hint;
            return this;
        }

        public Build filterMimeTypes(String[] mimeTypes) {
            config.filterMimeTypes = mimeTypes;
            return this;
        }

        public Build setOriginCheckBoxVisibility(int visibility) {
            config.originCheckBoxVisibility = visibility;
            return this;
        }

        public GalleryConfig build() {
            return config;
        }
    }
}
