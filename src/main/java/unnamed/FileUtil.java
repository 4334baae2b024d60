/*
 * Static helpers for a messaging UI that turn file extensions, MIME types and message type codes
 * into icon resources, and also crop bitmaps to circles, read video dimensions, format durations
 * and byte sizes, and save, copy, read, measure and delete local files. The text-to-type path runs
 * in two steps: getFileType maps an extension or MIME string to a MessageType code, and
 * getFileIconResByType and the two reply-icon methods map that code to a drawable. getFileSuffix
 * yields the lowercase extension form those string matchers expect. The class keeps no state, so
 * the methods can be called in any order.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.garsatro.im.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;

/**
 * 文件操作工具类
 */

public class FileUtil {
    /**
     * 将图片转换成圆形图片
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // Crops the centered square of the source and masks it with a circle, so the output is
        // always side x side where side = min(width, height). Example: 200x100 takes the else
        // branch, clip = 50, src = (50,0,150,100), and the result is 100x100 with a radius of 50.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int w;
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            // Integer division happens before the float widening, so an odd side such as 101 gives
            // a radius of 50.
            roundPx = width / 2;
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            w = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = w;
            dst_bottom = w;
        } else {
            roundPx = height / 2;
            // Also computed in integers: (201-100)/2 = 50, so src becomes (50,0,151,100) and the
            // 101-pixel-wide strip is scaled into the 100-pixel destination.
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            // width is reassigned so that createBitmap below receives a square size in both
            // branches.
            width = height;
            w = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = w;
            dst_bottom = w;
        }

        Bitmap output = Bitmap.createBitmap(width, w, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so that everything outside the circle stays
        // transparent after the SRC_IN pass.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // A rounded rect whose corner radius is half its side is a circle. Under SRC_IN only this
        // shape's alpha matters, so the grey RGB never shows in the output.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the source pixels only where the destination already has alpha, meaning
        // inside the circle just drawn.
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 根据消息类型说返回消息回复界面：文件彩色图标
     *
     * @param fileType 文件类型
     */
    public static int getReplyColorIconRes(int fileType) {
        // Starts from the generic file icon, which any code not matched below keeps, including
        // fileOther and non-file message types.
        int recId = R.mipmap.icon_reply_file_color;
        if (fileType == MessageType.fileExcel.getValue()) {
            recId = R.mipmap.icon_reply_execl_color;
        } else if (fileType == MessageType.fileDoc.getValue()) {
            recId = R.mipmap.icon_reply_word_color;
        } else if (fileType == MessageType.filePdf.getValue()) {
            recId = R.mipmap.icon_reply_pdf_color;
        } else if (fileType == MessageType.filePpt.getValue()) {
            recId = R.mipmap.icon_reply_ppt_color;
        } else if (fileType == MessageType.fileTxt.getValue()) {
            recId = R.mipmap.icon_reply_txt_color;
        } else if (fileType == MessageType.fileCompress.getValue()) {
            recId = R.mipmap.icon_reply_zip_color;
        }
        return recId;
    }

    /**
     * 根据文件地址获得文件后缀名
     *
     * @param fileUrl 文件地址
     * @return 文件后缀名
     */
    public static String getFileSuffix(String fileUrl) {
        String suffix = "";
        // A null value, an empty value or one without any dot gives "". A trailing dot, as in
        // "name.", also yields "" after the substring.
        if (fileUrl == null || fileUrl.isEmpty() || fileUrl.indexOf(".") < 0) {
            return suffix;
        }
        // 获取文件后缀名
        fileUrl = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
        // 转换为小写
        fileUrl = fileUrl.toLowerCase();
        // 忽略大小写
        if (fileUrl.equals("xls")) {
            suffix = "xls";
        } else if (fileUrl.equals("xlsx")) {
            suffix = "xlsx";
        } else if (fileUrl.equals("doc")) {
            suffix = "doc";
        } else if (fileUrl.equals("docx")) {
            suffix = "docx";
        } else if (fileUrl.equals("pdf")) {
            suffix = "pdf";
        } else if (fileUrl.equals("txt")) {
            suffix = "txt";
        } else if (fileUrl.equals("ppt")) {
            suffix = "ppt";
        } else if (fileUrl.equals("zip")) {
            suffix = "zip";
        } else if (fileUrl.equals("rar")) {
            suffix = "rar";
        } else {
            suffix = fileUrl;
        }
        return suffix;
    }

