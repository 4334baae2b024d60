package unnamed;

import com.brasano.app.executor.URLConstants;
import com.brasano.sqlitedatabuffer.SQLiteOpenManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads a voice (or other media) message to a local file: the message id, its url (relative
 * to the file host or absolute) and the target path. A favourite (collect true) gets the path
 * written to its row of the favourites table. The result is the message id, under which callers
 * find the file, or null when the download failed; a file already at the path counts as done.
 */
public class MediaDownloadEvent implements ApiCall<String>, Runnable {

    public String msgId;
    public String url;
    public String path;
    public boolean collect;

    public MediaDownloadEvent(String msgId, String url, String path, boolean collect) {
        this.msgId = msgId;
        this.url = url;
        this.path = path;
        this.collect = collect;
    }

    public final String download() {
        if (url == null || url.isEmpty() || path == null || path.isEmpty()) {
            return null;
        }
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            return msgId;
        }
        HttpClient client = HttpClientHolder.getInstance().getClient();
        if (client == null) {
            return null;
        }
        HttpRequest.Builder builder = new HttpRequest.Builder();
        builder.url(URLConstants.resolveUrl(url));
        Response response = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            response = client.newCall(builder.build()).execute();
            if (response == null || !response.isSuccessful()) {
                return null;
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            in = response.body().byteStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len;
            long total = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                total += len;
            }
            out.flush();
            if (total <= 0) {
                file.delete();
                return null;
            }
        } catch (IOException e) {
            LogUtil.warnWithTag("MediaDownloadEvent", "download() IOException : " + e);
            file.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (response != null) {
                    response.close();
                }
            } catch (IOException e) {
                LogUtil.warnWithTag("MediaDownloadEvent", "close IOException : " + e);
            }
        }
        if (collect && msgId != null && !msgId.isEmpty()) {
            SQLiteOpenManager.getInstance().updateCollectContentByMsgId(msgId, path, UserPrefs.getUid());
        }
        return msgId;
    }

    @Override
    public void run() {
        download();
    }

    @Override
    public String call() {
        return download();
    }
}
