/*
 * Callbacks that report a download's start, progress, chunks and errors, each keyed by its URL.
 */
package unnamed;

public interface DownloadListener {
  void onStart(String url);

  void onProgress(String url, long i, long len);

  void onError(String url, String error) ;

  void onChunk(String url, long i, long len);
}
