/*
 * Builds two bitmaps for a QR card: the avatar of the current user or of a group, and a QR code of
 * content made by QRCodeEncoder with that avatar. call() first picks an image path by type, then
 * loads it synchronously through ImageLoader. When nothing loads, it falls back to a bundled
 * default image. Because it waits on the load, it blocks its calling thread until the bitmap
 * arrives or the load fails.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brasano.app.executor.response.GroupInfoDataBean;
import com.garsatro.im.R;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import com.bumptech.glide.request.RequestOptions;

/**
 * 创建用户或者群信二维码
 */

public class CreateQRCodeTask implements ApiCall<Bitmap[]> {
    public Context context;
    public int type;
    public int groupId;
    public String content;

    public CreateQRCodeTask(Context context, int type, int groupId, String content) {
        this.context = context;
        this.type = type;
        this.groupId = groupId;
        this.content = content;
    }

    @Override
    public Bitmap[] call() {
        LogUtil.warnWithTag("CreateQRCodeService", " content = " + content);
        // Slot 0 holds the avatar and slot 1 the QR code; slot 0 stays null when type is neither
        // 17 nor 18.
        Bitmap[] bitmaps = new Bitmap[2];
        String imgPath = "";
        Bitmap nettPhoto = null;
        Bitmap circleBmp = null;
        RequestOptions defaultOptions = null;
        if (type == 17) {
            //用户
            String savePath = ImageCacheManager.getInstance().getHeadPath();
            // Prefers the locally saved head image; if that file is gone, uses the cached avatar
            // path for the signed-in uid.
            File avatar = new File(savePath);
            if (!avatar.exists()) {
                //本地图像不存在了
                imgPath = ImCacheManager.getInstance().getFriendAvatar(UserPrefs.getUid());
            } else {
                imgPath = savePath;
            }

            defaultOptions = GlideImageUtil.avatarOptions;
        } else if (type == 18) {
            // A group missing from the cache leaves imgPath empty, which skips the load below.
            GroupInfoDataBean cacheGroup = ImCacheManager.getInstance().getGroupById(groupId);
            if(cacheGroup != null){
                imgPath = cacheGroup.getAvatar();
            }
            defaultOptions = GlideImageUtil.groupOptions;

        }


        if (imgPath != null && !imgPath.isEmpty()) {
            // Disk caching is turned off for this load. get() blocks, and an interrupt or a failed
            // load is only printed, leaving nettPhoto null for the fallback.
            Future<Bitmap> futureTarget
                    = ImageLoader.with(context).asBitmap().load(imgPath).apply(defaultOptions).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).submit();
            try {
                nettPhoto = futureTarget.get();

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

        }


        if (nettPhoto != null) {
            bitmaps[0] = nettPhoto;
            // The avatar is cropped to a circle before going to the encoder, while slot 0 keeps
            // the uncropped bitmap.
            circleBmp = BitmapSaver.toCircleBitmap(nettPhoto);
            bitmaps[1] = QRCodeEncoder.encode(content, 800, circleBmp);
        } else {
            // The fallback passes the default image to the encoder without circle-cropping it.
            if (type == 17) {

                nettPhoto = BitmapFactory.decodeResource(context.getResources(), R.mipmap.avatar_default);
            } else if (type == 18) {

                nettPhoto = BitmapFactory.decodeResource(context.getResources(), R.mipmap.group_default);
            }

            bitmaps[0] = nettPhoto;
            bitmaps[1] = QRCodeEncoder.encode(content, 800, nettPhoto);

        }

        return bitmaps;

    }
}
