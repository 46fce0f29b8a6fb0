/*
 * Holds a context, a path and an intent, and offers a static copy of one asset file to a file
 * path, returning whether the copy finished.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetCopier {

    public String path;

    private Intent intent = null;
    public Context context = null;

    public AssetCopier(Context c, String path, Intent intent) {
        this.context = c;
        this.intent = intent;
        this.path = path;
    }

    public static boolean copyAsset(Context context, String srcPath,
            String dstPath) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(srcPath);
            // Any existing file at dstPath is deleted and recreated first, so old content is never
            // kept. If the parent directory does not exist, createNewFile throws and the result is
            // false.
            File outFile = new File(dstPath);
            outFile.delete();
            outFile.createNewFile();
            fos = new FileOutputStream(outFile);
            byte[] bytes = new byte[4096];
            int count;
            // read returns -1 at end of stream; data moves in chunks of up to 4096 bytes.
            while ((count = is.read(bytes)) > 0) {
                fos.write(bytes, 0, count);
            }
            fos.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether or not the copy succeeded; a failed close is only
            // logged and does not change the returned value.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
