/*
 * Captcha reply of the login form: after the base class takes the response, its JSON content gives
 * a token kept on the dialog and a Base64 image for the captcha view.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garvotor.outsdk.login.view.LoginInputDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Captcha reply for the login form: keeps the token (sc) for the next login and shows the image.
 */
public final class LoginResultHandler extends JsonResultHandler {
	final LoginInputDialog dialog;

	public LoginResultHandler(LoginInputDialog loginInputDialog) {
		this.dialog = loginInputDialog;
	}

	@Override
	public final void onResult(String response, Context context) {
		super.onResult(response, context);
		String content = getContentString();
		if (!TextUtils.isEmpty(content)) {
			Bitmap bitmap = null;
			try {
				JSONObject json = new JSONObject(content);
				// Stored before the image is decoded, so the next login sends this token even when
				// no image can be shown.
				LoginInputDialog.setStoredPassword(dialog, json.optString("sc"));
				byte[] imageBytes = Base64.decode(json.optString("bitmap"));
				bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Null when the content isn't JSON or decodeByteArray finds no image; the view then
			// keeps its old picture.
			if (bitmap != null) {
				LoginInputDialog.getCaptchaImage(dialog).setImageBitmap(bitmap);
			}
		}
	}
}
