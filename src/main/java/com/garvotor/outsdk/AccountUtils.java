/*
 * Static helpers for the login SDK. They classify a user name as email, mobile number or other,
 * check whether a package is installed, and read a version code from an installed package's
 * manifest meta-data. They also verify that a service package is signed with an expected key. For
 * that check, the intent is resolved to services, and each service's owning UID is searched for
 * the wanted package name. The MD5 of each of that package's certificate public keys, as uppercase
 * hex, is then compared case-insensitively with the expected value.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.regex.Pattern;

public final class AccountUtils {

    /**
     * 根据用户名的合法性，判断用户名类型
     * 
     * @param str
     * @return
     */
    public static int checkAccountType(String str) {
        // The default 4 covers anything that is neither email (1) nor mobile (2). Pattern.matches
        // needs the whole string to match, so "13812345678" (1 followed by ten digits) gives 2
        // while "138123456789" gives 4.
        int accountType = 4;

        String emailRegex = "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$";
        String mobileRegex = "^1\\d{10}";
        if (Pattern.matches(emailRegex, str)) {
            accountType = 1;
        } else if (Pattern.matches(mobileRegex, str)) {
            accountType = 2;
        }

        return accountType;
    }

    /**
     * 16进制表示的字符
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * 计算byte数组的MD5，并以大写16进制字符串返回
     * 
     * @param b byte[]
     * @return MD5字符串，失败时为null
     */
    private static String md5Hex(byte[] b) {
        // Stays null if the MD5 algorithm is unavailable, and the caller then stores a null key.
        String md5Hex = null;

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(b);
            byte[] md5Bytes = md5.digest();
            StringBuilder hexValue = new StringBuilder(md5Bytes.length * 2);
            for (int i = 0; i < md5Bytes.length; i++) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 becomes 255,
                // whose nibbles 15 and 15 map to "FF". Each byte gives two characters, so a
                // 16-byte digest yields 32 characters.
                int val = md5Bytes[i] & 0xff;
                hexValue.append(HEX_DIGITS[(val & 0xf0) >>> 4]);
                hexValue.append(HEX_DIGITS[val & 0xf]);
            }
            md5Hex = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Hex;
    }

    /**
     * 是否已安装360账号
     * 
     * @param context
     * @return
     */
    public static boolean isAccountCenterInstalled(Context context) {
        return isPackageInstalled(context, "com.qihoo.accountcenter");
    }

    /**
     * 判断签名是否合法
     * 
     * @param mContext
     * @param intent
     * @param packagename
     * @param legalPublicKey 签名公钥
     * @return
     */
    public static boolean hasLegalPublicKey(Context mContext, Intent intent,
            String packagename, String legalPublicKey) {
        // Only packages that own a service matching the intent are considered, so the package must
        // both export such a service and carry a key whose MD5 equals legalPublicKey.
        PackageManager pm = mContext.getPackageManager();
        List list = pm.queryIntentServices(intent, 0);
        String[] keys = getPackageSignatures(pm, list, packagename);
        if (keys != null) {
            // One matching certificate is enough, and case is ignored, so a lowercase expected
            // value still matches the uppercase digest.
            for (int i = keys.length - 1; i >= 0; i--) {
                if (legalPublicKey.equalsIgnoreCase(keys[i])) {
                    String string = "foundLegalPublicKey=" + legalPublicKey;
					Logger.log();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断包名是否安装
     * 
     * @param mContext
     * @param packageName
     * @return boolean
     */
    private static boolean isPackageInstalled(Context mContext,
            String packageName) {
        PackageManager mPackageManager = mContext.getPackageManager();
        PackageInfo mPackageInfo = null;
        try {
            // An absent package throws NameNotFoundException, which leaves mPackageInfo null and
            // the result false.
            mPackageInfo = mPackageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            String string = packageName + "包名找不到";
            Logger.log();
        }
        boolean isinstalled = false;
        if (mPackageInfo != null) {
            String string = packageName + "已安装!!";
            Logger.log();
            isinstalled = true;
        }
        return isinstalled;
    }

    /**
     * 根据service列表和包名，得到该包签名公钥的MD5
     * 
     * @param pm
     * @param list
     * @param packageName
     * @return
     */
    private static String[] getPackageSignatures(PackageManager pm, List list,
            String packageName) {
        // Set only when a resolved service's UID owns a package with the wanted name; it keeps the
        // caller's spelling, since the comparison ignores case.
        String packagename = null;
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                ResolveInfo resolveinfo = (ResolveInfo) list.get(i);
                int uid = resolveinfo.serviceInfo.applicationInfo.uid;
                // A shared UID can own several packages, so every package of that UID is checked,
                // not only the service's own.
                String apps[] = pm.getPackagesForUid(uid);
                if (apps != null) {
                    for (int j = apps.length - 1; j >= 0; j--) {
                        String string = "package" + i + "|" + j + "=" + apps[j];
                        Logger.log();
                        if (packageName.equalsIgnoreCase(apps[j])) {
                            packagename = packageName;
                            string = "包名匹配:" + packagename;
                            Logger.log();
                            break;
                        }
                    }
                }
                // Stops the outer scan at the first match.
                if (packagename != null) {
                    break;
                }
            }
        }
        String keys[] = null;
        // Without a match keys stays null, which hasLegalPublicKey treats as not legal.
        if (!TextUtils.isEmpty(packagename)) {
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(packagename,
                        PackageManager.GET_SIGNATURES);
                final CertificateFactory c = CertificateFactory
                        .getInstance("X.509");
                // One key per signing certificate, in the order the package manager returns them.
                keys = new String[pi.signatures.length];
                for (int i = 0; i < keys.length; i++) {
                    final byte[] cert = pi.signatures[i].toByteArray();
                    final InputStream input = new ByteArrayInputStream(cert);
                    X509Certificate c2 = null;
                    c2 = (X509Certificate) c.generateCertificate(input);
                    // Only the encoded public key is hashed, not the whole certificate, so the
                    // value depends on the key pair alone.
                    keys[i] = md5Hex(c2.getPublicKey().getEncoded());
                }
            } catch (PackageManager.NameNotFoundException e) {
                String string = packagename + "包名找不到";
                Logger.log();
            } catch (CertificateException e) {
                e.printStackTrace();
            }
        }
        return keys;
    }

    /**
     * 得到AppStore中账号服务的版本号
     * @param context
     * @return
     */
    public static int getAppstoreVersionCode(Context context) {
        // Stays -1 when the package is absent, has no meta-data or lacks
        // ACCOUNT_SERVICE_VERSION_CODE, or when any other exception occurs.
        int versionCode = -1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo mPackageInfo = pm.getPackageInfo("com.qihoo.appstore",
                    PackageManager.GET_META_DATA);
            if (mPackageInfo != null && mPackageInfo.applicationInfo != null && mPackageInfo.applicationInfo.metaData != null) {
                // 获取应用程序的AndroidManifest.xml文件里面的<meta-data>
                versionCode = mPackageInfo.applicationInfo.metaData.getInt("ACCOUNT_SERVICE_VERSION_CODE",
                        -1);
            }
        } catch (PackageManager.NameNotFoundException e) {
        	Logger.log();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
