package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlipayUpdater {
    public Context context = null;
    public Intent intent = null;
    Handler handler = null;
    String payType = null;
    Handler updateHandler = new InstallDialogHandler(this);
    PaymentRouter helper = null;
    PayCallback listener = null;

    public AlipayUpdater(Context paramContext, Intent paramIntent,
            Handler paramHandler, String paramString) {
        this.context = paramContext;
        this.intent = paramIntent;
        this.handler = paramHandler;
        this.payType = paramString;
        this.helper = PaymentRouter.getInstance();
    }

    private JSONObject fetchUpdateInfo(String paramString) {
        JSONObject localJSONObject = null;
        try {
            JSONObject localJSONObject1 = new JSONObject();
            localJSONObject1.put("action", "update");
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put("platform", "android");
            localJSONObject2.put("version", paramString);
            localJSONObject2.put("partner", "");
            localJSONObject1.put("data", localJSONObject2);
            String str = localJSONObject1.toString();
            localJSONObject = sendRequest(str);
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
        return localJSONObject;
    }

    public final String getUpdateUrl(PackageInfo paramPackageInfo) {
        String localJSONObject = null;
        try {
            String str1 = paramPackageInfo.versionName;
            JSONObject localJSONObject1 = fetchUpdateInfo(str1);
            if (localJSONObject1 != null) {
                String str3 = localJSONObject1.getString("needUpdate");
                String str2 = "true";
                if (str3.equalsIgnoreCase(str2)) {
                    localJSONObject = localJSONObject1.getString("updateUrl");
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return localJSONObject;
    }

    public final boolean checkSignature(String paramString1, String paramString2) {
        boolean flag = false;
        try {
            Intent intent = this.intent;
            if (intent != null) {
                intent.getStringExtra("insdk_version");
            }
            BalanceManager localBalanceManager = HttpImageAgentImpl
                    .getInstance(this.context);
            String str1 = paramString1;
            String str2 = paramString2 + ".tmp";
            File downloaded = new File(str2);
            boolean b = localBalanceManager.downloadFile(str1, str2);
            if (b && hasSameSigner(paramString2, str2)) {
                flag = downloaded.renameTo(new File(paramString2));
            }
            if (downloaded.exists()) {
                downloaded.delete();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return flag;
    }

    private boolean hasSameSigner(String currentPath, String newPath) {
        PackageManager pm = this.context.getPackageManager();
        PackageInfo current = pm.getPackageArchiveInfo(currentPath, PackageManager.GET_SIGNATURES);
        PackageInfo update = pm.getPackageArchiveInfo(newPath, PackageManager.GET_SIGNATURES);
        if (current == null || update == null || current.signatures == null
                || update.signatures == null || current.signatures.length == 0
                || current.packageName == null || !current.packageName.equals(update.packageName)) {
            return false;
        }
        return Arrays.equals(current.signatures, update.signatures);
    }

    public static boolean copyAsset(Context ct, String paramString1,
            String paramString2) {
        boolean flag = false;
        InputStream localInputStream = null;
        FileOutputStream localFileOutputStream = null;
        try {
            localInputStream = ct.getAssets().open(paramString1);
            File localFile = new File(paramString2);
            localFile.delete();
            localFile.createNewFile();
            localFileOutputStream = new FileOutputStream(localFile);
            byte[] arrayOfByte = new byte[4096];
            while (true) {
                int i = localInputStream.read(arrayOfByte);
                if (i <= 0) {
                    break;
                }
                int m = i;
                byte[] arrayOfByte2 = arrayOfByte;
                localFileOutputStream.write(arrayOfByte2, 0, m);
            }
            localFileOutputStream.flush();
        } catch (IOException ioe) {
            ioe.printStackTrace();
            return flag;
        } finally {
            if (localFileOutputStream != null) {
                try {
                    localFileOutputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            if (localInputStream != null) {
                try {
                    localInputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        flag = true;
        return flag;
    }

    private JSONObject sendRequest(String value) {
        JSONObject localJSONObject = null;
        try {
            Context context = this.context;
            Intent intent = this.intent;
            if (intent != null) {
                String str2 = intent.getStringExtra("insdk_version");
            }
            BalanceManager localBalanceManager = HttpImageAgentImpl.getInstance(context);
            synchronized (localBalanceManager) {
                String str4 = value;
                String str5 = "https://msp.alipay.com/x.htm";
                String str6 = str5;
                String str3 = localBalanceManager.postRequest(str4, str6);
                String str7 = "sendRequest --> " + str3;
                Logger.log();
                JSONObject localJSONObject2 = new JSONObject(str3);
                localJSONObject = localJSONObject2;
            }
        } catch (Exception localException) {
           localException.printStackTrace();
        }
        return localJSONObject;
    }

}
