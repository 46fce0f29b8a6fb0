/*
 * Builds a signed, encrypted passport request URL from a parameter map and an app key. Keys are
 * sorted, the from, v and format entries are added, and the pairs are joined in two ways: with the
 * salt appended, for the signature, and as an ampersand-joined query. The query plus sig is
 * DES-encrypted, Base64-encoded, URL-encoded twice and placed in parad. Null is returned when
 * either input is empty, method is missing, or encoding yields empty text.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class PassportUrlBuilder
{
    public static String buildPassportUrl(Map params, String appKey)
    {
        String url = null;
        if (params != null && params.size() > 0 && appKey != null && appKey.length() > 0)
        {
            TreeMap treemap = new TreeMap(new ParamKeyComparator());
            treemap.putAll(params);
            String method = (String)treemap.get("method");
            if (method != null)
            {
                String keyPart;
                // Only a 32-character key contributes its middle 16 characters (indices 8 to 23);
                // a key of any other length uses the word default.
                if (appKey != null && appKey.length() == 32)
                {
                    keyPart = appKey.substring(8, 24);
                } else
                {
                    keyPart = "default";
                }
                // For example, method UserIntf.login gives a from ending in -1. A method missing
                // from the table appends the text null, because StringBuilder renders a null
                // String that way.
                String from = (new StringBuilder("mpc_open_ms_")).append(keyPart).append("-").append((String)PassportMethodMap.getMethodCodes().get(method)).toString();
                // These entries are added after the caller's entries, so they replace any caller
                // values under the same keys, stay in sorted order, and are included in the
                // signature.
                treemap.put("from", from);
                treemap.put("v", DisplayUtil.getSdkVersion());
                treemap.put("format", "json");
                // Signed text joins the sorted pairs without separators; the query joins them with '&'
                StringBuilder stringbuilder = new StringBuilder();
                String query = "";
                Iterator iterator = treemap.keySet().iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    String key = (String)iterator.next();
                    stringbuilder.append((new StringBuilder(String.valueOf(key))).append("=").append((String)treemap.get(key)).toString());
                    query = (new StringBuilder(String.valueOf(query))).append(key).append("=").append((String)treemap.get(key)).append("&").toString();
                } while (true);
                stringbuilder.append(System.getProperty("outsdk.sign_salt", "YOUR_SIGN_SALT"));
                String encrypted = CryptoUtils.urlEncode(CryptoUtils.urlEncode(CryptoUtils.base64Encode(CryptoUtils.desEncrypt((new StringBuilder(String.valueOf(query))).append("sig=").append(DeviceIdGenerator.hash(stringbuilder.toString())).toString(), System.getProperty("outsdk.des_key", "YOUR_DES_KEY")))));
                if (!TextUtils.isEmpty(encrypted))
                {
                    url = (new StringBuilder("https://accounts.vendor.example/api.php?parad=")).append(encrypted).append("&from=").append(from).toString();
                    (new StringBuilder("passportUrl=")).append(url).toString();
                    Logger.debug();
                    return url;
                }
            }
        }
        return url;
    }
}
