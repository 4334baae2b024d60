package com.brasano.app.executor.response;

import com.garsatro.im.websocket.response.MemberMsgBean;

/**
 * One synced message: the fields of a pushed chat message (MemberMsgBean).
 */
public class UnReadMessageContentBean extends MemberMsgBean {
}
