// Stand-in for Tencent X5 (TBS, not on Maven Central): its value callback, the same contract as the
// platform's.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