    /**
     * 获取本地视频宽高信息，失败时返回 null
     */
    public static int[] getVideoSize(String videoPath) {
        // Stays null until parsing succeeds. Every failure path returns null, so callers must
        // check for it.
        int[] wh = null;

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (videoPath != null) {
                mmr.setDataSource(videoPath);
            }

            // 宽度
            String videoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            // 高度
            String videoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // 视频方向
            String video_Rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);

            LogUtil.warnWithTag("FileUtil",
                    "  width = " + videoWidth + "  ;  " + "height = " + videoHeight + "  ;  " + "rotation = " + video_Rotation);

            wh = new int[2];
            // A 90 or 270 degree rotation swaps the stored dimensions so that the result is in
            // display orientation. For example, 1920x1080 with rotation "90" returns {1080, 1920}.
            if ("90".equals(video_Rotation) || "270".equals(video_Rotation)) {
                // Integer.parseInt throws NumberFormatException on a null or non-numeric value,
                // for example when the metadata is missing. The catch below turns that into a null
                // result.
                wh[0] = Integer.parseInt(videoHeight);
                wh[1] = Integer.parseInt(videoWidth);
            } else {
                wh[0] = Integer.parseInt(videoWidth);
                wh[1] = Integer.parseInt(videoHeight);
            }
        } catch (Exception e) {
            Log.e("TAG", "MediaMetadataRetriever exception " + e);
            return null;
        } finally {
            try {
                // Runs on both the success path and the failure path, so the retriever's native
                // resources are freed even when null is returned.
                mmr.release();
            } catch (IOException ignored) {
                // release() declares IOException from API 29 on.
            }
        }
        return wh;
    }

    public static boolean isHttpUrl(String path) {
        if (path != null && path.indexOf("http") == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLocalFile(String path) {
        // Decides only by form and never touches the disk. Use isFileExists to check existence.
        return path != null && !path.isEmpty() && !isHttpUrl(path);
    }

    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean isInExternalStorage(String path) {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        String absolutePath = externalStorageDirectory.getAbsolutePath();
        // Matches the storage root anywhere in the path, not only as a prefix.
        if (path != null && path.indexOf(absolutePath) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据文件类型获得文件相应图标
     *
     * @param fileType 文件类型
     * @return 图片资源id
     */
    /**
     * The icon of a file message type (MessageType fileExcel, fileDoc...).
     */
    public static int getFileIconRes(int fileType) {
        // Goes through the MessageType code path, so it returns the same icon as
        // getFileIconResByType.
        return getFileIconResByType(fileType);
    }

    public static int getFileIconRes(String fileType) {
        int iconResId = R.mipmap.icon_other;
        // Matching is exact and case-sensitive, so "XLS" or "pptx" falls to icon_other. A null
        // fileType matches nothing and also yields icon_other.
        if ("xls".equals(fileType) || "xlsx".equals(fileType) || "excel".equals(fileType) || "application/vnd.ms-excel".equals(fileType) || "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(fileType) || "application/x-iwork-numbers-sffnumbers".equals(fileType)) {
            iconResId = R.mipmap.icon_excel;
        } else if ("word".equals(fileType) || "doc".equals(fileType) || "docx".equals(fileType) || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(fileType) || "application/msword".equals(fileType)) {
            iconResId = R.mipmap.icon_word;
        } else if ("pdf".equals(fileType) || "application/pdf".equals(fileType)) {
            iconResId = R.mipmap.icon_pdf;
        } else if ("ppt".equals(fileType) || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(fileType) || "application/vnd.ms-powerpoint".equals(fileType)) {
            iconResId = R.mipmap.icon_ppt;
        } else if ("txt".equals(fileType) || "text/plain".equals(fileType) || "text".equals(fileType) || "xml".equals(fileType) || "application/xml".equals(fileType)) {
            iconResId = R.mipmap.icon_text;
        } else if ("rar".equals(fileType) || "zip".equals(fileType) || "application/zip".equals(fileType)) {
            iconResId = R.mipmap.icon_compressedpackage;
        } else {
            iconResId = R.mipmap.icon_other;
        }
        return iconResId;
    }

    /**
     * 根据消息类型说返回消息回复界面：文件白色图标
     *
     * @param fileType 文件类型
     */
    public static int getReplyWhiteIconRes(int fileType) {
        // Mirrors getReplyColorIconRes with white variants. The same codes fall back to the
        // generic white file icon.
        int recId = R.mipmap.icon_reply_file_white;
        if (fileType == MessageType.fileExcel.getValue()) {
            recId = R.mipmap.icon_reply_excel_white;
        } else if (fileType == MessageType.fileDoc.getValue()) {
            recId = R.mipmap.icon_reply_word_white;
        } else if (fileType == MessageType.filePdf.getValue()) {
            recId = R.mipmap.icon_reply_pdf_white;
        } else if (fileType == MessageType.filePpt.getValue()) {
            recId = R.mipmap.icon_reply_ppt_white;
        } else if (fileType == MessageType.fileTxt.getValue()) {
            recId = R.mipmap.icon_reply_txt_white;
        } else if (fileType == MessageType.fileCompress.getValue()) {
            recId = R.mipmap.icon_reply_zip_white;
        }
        return recId;
    }

    /**
     * 格式化时间，将 秒 转换成 分:秒
     *
     * @param time 秒数
     * @return String
     */
    public static String formatDuration(int time) {
        String hms = "";
        // Under a minute, the seconds are zero-padded after "00:". For example, 7 gives "00:07"
        // and 42 gives "00:42".
        if (time < 60) {
            hms = time < 10 ? "00:0" + time : "00:" + time;
        } else {
            // There is no hours field, so minutes keep growing: 125 gives m = 2 and s = 5, which
            // yields "02:05", and 3725 yields "62:05". From 100 minutes up, the minute part has
            // three digits.
            int m = time / 60;
            int s = time % 60;
            hms = m < 10 ? "0" + m + ":" : m + ":";
            hms += s < 10 ? "0" + s : s;
        }
        return hms;
    }

    /**
     * 保存图片
     *
     * @param filePath 文件路径
     * @param bitmap   要保存的图片
     * @return true:保存成功，false:保存出现异常
     */
    public static boolean saveBitmap(String filePath, Bitmap bitmap) {
        // Unlike the three-argument overload, invalid input returns false here instead of
        // throwing.
        if (bitmap == null || filePath == null || filePath.isEmpty()) {
            return false;
        }

        return saveBitmap(filePath, bitmap, 100);
    }

    /**
     * 保存图片
     *
     * @param filePath 文件路径
     * @param bitmap   要保存的图片
     * @param quality  图片压缩质量，可选范围 0-100，数值越小，质量越低
     * @return true:保存成功，false:保存出现异常
     */
    public static boolean saveBitmap(String filePath, Bitmap bitmap, int quality) {
        if (bitmap == null || filePath == null || filePath.isEmpty()) {
            // Invalid arguments throw an unchecked exception rather than returning false, so
            // callers of this overload must validate first.
            throw new RuntimeException(" filePath or bitmap dose not null !!!");
        }
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            // createNewFile does not create missing parent directories. If a parent is absent, it
            // throws IOException, which the catch below logs before false is returned.
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            // Always encodes as JPEG whatever the file extension, and JPEG has no alpha channel,
            // so transparency is not kept in the saved image.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            bos.flush();
            fos.flush();
            // The streams are closed here and again in finally. Closing an already-closed stream
            // has no effect for these classes.
            bos.close();
            fos.close();
            return true;
        } catch (FileNotFoundException e) {
            LogUtil.warnWithTag("FileUtil", "saveInputStreamToFile() FileNotFoundException : " + e.getMessage());
        } catch (IOException e) {
            LogUtil.warnWithTag("FileUtil", "saveInputStreamToFile() IOException : " + e.getMessage());
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    // A return inside finally replaces any pending result, so a close failure here
                    // would turn the try block's true into false.
                    return false;
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long 文件夹大小，出现异常时返回已统计的大小
     */
    public static long getFolderSize(File file) {
        // Sums the file lengths recursively. Directory entries contribute only the sizes of their
        // contents.
        long size = 0;
        try {
            // listFiles returns null for a non-directory or an unreadable directory. The loop then
            // throws NullPointerException, and the catch returns the total gathered so far, which
            // is 0 when a plain file is passed in.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 子目录递归统计
                if (fileList[i].isDirectory()) {
                    // Each recursive call catches its own failures, so an unreadable subdirectory
                    // adds only what it managed to count and the outer loop continues.
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 保存文件
     *
     * @param filePath    文件路径
     * @param inputStream 输入流
     * @return true:保存成功，false:保存出现异常
     */
    public static boolean saveStreamToFile(String filePath, InputStream inputStream) throws FileNotFoundException {
        if (inputStream == null || filePath == null || filePath.isEmpty()) {
            // Invalid arguments are reported as a checked FileNotFoundException, which is the only
            // exception this method lets escape.
            throw new FileNotFoundException(" filePath or inputStream dose not null !!!");
        }
        FileOutputStream out = null;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            byte[] b = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks until read returns -1 at end of stream. Each write uses len,
            // so the last partial chunk is written without stale bytes.
            while ((len = inputStream.read(b)) != -1) {
                out.write(b, 0, len);
            }
            out.flush();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            LogUtil.warnWithTag("FileUtil", "saveInputStreamToFile() FileNotFoundException : " + e.getMessage());
        } catch (IOException e) {
            LogUtil.warnWithTag("FileUtil", "saveInputStreamToFile() IOException : " + e.getMessage());
        } finally {
            // The caller's input stream is closed on every path past the argument check, so this
            // method takes ownership of it.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    return false;
                }
            }
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    return false;
                }
        }
        return false;
    }

    /**
     * 根据文件类型获得对应的消息文件类型
     *
     * @param type 文件后缀名或 MIME 类型
     */
    public static int getFileType(String type) {
        // Anything unmatched, including null and upper-case input, maps to fileOther. The matching
        // lists here are the same ones getFileIconRes(String) uses, except for "application/xml".
        int messageType = MessageType.fileOther.getValue();
        if ("xls".equals(type) || "xlsx".equals(type) || "excel".equals(type) || "application/vnd.ms-excel".equals(type) || "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(type) || "application/x-iwork-numbers-sffnumbers".equals(type)) {
            messageType = MessageType.fileExcel.getValue();
        } else if ("word".equals(type) || "doc".equals(type) || "docx".equals(type) || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(type) || "application/msword".equals(type)) {
            messageType = MessageType.fileDoc.getValue();
        } else if ("pdf".equals(type) || "application/pdf".equals(type)) {
            messageType = MessageType.filePdf.getValue();
        } else if ("txt".equals(type) || "text/plain".equals(type) || "text".equals(type)) {
            messageType = MessageType.fileTxt.getValue();
        } else if ("xml".equals(type)) {
            messageType = MessageType.fileTxt.getValue();
        } else if ("ppt".equals(type) || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(type) || "application/vnd.ms-powerpoint".equals(type)) {
            messageType = MessageType.filePpt.getValue();
        } else if ("rar".equals(type) || "zip".equals(type) || "application/zip".equals(type)) {
            messageType = MessageType.fileCompress.getValue();
        }
        return messageType;
    }

    /**
     * 根据消息类型说返回消息icon
     */
    public static int getFileIconResByType(int fileType) {
        // Codes outside the six file kinds, including fileOther, keep the generic icon.
        int recId = R.mipmap.icon_other;
        if (fileType == MessageType.fileExcel.getValue()) {
            recId = R.mipmap.icon_excel;
        } else if (fileType == MessageType.fileDoc.getValue()) {
            recId = R.mipmap.icon_word;
        } else if (fileType == MessageType.filePdf.getValue()) {
            recId = R.mipmap.icon_pdf;
        } else if (fileType == MessageType.filePpt.getValue()) {
            recId = R.mipmap.icon_ppt;
        } else if (fileType == MessageType.fileTxt.getValue()) {
            recId = R.mipmap.icon_text;
        } else if (fileType == MessageType.fileCompress.getValue()) {
            recId = R.mipmap.icon_compressedpackage;
        }
        return recId;
    }

    /**
     * 格式化文件大小
     *
     * @param fileSize 文件大小(字节)
     * @return 带单位（B、KB、MB）的文件大小
     */
    public static String formatFileSize(float fileSize) {
        // Bytes below 1024 print the raw float, so 512 gives "512.0B".
        if (fileSize < 1024) {
            return (fileSize) + "B";
        } else if (fileSize < 1024 * 1024) {
            // "#.00" always shows two decimals: 1536 gives "1.50KB" and 1048576 gives "1.00MB"
            // through the next branch. There is no GB unit, so 5 GB prints as "5120.00MB".
            // DecimalFormat uses the default locale, so the decimal separator may be a comma.
            String ret = new DecimalFormat("#.00").format(fileSize / 1024F) + "KB";
            return ret;
        } else {
            String ret = new DecimalFormat("#.00").format(fileSize / 1024F / 1024F) + "MB";
            return ret;
        }
    }

    /**
     * 将uri转换为路径
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        try {
            String scheme = uri.getScheme();
            // A uri with no scheme makes getScheme return null, and equals then throws
            // NullPointerException. That exception is not caught here and reaches the caller.
            if (scheme.equals("file")) {
                path = uri.getPath();
            } else {
                // For non-file schemes the result is the queried column value, not a filesystem
                // path, so it may not open with File. A missing cursor or row leaves path null.
                String displayName = getDisplayName(context, uri);
                path = displayName;
            }
        } catch (FileNotFoundException e) {
        }
        return path;
    }

    /**
     * 查询 uri，返回首行第二列的值
     */
    public static String getDisplayName(Context context, Uri uri) throws FileNotFoundException {
        // Throws before the try block when the provider returns no cursor, so there is nothing to
        // close on that path.
        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(uri, null, null, null, null);
        if (cur == null) {
            throw new FileNotFoundException("no cursor for " + uri);
        }
        try {
            if (!cur.moveToFirst()) {
                throw new FileNotFoundException("no row for " + uri);
            }
            // Column 1 is read by position, not by name, so the value depends on the provider's
            // column order. An empty cursor throws FileNotFoundException.
            int index = 1;
            String displayName = cur.getString(index);
            return displayName;
        } finally {
            // Closes the cursor whether the value is returned or the empty-cursor exception is
            // thrown.
            cur.close();
        }
    }

    /**
     * 复制文件
     *
     * @param fromFilePath 来源地址
     * @param toFilePath   目标文件路径
     * @return 布尔值
     */
    public static boolean copyFile(String fromFilePath, String toFilePath) {
        InputStream inputStream = null;
        OutputStream fileOutputStream = null;
        try {
            // The source is opened before the target, so a missing source fails before the target
            // file is created or truncated.
            inputStream = new FileInputStream(fromFilePath);
            // FileOutputStream without an append flag truncates an existing target file.
            fileOutputStream = new FileOutputStream(toFilePath);
            byte[] b = new byte[1024];
            int n = 0;
            // With a non-empty buffer, read blocks until at least one byte arrives or returns -1,
            // so stopping at "> 0" ends only at end of stream.
            while ((n = inputStream.read(b)) > 0) {
                fileOutputStream.write(b, 0, n);
            }
            // The finally block runs after this return value is fixed, so a failure to close is
            // only printed and the method still reports true.
            return true;
        } catch (Exception e) {
            LogUtil.warnWithTag("FileUtil", " Exception : " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return false;
    }

    /**
     * 递归删除指定文件
     *
     * @param file 待删除的文件
     */
    public static void deleteRecursively(File file) {
        // A null argument is a no-op. The boolean results of delete() are ignored, so the caller
        // learns nothing about failures.
        if (file == null) {
            return;
        } else {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // A directory that listFiles finds empty or cannot read is deleted directly.
                if (files == null || files.length == 0) {
                    file.delete();
                } else {
                    // This branch recurses into the children but does not delete the directory in
                    // the same call. For example, dir containing a.txt loses a.txt while dir
                    // itself remains.
                    for (File temp : files) {
                        deleteRecursively(temp);
                    }
                }

            } else {
                file.delete();
            }
        }

    }

    /**
     * 从本地文件中读取指定长度的内容
     *
     * @param startPos  开始位置
     * @param file      指定文件
     * @param readCount 读取长度，如果实际长度达不到，则根据实际长度读取 readCount
     * @return 读取到的字节，没有数据或出现异常时返回 null
     */
    public static byte[] readFileBytes(long startPos, File file, int readCount) {
        // The buffer is sized before the try block, so a negative readCount throws
        // NegativeArraySizeException to the caller instead of returning null.
        byte[] buffer = new byte[readCount];

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");

            // 将指针移到StartPos位置
            raf.seek(startPos);

            // 从当前指针位置读取文件字节放进buffer字节数组中
            int len = raf.read(buffer);
            // -1 means startPos is at or past the end of the file. A seek beyond the end does not
            // fail, so it also ends here with null.
            if (len == -1) {
                // 此时说明没有数据了
                return null;
            } else if (len != readCount) {
                byte[] bufferTemp = new byte[len];
                System.arraycopy(buffer, 0, bufferTemp, 0, len);
                return bufferTemp;
            }
            // Also reached when readCount is 0: read then returns 0, which equals readCount, and
            // an empty array is returned.
            return buffer;
        } catch (IOException e) {
            // An IOException, such as a missing file or a negative seek, is logged and falls
            // through to the null return below.
            LogUtil.warnWithTag("FileUtil", " IOException  e  : " + e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {

                }
            }
        }
        return null;
    }

}
