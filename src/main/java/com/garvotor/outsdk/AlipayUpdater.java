/*
 * Checks and refreshes the bundled Alipay plugin APK. UpdateCheckTask calls getUpdateUrl, which
 * posts an update request with the plugin's version and returns updateUrl only when the reply's
 * needUpdate is true. checkSignature downloads that URL to a .tmp file and renames it over the APK
 * only when both archives have the same package name and signatures. updateHandler then shows the
 * install dialog, while helper and listener serve AlipayPayment during the same flow.
 */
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
    /**
     * Bound to the thread that creates this updater; it shows the install dialog when
     * UpdateCheckTask sends message 2.
     */
    Handler updateHandler = new InstallDialogHandler(this);
    /**
     * Shared router instance used to report the payment outcome by payType.
     */
    PaymentRouter helper = null;
    PayCallback listener = null;

    public AlipayUpdater(Context context, Intent intent,
            Handler handler, String payType) {
        this.context = context;
        this.intent = intent;
        this.handler = handler;
        this.payType = payType;
        this.helper = PaymentRouter.getInstance();
    }

    /**
     * Builds {action:"update", data:{platform, version, partner}} and returns the parsed reply, or
     * null when building or sending fails.
     */
    private JSONObject fetchUpdateInfo(String version) {
        JSONObject result = null;
        try {
            JSONObject request = new JSONObject();
            request.put("action", "update");
            JSONObject data = new JSONObject();
            data.put("platform", "android");
            data.put("version", version);
            data.put("partner", "");
            request.put("data", data);
            String requestBody = request.toString();
            result = sendRequest(requestBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the reply is missing, when needUpdate is not "true" ignoring case, or when
     * a key is absent or packageInfo is null, because the thrown exception is caught and logged.
     */
    public final String getUpdateUrl(PackageInfo packageInfo) {
        String updateUrl = null;
        try {
            String versionName = packageInfo.versionName;
            JSONObject updateInfo = fetchUpdateInfo(versionName);
            if (updateInfo != null) {
                String needUpdate = updateInfo.getString("needUpdate");
                String trueText = "true";
                if (needUpdate.equalsIgnoreCase(trueText)) {
                    updateUrl = updateInfo.getString("updateUrl");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateUrl;
    }

    /**
     * Returns true only when the download succeeds, its signer matches the current APK and the
     * rename succeeds; a leftover .tmp file is then deleted.
     */
    public final boolean checkSignature(String updateUrl, String apkPath) {
        boolean flag = false;
        try {
            Intent intent = this.intent;
            if (intent != null) {
                intent.getStringExtra("insdk_version");
            }
            BalanceManager httpAgent = HttpImageAgentImpl
                    .getInstance(this.context);
            String url = updateUrl;
            String tmpPath = apkPath + ".tmp";
            File downloaded = new File(tmpPath);
            boolean downloadOk = httpAgent.downloadFile(url, tmpPath);
            if (downloadOk && hasSameSigner(apkPath, tmpPath)) {
                flag = downloaded.renameTo(new File(apkPath));
            }
            if (downloaded.exists()) {
                downloaded.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Both archives must parse and carry signatures, with the same package name; Arrays.equals
     * then compares the signature arrays element by element, in order.
     */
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

    /**
     * Replaces destPath with the asset's bytes, copying 4096 at a time. Returns false on any
     * IOException, and both streams are closed in finally either way.
     */
    public static boolean copyAsset(Context ct, String assetName,
            String destPath) {
        boolean flag = false;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            input = ct.getAssets().open(assetName);
            File destFile = new File(destPath);
            destFile.delete();
            destFile.createNewFile();
            output = new FileOutputStream(destFile);
            byte[] buffer = new byte[4096];
            while (true) {
                int i = input.read(buffer);
                // read returns -1 at the end of the stream; a 0 also ends the loop.
                if (i <= 0) {
                    break;
                }
                int len = i;
                byte[] bytes = buffer;
                output.write(bytes, 0, len);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return flag;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        flag = true;
        return flag;
    }

    /**
     * Posts the body to the fixed update endpoint while holding the agent's lock, so requests from
     * callers that lock the same agent run one at a time. Returns null on any failure, including a
     * reply that is not JSON.
     */
    private JSONObject sendRequest(String body) {
        JSONObject result = null;
        try {
            Context context = this.context;
            Intent intent = this.intent;
            if (intent != null) {
                String insdkVersion = intent.getStringExtra("insdk_version");
            }
            BalanceManager httpAgent = HttpImageAgentImpl.getInstance(context);
            synchronized (httpAgent) {
                String requestBody = body;
                String url = "https://msp.alipay.com/x.htm";
                String requestUrl = url;
                String responseText = httpAgent.postRequest(requestBody, requestUrl);
                String message = "sendRequest --> " + responseText;
                Logger.log();
                JSONObject json = new JSONObject(responseText);
                result = json;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return result;
    }

}
