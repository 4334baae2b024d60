/*
 * Holds one notification payload: two string lists (clearReplyMsgIdList and msgDarIdList), a long
 * time, a user uid and an lcid string. The fields are public with matching getters and setters.
 * The setters store the given list references without copying, so callers share the same list
 * objects.
 */
package com.garsatro.im.module.main.bean;

import java.util.List;

public class NotifyUserMsgDarBean {
	public List<String> clearReplyMsgIdList;
	public List<String> msgDarIdList;
	public long time;
	public int uid;
	public String lcid;

	public List<String> getClearReplyMsgIdList() {
		return clearReplyMsgIdList;
	}

	public void setClearReplyMsgIdList(List<String> clearReplyMsgIdList) {
		this.clearReplyMsgIdList = clearReplyMsgIdList;
	}

	public String getLcid() {
		return lcid;
	}

	public void setLcid(String lcid) {
		this.lcid = lcid;
	}

	public List<String> getMsgDarIdList() {
		return msgDarIdList;
	}

	public void setMsgDarIdList(List<String> msgDarIdList) {
		this.msgDarIdList = msgDarIdList;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
