package unnamed;

/**
 * A local file queued for upload: its path (also set and read as filePath), name, the caller's id
 * and the upload's key (uniqId).
 */
public class UploadFile {
    public String id;
    public String uniqId;
    public String name;
    public String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUniqId() {
        return uniqId;
    }

    public void setUniqId(String uniqId) {
        this.uniqId = uniqId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return path;
    }

    public void setFilePath(String path) {
        this.path = path;
    }
}
