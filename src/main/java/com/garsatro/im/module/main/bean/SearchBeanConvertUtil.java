/*
 * Turns friend and group records into SearchBean entries, and a SearchBean into a MessageBean.
 * Each list method maps elements through the matching single-item method and drops null results,
 * so a list with null entries comes back shorter. A null list yields null, not an empty list.
 */
package com.garsatro.im.module.main.bean;

import com.brasano.app.executor.response.FriendDetailedInfo;
import com.brasano.app.executor.response.GroupInfoDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索bean的转化类
 */

public class SearchBeanConvertUtil {

    public static ArrayList<SearchBean> convertFriendListTo(List<FriendDetailedInfo> friendList) {
        if (friendList == null ) {
            return null;
        }
        ArrayList<SearchBean> list = new ArrayList<>();
        for (FriendDetailedInfo friend : friendList) {
            SearchBean bean = convertFriendTo(friend);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    public static SearchBean convertFriendTo (FriendDetailedInfo friend) {
        if (friend == null) {
            return null;
        }
        SearchBean searchBean = new SearchBean();
        // Integer.parseInt throws NumberFormatException if the friend uid string is null or not a
        // decimal integer, which also aborts the whole list conversion.
        searchBean.setUid(Integer.parseInt(friend.getFriendUid()));
        searchBean.setRemarkName(friend.getRemarkName());
        searchBean.setNickName(friend.getNickname());
        return searchBean;
    }

    public static ArrayList<SearchBean> convertGroupListTo(List<GroupInfoDataBean> groupList) {
        if (groupList == null ) {
            return null;
        }
        ArrayList<SearchBean> list = new ArrayList<>();
        for (GroupInfoDataBean group : groupList) {
            SearchBean bean = convertGroupTo(group);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    public static SearchBean convertGroupTo (GroupInfoDataBean group) {
        if (group == null) {
            return null;
        }
        SearchBean searchBean = new SearchBean();
        // Same parse rule applies to the group id; the group bean keeps uid at 0 and puts the
        // group name in both remark name and nickname.
        searchBean.setGid(Integer.parseInt(group.getGroupId()));
        searchBean.setRemarkName(group.getName());
        searchBean.setNickName(group.getName());
        return searchBean;
    }

    public static MessageBean convertSearchBeanToMessageBean(SearchBean searchBean) {
        if (searchBean == null) {
            return null;
        }
        MessageBean messageBean = new MessageBean();
        // Only uid, nickname and remark name are carried over.
        messageBean.setUid(searchBean.getUid());
        messageBean.setNickname(searchBean.getNickName());
        messageBean.setRemarks (searchBean.getRemarkName()) ;
        return messageBean;
    }


}
