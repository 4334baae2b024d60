package unnamed;

/**
 * An image picked for a group notice or a report: the local path, the upload's key (uniqId, also
 * read as msgId by the progress updates), the server's id of the stored image (imageId) and its
 * url once uploaded, with the upload progress and state (LoadState).
 */
public class ImageItem {
    public String id;
    public String imageId;
    public String uniqId;
    public String name;
    public String path;
    public String url;
    public int progress;
    public int status;
    public boolean selected;
    public boolean editing;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public String getMsgId() {
        return uniqId;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }
}
