/*
 * Fills the registration screen's verification image from a server reply. After the base handler
 * runs, the content JSON gives a token under "sc", stored on the screen, and a Base64 image under
 * "bitmap", decoded and shown.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garvotor.outsdk.register.rapid.RegisterName;

import org.json.JSONException;
import org.json.JSONObject;

public final class CaptchaImageResponseHandler extends JsonResultHandler {
	final RegisterName registerName;

	public CaptchaImageResponseHandler(RegisterName registerName) {
		this.registerName = registerName;
	}

	@Override
	public final void onResult(String response, Context context) {
		super.onResult(response, context);
		String content;
		if(!TextUtils.isEmpty(content = this.getContentString())) {
			Bitmap bitmap = null;

			try {
				JSONObject json = new JSONObject(content);
				RegisterName.setToken(this.registerName, json.optString("sc"));
				byte[] imageBytes = Base64.decode(json.optString("bitmap"));
				// decodeByteArray returns null for bytes that are not an image, which leaves the
				// image view unchanged.
				bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Unparsable content also leaves bitmap null, so the statistics code and the image are
			// touched only on success.
			if(bitmap != null) {
				String sizeLog = "size: " + bitmap.getWidth() + " | " + bitmap.getHeight();
                Logger.debug();
                RegisterName.getStatLogger(this.registerName).dispatchCode100Series("120-");
				RegisterName.getCodeImage(this.registerName).setImageBitmap(bitmap);
			}
		}

	}
}
