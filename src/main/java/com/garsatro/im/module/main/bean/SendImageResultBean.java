package com.garsatro.im.module.main.bean;

/**
 * Result type of the favourites screen's image send task.
 */
public class SendImageResultBean {
}
