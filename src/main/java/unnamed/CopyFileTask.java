/*
 * Copies a file byte for byte from sourcePath to targetPath when run, replacing any existing
 * target; a missing source is silently skipped.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CopyFileTask implements Runnable {
		public String sourcePath = null;
		public String targetPath;

		public CopyFileTask(String sourcePath, String targetPath) {
			this.sourcePath = sourcePath;
			this.targetPath = targetPath;
		}

		@Override
		public void run() {
			try {
				File sourceFile = new File(sourcePath);
				if (sourceFile.exists()) {
					InputStream inputStream = new FileInputStream(sourcePath);
					FileOutputStream fileOutputStream = new FileOutputStream(targetPath);

					// Only the count actually read is written, so the last partial chunk is not
					// padded.
					byte[] buffer = new byte[1444];
					int byteRead;
					while ((byteRead = inputStream.read(buffer)) != -1) {
						fileOutputStream.write(buffer, 0, byteRead);
					}
					inputStream.close();
					fileOutputStream.close();
				}
			}catch (Exception e) {
				// Errors are only logged and printed, and run() returns normally, so callers
				// cannot tell that a copy failed.
				LogUtil.warnWithTag("CopyVideoToChatService", "复制单个文件操作出错");
				e.printStackTrace();

			}
		}
}
