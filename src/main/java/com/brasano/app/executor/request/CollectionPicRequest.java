package com.brasano.app.executor.request;

/**
 * Request body of the sticker favourite add and remove calls: the sticker's hash.
 */
public class CollectionPicRequest {
    public String hash;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
