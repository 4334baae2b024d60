/*
 * Holds one entry's id, title, cover, path, remark, read flag and time in mutable fields, with a
 * getter and setter for each and no validation.
 */
package unnamed;

public class MessageEntry {
	public String id;
	public String title;
	public String cover;
	public String path;
	public String remark;
	public boolean read;
	/**
	 * time defaults to 0 and read to false until they are set; no time unit is fixed here.
	 */
	public long time;

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	public String getCover() {
		return cover;
	}

	public String getPath() {
		return path;
	}

	public long getTime() {
		return time;
	}

	public String getRemark() {
		return this.remark;
	}

	public boolean isRead() {
		return read;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
