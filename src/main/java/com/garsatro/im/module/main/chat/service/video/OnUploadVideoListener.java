/*
 * Callbacks for a video upload: success with the server response, failure with file id, path and
 * exception, and progress as current of total.
 */
package com.garsatro.im.module.main.chat.service.video;

import com.garsatro.im.module.main.bean.UploadVideoFileResponseBean;

public interface OnUploadVideoListener {
	void onSuccess(UploadVideoFileResponseBean result);

	void onError(String fileid, String path, Exception e);

	void onProgress(String fileid, long current, long total);
}
