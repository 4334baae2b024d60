/*
 * Describes one collected item in a list: who collected it and when, its collect id, and the
 * original message's content, send time, type, sender uid, nickname and unique id. All fields are
 * public, with plain getters and setters that do no validation.
 */
package com.brasano.app.executor.response;

/**
 * 获取收藏列表
 * 
 */
public class CollectResponeBean {

		/**
		 * Both timestamps here are int, while CollectRequestBean keeps msgFromTime as a long. A
		 * value taken from there fits only if it is within the int range; an epoch time in
		 * milliseconds would not.
		 */
		public int collectTime;//收藏时间戳
		public int collectUid;//收藏人
		public int id;//收藏id
		/**
		 * isLink is an int with no comment and no range check, so any integer stored here is
		 * returned unchanged.
		 */
		public int isLink;
		public String msgContent;//内容
		public int msgFromTime;//收藏的消息时间戳
		public int msgType;//消息类型
		public int msgUid;
		public String msgUnick;//昵称
		public String msgUniqueId;//唯一id
		public int getCollectTime() {
			return collectTime;
		}
		public int getCollectUid() {
			return collectUid;
		}
		public int getId() {
			return id;
		}
		public int getIsLink() {
			return isLink;
		}
		public String getMsgContent() {
			return msgContent;
		}
		public int getMsgFromTime() {
			return msgFromTime;
		}
		public int getMsgType() {
			return msgType;
		}
		public int getMsgUid() {
			return msgUid;
		}
		public String getMsgUnick() {
			return msgUnick;
		}
		public String getMsgUniqueId() {
			return msgUniqueId;
		}
		public void setCollectTime(int collectTime) {
			this.collectTime = collectTime;
		}
		public void setCollectUid(int collectUid) {
			this.collectUid = collectUid;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setIsLink(int isLink) {
			this.isLink = isLink;
		}
		public void setMsgContent(String msgContent) {
			this.msgContent = msgContent;
		}
		public void setMsgFromTime(int msgFromTime) {
			this.msgFromTime = msgFromTime;
		}
		public void setMsgType(int msgType) {
			this.msgType = msgType;
		}
		public void setMsgUid(int msgUid) {
			this.msgUid = msgUid;
		}
		public void setMsgUnick(String msgUnick) {
			this.msgUnick = msgUnick;
		}
		public void setMsgUniqueId(String msgUniqueId) {
			this.msgUniqueId = msgUniqueId;
		}

	
}
