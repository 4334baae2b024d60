/*
 * Identifies a url, given either as a URL or as a string, together with a header provider, for
 * cache lookups and loading. equals and hashCode use the url text plus the header provider, while
 * the disk cache digest uses only the url bytes, so keys that differ only in headers share one
 * disk entry. The escaped form, the URL object, the bytes and the hash are each computed on first
 * use and kept in fields.
 */
package unnamed;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

/**
 * A cache key for a url given as a {@link URL} or as a string, together with its headers.
 */
public class UrlCacheKey implements Key {
  public final HttpHeaderProvider options;
  @Nullable public final URL urlValue;
  @Nullable public final String stringUrl;
  @Nullable public String escapedUrl;
  @Nullable public URL cachedUrl;
  @Nullable public volatile byte[] cachedBytes;
  /**
   * Zero means not yet computed, so a key whose real hash is zero recomputes it on every call.
   */
  public int hash;

  public UrlCacheKey(URL url) {
    this(url, HttpHeaderProvider.DEFAULT);
  }

  public UrlCacheKey(String stringUrl) {
    this(stringUrl, HttpHeaderProvider.DEFAULT);
  }

  public UrlCacheKey(URL url, HttpHeaderProvider options) {
    this.urlValue = Preconditions.checkNotNull(url);
    this.stringUrl = null;
    this.options = Preconditions.checkNotNull(options);
  }

  public UrlCacheKey(String stringUrl, HttpHeaderProvider options) {
    this.urlValue = null;
    this.stringUrl = Preconditions.checkNotNull(stringUrl);
    this.options = Preconditions.checkNotNull(options);
  }

  public String getUrlString() {
    // Each constructor sets exactly one of stringUrl and urlValue, so this returns whichever one
    // exists.
    return stringUrl != null ? stringUrl : Preconditions.checkNotNull(urlValue).toString();
  }

  public final String getEscapedUrl() {
    if (TextUtils.isEmpty(escapedUrl)) {
      String unescapedString = !TextUtils.isEmpty(stringUrl) ? stringUrl : Preconditions.checkNotNull(urlValue).toString();
      escapedUrl = Uri.encode(unescapedString, "@#&=*+-_.,:!?()/~'%;$");
    }
    return escapedUrl;
  }

  public final byte[] getUtf8Bytes() {
    if (cachedBytes == null) {
      cachedBytes = getUrlString().getBytes(CHARSET);
    }
    return cachedBytes;
  }

  /**
   * Returns the escaped url string.
   */
  public String getEscapedUrlString() {
    return getEscapedUrl();
  }

  public final URL toUrl() throws MalformedURLException {
    if (cachedUrl == null) {
      // If the escaped text cannot be parsed, the exception propagates and cachedUrl stays null,
      // so the next call tries again.
      cachedUrl = new URL(getEscapedUrl());
    }
    return cachedUrl;
  }

  /**
   * Returns the escaped url as a {@link URL}.
   */
  public URL getUrl() throws MalformedURLException {
    return toUrl();
  }

  public Map<String, String> getHeaders() {
    return options.getHeaders();
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(getUtf8Bytes());
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof UrlCacheKey) {
      UrlCacheKey other = (UrlCacheKey) o;
      return getUrlString().equals(other.getUrlString()) && options.equals(other.options);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (hash == 0) {
      hash = getUrlString().hashCode();
      hash = 31 * hash + options.hashCode();
    }

    return hash;
  }

  @Override
  public String toString() {
    return getUrlString();
  }
}
