/*
 * Static image helpers: downsampled decoding, EXIF rotation, JPEG compression under a size limit,
 * Base64 encoding, QR decoding, display sizing from screen dimensions, blurring, gallery saving
 * and disk-cache lookup. compressAndSave goes through decodeSampledBitmap, which picks its sample
 * size with calculateInSampleSize. getThumbnailSize feeds screen-based bounds into
 * computeScaledSize. The only shared state is minWidth and minHeight, which computeCompressSize
 * overwrites on every call. Size limits are in kilobytes, counted by integer division of the JPEG
 * byte length by 1024.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.util.Log;

import com.garsatro.im.module.RioConstant;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.bumptech.glide.disklrucache.DiskLruCache;

public class ImageUtil {

    /**
     * These are lower bounds for computeCompressSize. The starting values hold only until its
     * first call, which sets them to a quarter of the screen height and width.
     */
    public static float minHeight = 640f;
    public static float minWidth = 360f;

    /**
     * The bitmap is rotated through a matrix. At 90 or 270 degrees width and height swap, so a
     * 400x300 bitmap comes back 300x400.
     */
    public static Bitmap rotateBitmap(int orientationDegree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(orientationDegree);
        Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return rotaBitmap;

    }

    /**
     * 用 Bitmap 的像素数组解析其中的二维码，失败时返回 null。
     */
    public static Result decodeBarcode(Bitmap bitmap) {

        // The whole bitmap is read as ARGB ints, so a 1080x1920 bitmap needs 2,073,600 ints. Only
        // QR codes are tried, and any reader failure ends in null.
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader qrDecoder = new QRCodeReader();
        try {
            return qrDecoder.decode(binBitmap);
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        } catch (ReaderException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static int getExifRotation(String imgPath) {
        try {
            // Only the three pure rotations map to degrees. Normal, mirrored or missing
            // orientation and an unreadable file all give 0, which suits rotateBitmap.
            ExifInterface exif = new ExifInterface(imgPath);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int degree = 0;
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
            return degree;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 若字符串可按 ISO-8859-1 编码，则按 GB2312 重新解码；否则原样返回。
     */
    public static String fixEncoding(String original)
    {
        String result="";
        try
        {
            // If every character fits ISO-8859-1, each one becomes a single byte, and those bytes
            // are decoded again as GB2312. Other strings pass through unchanged. An empty string
            // comes back only if GB2312 is unsupported.
            CharsetEncoder ce=Charset.forName("ISO-8859-1").newEncoder();
            if(ce.canEncode(original))
            {
                result=new String(original.getBytes("ISO-8859-1"),"GB2312");
                Log.i("1234      ISO8859-1",result);
                return result;
            }
            else
            {
                result=original;
                Log.i("1234      stringExtra",result);
                return result;
            }
        }
        catch(UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    public static void compressAndSave(String file, int width, int height,int limitSize,String toPathFileName) throws FileNotFoundException {
        // The file is decoded downsampled toward the target and then scaled to exactly width x
        // height, so the aspect ratio follows the arguments rather than the source.
        Bitmap options = decodeSampledBitmap(file, width, height);
        Bitmap compessBitmap = Bitmap.createScaledBitmap(options, width, height, true);
        //压缩后的图片大小必须是小于max 如果大于max则要继续压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        compessBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        int size = baos.toByteArray().length / 1024;
        LogUtil.warnWithTag("ImageUtil", " first size = " + size);
        // Quality drops by one per pass until the JPEG is at most limitSize KB or quality reaches
        // 0. For example, a 350 KB first pass with limitSize 200 keeps looping, for up to 100
        // re-encodes. The final quality is passed to FileUtil.saveBitmap.
        while (size > limitSize && quality > 0) {
            baos.reset();
            quality--;
            //先尝试缩小图片质量，不断减去1以获得合适的图片大小
            compessBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            size = baos.toByteArray().length / 1024;
            LogUtil.warnWithTag("ImageUtil", " while size = " + size);

        }
        FileUtil.saveBitmap(toPathFileName, compessBitmap, quality);
    }

    public static boolean isVideoFile(String path) {
        // With no dot, lastIndexOf gives -1, so the whole path is checked. The test is a substring
        // match on the upper-cased extension, so clip.mp4 and clip.MP4 both count.
        String endStr = path.substring(path.lastIndexOf(".") + 1);
        endStr = endStr.toUpperCase();
        if (endStr == null) {
            return false;
        }
        return (endStr.indexOf("MP4")) >= 0 || (endStr.indexOf("3GP")) >= 0 || (endStr.indexOf("MKV")) >= 0;
    }

    public static String scaleToBase64(Bitmap bitmap, int limitSize,int ratio) {
        Log.w("ImageUtil"," Bitmap.createBitmap start ratio = " + ratio);
        // Both sides are divided by ratio with integer division, so 1000x800 at ratio 2 draws into
        // 500x400. A ratio of 0 throws ArithmeticException.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth()/ratio,bitmap.getHeight()/ratio, Bitmap.Config.ARGB_8888);
        Canvas canvas=new Canvas(result);
        Rect rect=new Rect(0,0,bitmap.getWidth()/ratio,bitmap.getHeight()/ratio);
        canvas.drawBitmap(bitmap,null,rect,null);
        Log.w("ImageUtil"," Bitmap.createBitmap end ");
        Log.w("ImageUtil"," 1 result.getByteCount() = " + result.getByteCount());

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        result.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        Log.w("ImageUtil"," 1 baos.toByteArray().length = " + baos.toByteArray().length);

        // Quality steps 100, 90 and on down to 0 at most, which allows at most ten re-encodes. The
        // last output is used even if it is still above limitSize.
        while ((baos.toByteArray().length / 1024) > limitSize && quality > 0) { //循环判断如果压缩后图片是否大于limitSize,大于继续压缩
            baos.reset();//重置baos即清空baos
            quality = quality - 10;
            Log.w("ImageUtil","quality = " + quality);
            //先尝试缩小图片质量，不断减去10以获得合适的图片大小
            result.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        Log.w("ImageUtil"," 2 result.getByteCount() = " + result.getByteCount());
        Log.w("ImageUtil"," 2 baos.toByteArray().length = " + baos.toByteArray().length / 1024);
        String imageBase64 = encodeBase64(baos.toByteArray());
        try {
            baos.reset();
            baos.close();
        } catch (IOException e) {

        }
        return imageBase64;
    }

    public static int[] getThumbnailSize(Context context, int imgWidth, int imgHeight) {

        int mThumMinWidth = 0, mThumMinHeight = 0;//缩略图宽或高 最小一个边 长度
        int mThumMaxWidth = 0;//缩略图宽或高 最大一个边 长度

        int screenWidth = DensityUtil.getScreenWidth(context);

        // On a 1080-pixel-wide screen this gives a minimum side of 360 and a maximum width of 440,
        // so computeScaledSize caps the height at 540.
        mThumMinWidth = mThumMinHeight = screenWidth / 3;
        mThumMaxWidth = screenWidth / 2 - 100;
        return computeScaledSize(imgWidth, imgHeight, mThumMinWidth, mThumMinHeight, mThumMaxWidth);
    }

    public static String encodeBase64(byte[] baos) {
        // Base64.DEFAULT wraps its output into lines, so the returned string contains newline
        // characters.
        return Base64.encodeToString(baos, Base64.DEFAULT);
    }

    public static int calcSampleSize(int width, int height) {
        int sampleSize = 1;
        // A 4000x3000 image gives 4000/1080 = 3. Square images match neither branch and stay at 1,
        // as do images with both sides at or under 1080.
        if (width > height && width > 1080) {
            sampleSize = width / 1080;
        } else if (width < height && height > 1080) {
            sampleSize = height / 1080;
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        return sampleSize;
    }

    public static Bitmap decodeSampledBitmap(String path, int requestWidth, int requestHeight) {
        //get options
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels. The second pass
        // decodes at the chosen inSampleSize, which BitmapFactory rounds down to a power of two,
        // so a value of 3 decodes at 1/2 per side. The result is null if the file cannot be
        // decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = calculateInSampleSize(options, requestWidth, requestHeight);
        LogUtil.warnWithTag("ImageUtil", " sampleSize = " + sampleSize);
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int requestWidth, int requestHeight) {
        int height = options.outHeight;
        int width = options.outWidth;

        int sampleSize = 1;
        // This uses the same rule as calcSampleSize but against the requested size, so 4000x3000
        // with requestWidth 1000 gives 4. A zero request on the branch taken throws
        // ArithmeticException.
        if (width > height && width > requestWidth) {
            sampleSize = width / requestWidth;
        } else if (width < height && height > requestHeight) {
            sampleSize = height / requestHeight;
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        return sampleSize;
    }

    public static void saveImageToGallery(Bitmap bmp, Context context) {
        // The name has one-second resolution, so two saves in the same second share a file name
        // and the later write replaces the earlier file.
        String fileName = generateFileName()+".jpg";

        String storePath = RioConstant.cameraDirectory;

        FileOutputStream fos = null;
        File mediaFile = null;

        try {
            File appDir = new File(storePath);
            //存放在指定文件夹
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            mediaFile = new File(appDir,fileName);
            // 保存bitmap至本地
            fos = new FileOutputStream(mediaFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            LogUtil.warnWithTag("ImageUtil", " Exception : " + e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        //最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(mediaFile);
        intent.setData(uri);
        context.sendBroadcast(intent);
    }

    /**
     * 保存图片到记录到本地相册
     */
    @SuppressWarnings("resource")
    public static void saveGifToGallery(String srcPath, Context context) {

        String dstPath = RioConstant.cameraDirectory;

        FileOutputStream fos = null;

        try {
            File appDir = new File(dstPath);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }

            // Bytes are copied as they are rather than decoded to a Bitmap, so every GIF frame is
            // kept. The gallery scan is broadcast only after the copy finishes, and any exception
            // ends the method without a visible trace.
            InputStream fis = new FileInputStream(srcPath);
            String fileName = generateFileName() + ".gif";

            File mediaFile = new File(dstPath, fileName);
            String toPathFileName = mediaFile.toString();


            fos = new FileOutputStream(toPathFileName);
            int count = 0;
            int read;
            byte[] buffer = new byte[1444];
            while ((read = fis.read(buffer)) != -1) {
                count += read;
                System.out.println(count);
                fos.write(buffer, 0, read);
            }
            fis.close();

            //最后通知图库更新,插入进相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(mediaFile);
            intent.setData(uri);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            e.getStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 根据当前日期及时间生成文件名称。
     *
     * @return String
     */
    public static String generateFileName() {
        // The pattern gives a 14-digit name in local time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String time = formatter.format(date);
        return time;
    }

    public static Long getAvailableBytes(File file) {
        long availableBytes = 0;
        FileInputStream fin = null;
        if (file.exists()) {
            try {
                fin = new FileInputStream(file);
                // The stream's available() count is used as the size, so it is an int. A missing
                // file or an IOException gives 0.
                availableBytes = fin.available();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return availableBytes;
    }

    public static boolean isGifFile(String obj) {

        BitmapFactory.Options info = new BitmapFactory.Options();
        // Only the bounds are decoded, which fills outMimeType without loading pixels. For a GIF
        // the upper-cased type is IMAGE/GIF, with GIF at index 6. Files the decoder cannot read
        // have no mime type and give false.
        info.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(obj, info);

        String imageType = info.outMimeType;
        if (imageType != null) {
            imageType = imageType.toUpperCase();
            return imageType.indexOf("GIF") > 0;
        } else {
            return false;
        }
    }

    public static int[] computeScaledSize(int srcWidth, int srcHeight, int mThumbnailMinWidth, int mThumbnailMinHeight, int mThumbnailMaxWidth) {
        // Width is clamped into [min, max] with height scaled in proportion. Height is then capped
        // at max + 100, with width shrinking but not below min. Finally height is raised to min,
        // with width growing only while under max. With min 360 and max 440, 200x800 becomes
        // 360x540, and 1000x100 becomes 440x44 and then 440x360. A srcWidth of 0 below a positive
        // minimum throws ArithmeticException.
        int mThumbnailMaxHeight = mThumbnailMaxWidth + 100;
        int curWidth = srcWidth;
        int curHeight = srcHeight;
        if (srcWidth < mThumbnailMinWidth) {//限制最小边长是mThumbnailMinWidth
            curWidth = mThumbnailMinWidth;
            curHeight = srcHeight * mThumbnailMinWidth / srcWidth;
        } else if (srcWidth > mThumbnailMaxWidth) {//限制最大边长是mThumbnailMaxWidth
            curWidth = mThumbnailMaxWidth;
            curHeight = srcHeight * mThumbnailMaxWidth / srcWidth;
        }
        if (curHeight > mThumbnailMaxHeight) {
            curWidth = curWidth * mThumbnailMaxHeight / curHeight;
            curHeight = mThumbnailMaxHeight;
            if (curWidth < mThumbnailMinWidth) {
                curWidth = mThumbnailMinWidth;
            }
        }
        if (curHeight < mThumbnailMinHeight) {
            if (curWidth < mThumbnailMaxWidth) {
                curWidth = curWidth * mThumbnailMinHeight / curHeight;
            }
            curHeight = mThumbnailMinHeight;
        }
        return new int[]{curWidth, curHeight};
    }

    public static int[] computeCompressSize(Context context, int imgWidth, int imgHeight) {

        // 按屏幕尺寸计算图片显示的宽高
        int mThumWidth = 0, mThumHeight = 0;//缩略图宽高
        int mThumMaxWidth = 0, mThumMaxHeight = 0;//缩略图宽或高 最大一个边 长度
        int screenWidth = DensityUtil.getScreenWidth(context);
        int screenHeight = DensityUtil.getScreenHeight(context);

        // These writes change the shared statics for every later caller. The screen sizes are
        // divided as ints before widening to float.
        minHeight = screenHeight / 4;
        minWidth = screenWidth / 4;
        //宽图
        if (imgWidth > imgHeight) {
            // For wide images the maximum width is three fifths of the screen, which is 648 on a
            // 1080x1920 screen. A 2000x500 image scales to 648x162, then its height is raised to
            // 200.
            mThumMaxWidth = screenWidth / 5 * 3;
            if (imgWidth > mThumMaxWidth) {
                mThumHeight = imgHeight * mThumMaxWidth / imgWidth;
                mThumWidth = mThumMaxWidth;
                if (mThumHeight < 200) {//宽图，随缩放，高度过低限制最低200
                    mThumHeight = 200;
                }
            } else if (imgWidth < minWidth) {
                mThumWidth = (int) minWidth;
                mThumHeight = imgHeight * mThumWidth / imgWidth;
            } else {
                mThumHeight = imgHeight;
                mThumWidth = imgWidth;
            }
        } else {
            // For tall or square images the maximum height is a third of the screen plus 100,
            // which is 740 on a 1920 height. A 300x3000 image scales to 74x740 and its width is
            // raised to 200; the final clamp then lifts it to 216.
            mThumMaxHeight = screenHeight / 3 + 100;
            if (imgHeight > mThumMaxHeight) {
                mThumHeight = mThumMaxHeight;
                mThumWidth = imgWidth * mThumMaxHeight / imgHeight;

                if (mThumWidth < 200) {//长图，随缩放，宽度过低限制最低200
                    mThumWidth = 200;
                }
            } else if (imgHeight < minHeight) {
                mThumHeight = (int) minHeight;
                mThumWidth = imgWidth * mThumHeight / imgHeight;
            } else {
                mThumHeight = imgHeight;
                mThumWidth = imgWidth;
            }
        }
        // These floors apply after every branch: width at least a fifth of the screen and height
        // at least 100.
        if (mThumWidth < screenWidth / 5) {//限制最小宽度
            mThumWidth = screenWidth / 5;
        }
        if (mThumHeight < 100) {//限制高度最小100
            mThumHeight = 100;
        }

        return new int[]{mThumWidth, mThumHeight};

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // The blur runs on a half-size copy, so the result has half the input's width and height;
        // 800x600 gives 400x300. ScriptIntrinsicBlur accepts a radius above 0 and up to 25.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.5f), Math.round(bitmap.getHeight() * 0.5f), false);

        Bitmap result = Bitmap.createBitmap(scaled);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation inAlloc = Allocation.createFromBitmap(rs, scaled);
        Allocation outAlloc = Allocation.createFromBitmap(rs, result);
        intrinsicBlur.setRadius(radius);
        intrinsicBlur.setInput(inAlloc);
        intrinsicBlur.forEach(outAlloc);
        outAlloc.copyTo(result);
        inAlloc.destroy();
        outAlloc.destroy();
        intrinsicBlur.destroy();
        rs.destroy();
        return result;
    }

    /**
     * 从Glide框架中获取缓存过的文件
     *
     * @param path 图片地址
     * @return 缓存文件，不存在时返回 null
     */
    public static File getCachedImageFile(Context context, String path) {
        // A data cache key is built from the URL with an empty signature and digested into the
        // cache's string key. Only an entry stored under that same key is found.
        final DataCacheKey imageCacheKey = new DataCacheKey(new UrlCacheKey(path),
                EmptySignature.getInstance());
        KeyDigester digester = new KeyDigester();
        String key = digester.digest(imageCacheKey);
        try {
            String imageCacheDirName = "image_manager_disk_cache";
            File imageDiskCacheDir = new File(context.getCacheDir(), imageCacheDirName);
            // The image_manager_disk_cache directory under the app cache dir is opened with app
            // version 1, one value per entry and a 100,000,000-byte limit. The cache is closed
            // right after the lookup, and any IOException yields null.
            DiskLruCache cache = DiskLruCache.open(imageDiskCacheDir, 1, 1, 100000000);

            DiskLruCache.Value result = cache.get(key);
            cache.close();
            if (result != null) {
                return result.getFile(0);
            } else {
                return null;
            }
        } catch (IOException ex) {
            LogUtil.warnWithTag("ImageUtil", " =========== IOException  = " + ex);
            ex.printStackTrace();
        }
        return null;
    }

    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // JPEG bytes afterwards. A null bitmap gives null.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }

}
