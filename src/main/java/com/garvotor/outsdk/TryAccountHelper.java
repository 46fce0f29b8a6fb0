/*
 * Saves, loads and clears trial accounts in preferences under two keys chosen by isClient:
 * localtryaccount for client-created accounts and globaltryaccount for service-fetched ones.
 * Saving writes TryAccount.toJson, or an empty string for an unusable account. Loading rebuilds a
 * TryAccount whose loaded flag is false when the stored value is empty or incomplete. It also
 * builds the trial URL from an appKey and pulls a try_id part out of response cookies.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import org.apache.http.HttpResponse;

/**
 * 试玩账号的辅助功能
 */
public final class TryAccountHelper {

	public static String getTryUrl(String paramString) {
		String regularUrl = null;
		// An empty or null appKey yields a null URL, which the tasks still pass to the service.
		if (!TextUtils.isEmpty(paramString)) {
			try {
				regularUrl = String.format(
						"https://openapi.example/internal/get_mobile_trial_qid.json?client_id=%s&src=mobile.sdk_v1",
						paramString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String message = "getTryUrl=" + regularUrl;
		Logger.debug();
		return regularUrl;
	}

	//解析cookie中的try——id
	public static String parseTryId(HttpResponse response) {
		//从response中获取cookie
		String[] cookies = CookieUtils.extractCookies(response);
		if (cookies != null) {
			// Scans cookies from last to first, and the parts of the matching cookie from last to
			// first; the whole trimmed part is returned, not just its value. Example: "a=1;
			// try_id=abc" gives "try_id=abc".
			int i = cookies.length - 1;
			while (i >= 0) {
				String cookieStr = cookies[i];
				if (!TextUtils.isEmpty(cookieStr)
						&& cookieStr.contains("try_id")) {
					//以;获得参数列表
					String[] kv = cookieStr.split(";");
					if (kv != null) {
						//从末尾开始，查找try_id
						int j = kv.length - 1;
						while (j >= 0) {
							String keyname = kv[j];
							if (!TextUtils.isEmpty(keyname)
									&& keyname.contains("try_id")) {
								String message = "parseTryId=" + keyname;
								Logger.debug();
								return keyname.trim();
							}
							j--;
						}
					}
				}
				i--;
			}
		}
		return null;
	}

	public static void saveTryAccount(Context context, TryAccount tryAccount, boolean isClient) {
		String paramkey = isClient ? "localtryaccount" : "globaltryaccount";
		if (tryAccount != null && tryAccount.loaded) {
			String message = "addOrUpdate=" + tryAccount.toJson();
			Logger.debug();
			PreferencesHelper.putString(context, paramkey, tryAccount.toJson());
		} else {
			// A null or unloaded account empties the slot, so an earlier value does not survive.
			PreferencesHelper.putString(context, paramkey, "");
		}

	}

	//根据qid参数删除数据
	public static void deleteTryAccount(Context context, String qid) {
		deleteIfMatch(context, true, qid);
		deleteIfMatch(context, false, qid);
	}

	//清除试玩账号信息，直接放一个空，覆盖原来的
	public static void clearTryAccount(Context context, boolean isClient) {
		String paramkey = isClient ? "localtryaccount" : "globaltryaccount";
		PreferencesHelper.putString(context, paramkey, "");
	}

	private static void deleteIfMatch(Context context, boolean isClient, String qid) {
		if (!TextUtils.isEmpty(qid)) {
			TryAccount tryAccount = loadTryAccount(context, isClient);
			if (tryAccount.loaded) {
				TryAccount queryTryAccount = loadTryAccount(context, isClient);
				String account = queryTryAccount.id;
				// Only the slot whose stored id equals qid is emptied; an empty qid or an unloaded
				// slot leaves it as it is.
				if (qid.equals(account)) {
					String message = "delete by qid =" + tryAccount.toJson();
					Logger.debug();
					clearTryAccount(context, isClient);
				}
			}
		}
	}

	public static TryAccount loadTryAccount(Context context, boolean isClient) {
		String paramkey = isClient ? "localtryaccount" : "globaltryaccount";
		//判断存储的try_id是client获取的还是服务端获取的
		String query = PreferencesHelper.getString2(context, paramkey);
		String message = "query=" + query;
		Logger.debug();
		return new TryAccount(query);
	}

}
