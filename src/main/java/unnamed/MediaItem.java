/*
 * Plain data object for one media entry: cover, url, title, duration and type. Each value can be
 * read through its public field or its getter and setter, which copy values without any checks.
 */
package unnamed;

public class MediaItem {


    public String cover;
    public String url;
    public String title;
    /**
     * duration and type start at 0, and cover, url and title start as null, because the
     * no-argument constructor sets nothing.
     */
    public int duration;
    public int type;

    public MediaItem() {
    }

    public void setIndex(int i){

    }

    public int getDuration() {
        return duration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
