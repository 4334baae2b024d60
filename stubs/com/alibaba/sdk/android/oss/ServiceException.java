// Stand-in for the Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk, not on Maven Central):
// an error answer of the object store (HTTP status and error code), e.g. 404 NoSuchKey.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    public ServiceException(int statusCode, String errorCode, String message) {
        super("[StatusCode]: " + statusCode + " [Code]: " + errorCode + " [Message]: " + message);
    }
}
