// Stand-in for Tencent X5 (TBS, not on Maven Central; its browser core is native code): the extension
// interface of a WebView running on the X5 core. No X5 core loads here, so no view ever has one.
package com.tencent.smtt.export.external.extension.interfaces;

public interface IX5WebViewExtension {
}
