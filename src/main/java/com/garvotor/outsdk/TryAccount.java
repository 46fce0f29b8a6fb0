/*
 * Holds one trial account and reads two JSON shapes: the cached form that toJson writes, read back
 * by the one-argument constructor, and the service reply read by the (String, byte) constructor.
 * loaded turns true only after every required key has been read, so callers use it to tell a
 * usable account from an empty one. equals compares name, id, tryId and the registered flag.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TryAccount {
	public String name;
	public String id;
	private String isRegister;
	public String tryId;
	public String account;
	
	/**
	 * 是否加载成功
	 */
	public boolean loaded = false;
	
	public TryAccount() {
		name = null;
		id = null;
		isRegister = null;
		tryId = null;
		account = null;
	}
	
	public TryAccount(String cacheInfo) {
		//如果是空,直接赋值为null
		if (!TextUtils.isEmpty(cacheInfo)) {
			try {
				JSONObject jo = new JSONObject(cacheInfo);
				
				// getString throws on any missing key, leaving loaded false, though fields read
				// before the failure keep their values.
				name = jo.getString("name");
				id = jo.getString("id");
				isRegister = jo.getString("is_register");
				tryId = jo.getString("tryid");
				account = null;
				
				loaded = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	//解析client获取的试玩账号
	public TryAccount(String rawJson, byte unused) {
		boolean flag = TextUtils.isEmpty(rawJson);
		try {
			if (!flag) {
				JSONObject jsonObject = new JSONObject(rawJson);
				
				name = jsonObject.getString("account");
				id = jsonObject.getString("qid");
				isRegister = jsonObject.getString("is_register");
				
				String istry = jsonObject.getString("is_try");
				// account keeps the name unless is_try is exactly "yes"; a trial account leaves it
				// null.
				if ("yes".equals(istry)) {
					account = null;
				} else {
					account = name;
				}
				// optString gives an empty string instead of throwing when qt is absent, so qt is
				// optional while account, qid, is_register and is_try are required.
				tryId = jsonObject.optString("qt");
				
				loaded = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 转换成字符串
	 */
	public final String toJson() {
		String json = null;
		try {
			JSONObject jo = new JSONObject();
			jo.put("name", name);
			jo.put("id", id);
			jo.put("is_register", isRegister);
			jo.put("tryid", tryId);
			json = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 获取是否已被注册的标志
	 */
	public final boolean isRegistered() {
		return "yes".equals(isRegister);
	}
	
	@Override
	public final boolean equals(Object o) {
		if (o != null && o instanceof TryAccount) {
			TryAccount other = (TryAccount) o;
			if (!other.name.equals(name))
                return false;
            if (!other.id.equals(id))
                return false;
            if (!other.tryId.equals(tryId))
                return false;
            if (other.isRegistered() != isRegistered())
                return false;
            return true;
		}
		return false;
	}
}
