/*
 * Wraps a stream and counts the bytes delivered through its read methods, so that reaching end of
 * stream before expectedLength bytes raises an IOException instead of a quiet short read. Both
 * array reads go through the three-argument read, which hands its result to countBytes.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that fails if fewer bytes than the expected length were read.
 */
public final class ContentLengthInputStream extends FilterInputStream {
  public final long expectedLength;
  public int bytesRead;

  @NonNull
  public static InputStream wrap(@NonNull InputStream other, long expectedLength) {
    return new ContentLengthInputStream(other, expectedLength);
  }

  public ContentLengthInputStream(@NonNull InputStream in, long expectedLength) {
    super(in);
    this.expectedLength = expectedLength;
  }

  @Override
  public synchronized int available() throws IOException {
    // Reports the larger of the bytes still expected and what the wrapped stream has ready,
    // narrowed to int.
    return (int) Math.max(expectedLength - bytesRead, in.available());
  }

  @Override
  public synchronized int read() throws IOException {
    int value = super.read();
    // Maps the single-byte result to a count of 1, or to -1 at end of stream.
    countBytes(value >= 0 ? 1 : -1);
    return value;
  }

  /**
   * Example: with expectedLength 100 and 60 bytes counted, a -1 result throws; with 100 counted,
   * -1 is returned unchanged.
   */
  public final int countBytes(int read) throws IOException {
    if (read >= 0) {
      bytesRead += read;
    } else if (expectedLength - bytesRead > 0) {
      throw new IOException("Failed to read all expected data"
              + ", expected: " + expectedLength
              + ", but read: " + bytesRead);
    }
    return read;
  }

  @Override
  public int read(@NonNull byte[] buffer) throws IOException {
    return read(buffer, 0 /*byteOffset*/, buffer.length /*byteCount*/);
  }

  @Override
  public synchronized int read(@NonNull byte[] buffer, int byteOffset, int byteCount)
      throws IOException {
    return countBytes(super.read(buffer, byteOffset, byteCount));
  }
}
