/*
 * Copies one file from sourcePath to destPath when run, and does nothing if the source does not
 * exist. Bytes move through a fixed buffer and the running byte total is printed after each chunk.
 * Any exception is logged and swallowed, so the calling thread never sees it.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileCopyTask implements Runnable {
    public String sourcePath;
    public String destPath;

    public FileCopyTask(String sourcePath, String destPath) {
        this.sourcePath = sourcePath;
        this.destPath = destPath;
    }

    @Override
    public void run() {
        try {
            File overFile = new File(sourcePath);
            if (overFile.exists()) {
                InputStream inStream = new FileInputStream(sourcePath); //读入原文件
                // Opening destPath creates or truncates it, so an existing destination is
                // overwritten.
                FileOutputStream fs = new FileOutputStream(destPath);
                byte[] buffer = new byte[1444];
                int length;
                int count = 0;
                while ((length = inStream.read(buffer)) != -1) {
                    count += length;
                    System.out.println(count);
                    fs.write(buffer, 0, length);
                }
                inStream.close();
                fs.close();
            }
        } catch (Exception e) {
            LogUtil.warnWithTag("CopyCollectFileToChatService", "复制单个文件操作出错");
            e.printStackTrace();
        }
    }
}
