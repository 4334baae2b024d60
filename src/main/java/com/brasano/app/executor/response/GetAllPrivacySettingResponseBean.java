/*
 * Collects ten privacy settings, each as its own GetAllPrivacySettingBean holding a title and a
 * boolean value. Each field is a separate reference that stays null unless set, so callers must
 * check every one before reading its title or value. Getters and setters only store and return the
 * given object, with no copying or defaults.
 */
package com.brasano.app.executor.response;

/**
 * The class declares no constructor, so the default one leaves all ten settings null.
 */
public class GetAllPrivacySettingResponseBean {
    //通过昵称找到我
    public GetAllPrivacySettingBean allowFindMeByNick;
    //通过手机号找到我
    public GetAllPrivacySettingBean allowFindMeByPhone;
    //允许通过二维码加我
    public GetAllPrivacySettingBean allowAddMeFromQrcode;
    //允许通过群聊加我
    public GetAllPrivacySettingBean allowAddMeFromGroup;
    //允许通过分享名片找到我
    public GetAllPrivacySettingBean allowAddMeFromCard;
    //允许通过手机通讯录找到我
    public GetAllPrivacySettingBean allowAddMeFromPhoneBook;
    //允许从手机历史加好友
    public GetAllPrivacySettingBean allowAddMeFromHistoryAddLog;
    //允许通过群聊邀请陌生人
    public GetAllPrivacySettingBean allowInviteToGroup;
    //允许陌生人给我打语音通话
    public GetAllPrivacySettingBean allowToPhoneCall;
    //允许显示正在输入状态
    public GetAllPrivacySettingBean allowToShowWriting;

    /**
     * Accessors are ordered alphabetically rather than in field order. Each one returns the stored
     * reference, so changing val on a returned bean changes this response's setting too.
     */
    public GetAllPrivacySettingBean getAllowAddMeFromCard() {
        return allowAddMeFromCard;
    }

    public GetAllPrivacySettingBean getAllowAddMeFromGroup() {
        return allowAddMeFromGroup;
    }

    public GetAllPrivacySettingBean getAllowAddMeFromHistoryAddLog() {
        return allowAddMeFromHistoryAddLog;
    }

    public GetAllPrivacySettingBean getAllowAddMeFromPhoneBook() {
        return allowAddMeFromPhoneBook;
    }

    public GetAllPrivacySettingBean getAllowAddMeFromQrcode() {
        return allowAddMeFromQrcode;
    }

    public GetAllPrivacySettingBean getAllowFindMeByNick() {
        return allowFindMeByNick;
    }

    public GetAllPrivacySettingBean getAllowFindMeByPhone() {
        return allowFindMeByPhone;
    }

    public GetAllPrivacySettingBean getAllowInviteToGroup() {
        return allowInviteToGroup;
    }

    public GetAllPrivacySettingBean getAllowToPhoneCall() {
        return allowToPhoneCall;
    }

    public GetAllPrivacySettingBean getAllowToShowWriting() {
        return allowToShowWriting;
    }

    /**
     * Setters accept null and store it unchanged, which makes the matching getter return null
     * afterwards.
     */
    public void setAllowAddMeFromCard(GetAllPrivacySettingBean allowAddMeFromCard) {
        this.allowAddMeFromCard = allowAddMeFromCard;
    }

    public void setAllowAddMeFromGroup(GetAllPrivacySettingBean allowAddMeFromGroup) {
        this.allowAddMeFromGroup = allowAddMeFromGroup;
    }

    public void setAllowAddMeFromHistoryAddLog(GetAllPrivacySettingBean allowAddMeFromHistoryAddLog) {
        this.allowAddMeFromHistoryAddLog = allowAddMeFromHistoryAddLog;
    }

    public void setAllowAddMeFromPhoneBook(GetAllPrivacySettingBean allowAddMeFromPhoneBook) {
        this.allowAddMeFromPhoneBook = allowAddMeFromPhoneBook;
    }

    public void setAllowAddMeFromQrcode(GetAllPrivacySettingBean allowAddMeFromQrcode) {
        this.allowAddMeFromQrcode = allowAddMeFromQrcode;
    }

    public void setAllowFindMeByNick(GetAllPrivacySettingBean allowFindMeByNick) {
        this.allowFindMeByNick = allowFindMeByNick;
    }

    public void setAllowFindMeByPhone(GetAllPrivacySettingBean allowFindMeByPhone) {
        this.allowFindMeByPhone = allowFindMeByPhone;
    }

    public void setAllowInviteToGroup(GetAllPrivacySettingBean allowInviteToGroup) {
        this.allowInviteToGroup = allowInviteToGroup;
    }

    public void setAllowToPhoneCall(GetAllPrivacySettingBean allowToPhoneCall) {
        this.allowToPhoneCall = allowToPhoneCall;
    }

    public void setAllowToShowWriting(GetAllPrivacySettingBean allowToShowWriting) {
        this.allowToShowWriting = allowToShowWriting;
    }
}
