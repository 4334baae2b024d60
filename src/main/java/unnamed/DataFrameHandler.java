/*
 * Callback contract for incoming frames on numbered streams: data payloads read from a
 * BufferSource, stream resets carrying an ErrorCode, and request or response header lists. NO_OP
 * is a ready-made handler that returns true from every boolean method and ignores resets, so it
 * can stand in wherever a handler is required.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;

public interface DataFrameHandler {

  /** Skips incoming data and accepts every frame. */
  DataFrameHandler NO_OP = new DataFrameHandler() {
    @Override
    public boolean onData(int streamId, BufferSource source, int byteCount, boolean inFinished) throws IOException {
      // Passes the frame's full byteCount to skip, so the whole payload is discarded instead of
      // being read.
      source.skip(byteCount);
      return true;
    }

    @Override
    public void onRstStream(int streamId, ErrorCode errorCode) {
    }

    @Override
    public boolean onRequestHeaders(int streamId, List<HeaderField> requestHeaders) {
      return true;
    }

    @Override
    public boolean onHeaders(int streamId, List<HeaderField> headerBlock, boolean last) {
      return true;
    }
  };

  boolean onData(int streamId, BufferSource source, int byteCount, boolean inFinished)
      throws IOException;

  void onRstStream(int streamId, ErrorCode errorCode);

  boolean onRequestHeaders(int streamId, List<HeaderField> requestHeaders);

  boolean onHeaders(int streamId, List<HeaderField> headerBlock, boolean last);
}
