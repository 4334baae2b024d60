package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.garsatro.im.module.main.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads jpg, jpeg, png and gif images (bucket by bucket) and videos from external storage into one
 * PhotoInfo list. Returns null when no image bucket is found.
 */
public class PhotoListLoader implements ApiCall<List<PhotoInfo>> {

    public Context context;

    /**
     * Columns of the video query; they are looked up by name, so their order here does not matter.
     */
    public static final String[] projection = {
            MediaStore.Video.Media._ID,
            "bucket_id",
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DURATION,
    };

    public PhotoListLoader(Context context) {
        this.context = context;
    }

    @Override
    public List<PhotoInfo> call() {
        List<MediaEntry> list = new ArrayList<>();

        ArrayList<PhotoInfo> photoInfoList = new ArrayList<>();

        Cursor imageCursor = null, videoCursor = null;
        try {
            String select;
            String[] selectionArgs;
            ArrayList<ImageBucket> bucketList = null;
            ContentResolver contentResolver = context.getContentResolver();
            //图片
            select = " 1=1 AND mime_type IN (?,?,?,?)) GROUP BY (bucket_id) ORDER BY (bucket_display_name";
            selectionArgs = new String[]{
                    "image/jpg",
                    "image/jpeg",
                    "image/png",
                    "image/gif"
            };
            imageCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.Media.BUCKET_ID,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.DATA,
                            "COUNT(*) AS " + MediaStore.Images.Media.DATA
                    },
                    select,
                    selectionArgs,
                    null);
            if (imageCursor != null) {
                if (imageCursor.getCount() > 0) {
                    bucketList = new ArrayList<ImageBucket>();
                    while (imageCursor.moveToNext()) {
                        ImageBucket bucket = new ImageBucket();
                        bucket.setBucketId(imageCursor.getString(0));
                        bucket.setBucketName(imageCursor.getString(1));
                        bucket.setCoverPath(imageCursor.getString(2));
                        // Column 3 is the COUNT(*) of the grouped row, so it is read as the
                        // bucket's image count.
                        bucket.setCount(imageCursor.getInt(3));
                        bucket.setSelected(false);
                        bucketList.add(bucket);
                    }
                }
                imageCursor.close();
            }
            // With no image bucket the method returns null here, before any video is read, so
            // callers get null rather than an empty list.
            if (bucketList != null) {
                if (!bucketList.isEmpty()) {
                    String[] bucketImageprojection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media._ID};
                    String bucketImageselect = "bucket_id= ?  AND mime_type IN (?,?,?,?)";
                    // One extra query per bucket to list its images.
                    for (ImageBucket bucket : bucketList) {
                        String bucketID = bucket.getBucketId();
                        String[] bucketImages = new String[]{
                                bucketID,
                                "image/jpg",
                                "image/jpeg",
                                "image/png",
                                "image/gif"
                        };
                        imageCursor = contentResolver.query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                bucketImageprojection,
                                bucketImageselect,
                                bucketImages,
                                null
                        );
                        if (imageCursor != null) {
                            if (imageCursor.getCount() > 0) {
                                while (imageCursor.moveToNext()) {
                                    MediaEntry entry = new MediaEntry();
                                    entry.path = imageCursor.getString(0);
                                    entry.dateModified = imageCursor.getInt(1);
                                    entry.id = imageCursor.getInt(2);
                                    list.add(entry);
                                }
                            }
                            imageCursor.close();
                        }
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Throwable e) {
            // A failure ends image loading but keeps the entries already collected; the video
            // query below still runs.
            e.printStackTrace();
        } finally {
            // Closes the last per-bucket cursor if an exception left it open.
            if (imageCursor != null) {
                try {
                    imageCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //视频
        try {
            // The DATE_TAKEN order does not last; the merged list is re-sorted below.
            videoCursor = MediaStore.Images.Media.query(context.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");

            if (videoCursor != null) {
                final int idColumn = videoCursor.getColumnIndex(MediaStore.Video.Media._ID);
                final int bucketIdColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                final int dateColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
                final int pathColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATA);
                final int dateTakenColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
                final int durationColumn = videoCursor.getColumnIndex(MediaStore.Video.Media.DURATION);

                while (videoCursor.moveToNext()) {
                    int id = videoCursor.getInt(idColumn);
                    int bucketId = videoCursor.getInt(bucketIdColumn);
                    long dateModified = videoCursor.getLong(dateColumn);
                    String path = videoCursor.getString(pathColumn);
                    long dateTaken = videoCursor.getLong(dateTakenColumn);
                    int duration;

                    // Rows without a file path are skipped.
                    if (path == null || path.length() == 0) {
                        continue;
                    }
                    MediaEntry entry = new MediaEntry();
                    entry.id = id;
                    entry.dateModified = dateModified;
                    entry.path = path;
                    // DURATION is in milliseconds and the division truncates: 300999 ms gives 300
                    // s and is kept, while 301000 ms gives 301 s and is skipped.
                    duration = (int) (videoCursor.getLong(durationColumn) / 1000);
                    entry.durationSeconds = duration;
                    // Only videos of at most 300 seconds are listed.
                    if (entry.durationSeconds > 300) {
                        continue;
                    }
                    entry.video = true;
                    list.add(entry);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (videoCursor != null) {
                try {
                    videoCursor.close();
                } catch (Exception xx) {
                    xx.printStackTrace();
                }
            }
        }

        // Images and videos end up in one list, newest dateModified first.
        Collections.sort(list, new Comparator<MediaEntry>() {
            @Override
            public int compare(MediaEntry lhs, MediaEntry rhs) {
                return (int) (rhs.dateModified - lhs.dateModified);
            }
        });

        for (MediaEntry entry : list) {
            PhotoInfo info = new PhotoInfo();
            info.setId(entry.id);
            info.setPath(entry.path);
            info.setDuration(entry.durationSeconds);
            info.setVideo(entry.video);
            photoInfoList.add(info);
        }

        return photoInfoList;
    }

    /**
     * Row shared by images and videos; for images, durationSeconds stays 0 and video stays false.
     */
    public class MediaEntry {
        public String path;
        public long dateModified;
        public int id;
        public boolean video;
        public int durationSeconds;
    }
}
