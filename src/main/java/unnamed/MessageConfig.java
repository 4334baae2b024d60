/*
 * Serializable set of display settings for one message entry: flags, counters, texts, an image and
 * link address, tags, a position and a timestamp. Every accessor reads or writes one public field
 * directly with no validation, so direct field access and accessors can be mixed freely. Only
 * active starts as true. The other flags start false, the numbers start at 0 and the references
 * start as null.
 */
package unnamed;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * changing members changes that value, and objects serialized before the change then fail to
 * deserialize.
 */
public class MessageConfig implements Serializable {

    public int code;
    public boolean active = true;
    public boolean visible;
    public boolean enabled;
    public int count;
    public String title;
    public String summary;
    public String description;
    public String subtitle;
    public int level;
    public String imageUrl;
    /**
     * getTags and setTags pass the array object itself, so a caller that edits the array changes
     * what this object holds.
     */
    public String[] tags;
    public String url;
    public int position;
    public long timestamp;

    public MessageConfig() {
        super();
    }

    public void setIndex(int i){

    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The deprecated accessors still read and write the same subtitle field that direct access
     * uses.
     */
    @Deprecated
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public String getDescription() {
        return description;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    @Deprecated
    public String getSubtitle() {
        return subtitle;
    }

    public int getCode() {
        return code;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String[] getTags() {
        return tags;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getLevel() {
        return level;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCount() {
        return count;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
