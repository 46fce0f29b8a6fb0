/*
 * Handles the NoticeTask reply. When content has error_code 0 and a notice object whose title and
 * content are both non-empty, it fills noticeView. If the view is not yet attached, it adds it to
 * the window and starts the one-second poll with message 100. Any other reply is ignored without a
 * message.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

final class NoticeResultCallback extends JsonResultHandler {

	final NoticeManager host;

	NoticeResultCallback(NoticeManager producer) {
		host = producer;
	}

	@Override
	public final void onResult(String resultString, Context context) {
		super.onResult(resultString, context);
		String resultMessage = " --> NoticeTask.callBack(Context ctx) --" + " > result = "
				+ resultString;
		SdkLogger.log();
		JSONObject contentJson = getContentObject();
		if (contentJson != null) {
			int errorCode = contentJson.optInt("error_code");
			if (errorCode == 0) {
				JSONObject noticeObject = contentJson.optJSONObject("notice");
				if (noticeObject != null) {
					String title = noticeObject.optString("title");
					String content = noticeObject.optString("content");
					NoticeManager manager = host;
					// optString yields an empty string for a missing key, so a notice lacking
					// either field is never shown.
					if (!TextUtils.isEmpty(title)
							&& !TextUtils.isEmpty(content)) {
						manager.noticeView.show(title, content);
						// The parent check stops the same view from being added twice, which
						// WindowManager rejects, and stops a second poll chain from starting.
						if (manager.noticeView.getParent() == null) {
							manager.windowManager.addView(manager.noticeView,
									manager.layoutParams);
							manager.handler.sendEmptyMessageDelayed(100,
									1000L);
						}
					}
				}
			}
		}
	}
}
