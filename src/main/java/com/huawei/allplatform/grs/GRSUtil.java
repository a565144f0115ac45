/*
 * Copies bundled asset folders into the app's cache directories once per given version string,
 * then publishes the resulting paths through public static fields for other code to read. init
 * asks updateDataDataFiles whether a copy is needed and runs the copies through the recursive
 * copyAssetsToDst. It records the version in shared preferences only when the grs, ha and
 * websocket copies all succeed, and it sets the path fields on every call regardless of outcome.
 * The singleton instance holds no state of its own; shared state lives in the static fields and
 * the preference file.
 */
package com.huawei.allplatform.grs;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.allplatform.utils.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GRSUtil {
    private static final String          TAG                = "GRSUtil";
    private static GRSUtil               mInstance          = null;
    /**
     * Preference file and key under which the version of the last successful copy is stored.
     */
    public static String                 grsPrefName        = "grs_pref";
    public static String                 copyVersionKey     = "version";

    /**
     * These path fields stay at their initial values until init runs, and init assigns them even
     * when a copy fails.
     */
    public static String                 grsInRootPath      = "";
    public static String                 caInFilePath       = "";
    public static String                 haInFilePath       = "";
    public static String                 aiModelFilePath    = "";

    private GRSUtil() {
    }

    public synchronized static GRSUtil getInstance() {
        if (mInstance == null) {
            mInstance = new GRSUtil();
        }
        return mInstance;
    }

    public boolean init(Context context, String version) throws IOException,
            Exception {

        Logger.i(TAG, "init: rev version :" + version);

        String dataPath = context.getCacheDir().getCanonicalPath();
        String haDstPath = dataPath + "/ha";
        String grsDstPath = dataPath + "/nk-grs";
        String caDstPath = dataPath + "/websocket";

        String aiModelPath = context.getExternalCacheDir() + "/aimodel";

        // This path points into the copied websocket folder; its existence is never checked.
        String caInFile = caDstPath + "/012-DigiCert-Global-Root-CA.cer";

        SharedPreferences sharedPreferences = context.getSharedPreferences(grsPrefName, Context.MODE_PRIVATE);
        boolean grsCopyRet = true;
        boolean haCopyRet = true;
        boolean caCopyRet = true;

        boolean isFileMiss = updateDataDataFiles(sharedPreferences, version, grsDstPath, caDstPath, haDstPath
                , aiModelPath);
        if (!isFileMiss) {
            Logger.d(TAG, "no need to copy data data files");
        } else {
            Logger.d(TAG, "start copy grsFiles");
            // copyAllAssets places the asset folder nk-grs at dataPath + "/nk-grs", which is
            // grsDstPath.
            grsCopyRet = copyAllAssets(context, dataPath);
            Logger.d(TAG, "copy grsFiles ok:" + grsCopyRet);
            Logger.d(TAG, "start copy haFiles");
            haCopyRet = copyAllHaAssets(context, haDstPath);
            Logger.d(TAG, "copy haFiles ok:" + haCopyRet);
            Logger.d(TAG, "start copy caFile");
            caCopyRet = copyAssetsToDst(context, "websocket", caDstPath);
            Logger.d(TAG, " copy caFile ok:" + caCopyRet);
            Logger.d(TAG, "start copy aiModelFile");
            // The ai model result is only logged; it affects neither the stored version nor the
            // return value, but a missing aimodel directory still forces a full recopy on the next
            // init.
            boolean aiModelCopy = copyAssetsToDst(context, "aimodel", aiModelPath);
            Logger.d(TAG, " copy aiModelFile ok:" + aiModelCopy);

        }

        // Because the version is saved only after success, a failed copy leaves the old value
        // stored, so the next init finds a mismatch and retries. apply writes asynchronously.
        if (grsCopyRet && caCopyRet && haCopyRet) {
            Logger.i(TAG, "init: put version :" + version);
            sharedPreferences.edit().putString(copyVersionKey, version).apply();
            Logger.i(TAG, "init: putString :");

        }

        grsInRootPath = grsDstPath;
        caInFilePath = caInFile;
        haInFilePath = haDstPath;
        aiModelFilePath = aiModelPath;

        if (grsCopyRet && caCopyRet && haCopyRet) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns true, meaning a copy is needed, when any of the four directories is missing, when
     * prefs are null or when the stored version differs from version; only existence is checked,
     * not contents.
     */
    private boolean updateDataDataFiles(SharedPreferences sharedPreferences, String version, String grsDstPath
            , String caDstPath, String haInFilePath, String aiModelPath) {
        File file = new File(grsDstPath);
        File caFile = new File(caDstPath);

        File haFile = new File(haInFilePath);
        File aiFile = new File(aiModelPath);

        if (!(file.exists() && caFile.exists() && haFile.exists() && aiFile.exists())) {
            Logger.i(TAG, "has one file not exit ,copy to data/data");
            return true;
        } else {
            if (sharedPreferences != null) {
                String getVersion = sharedPreferences.getString(copyVersionKey, "");
                Logger.i(TAG, "updateDataDataFiles  get version :" + getVersion);
                if (!getVersion.equals(version)) {
                    Logger.i(TAG, "sdkVersion have changed, copy assets change to data/data");
                    return true;
                } else {
                    return false;
                }

            } else {
                Logger.i(TAG, "exception return true to copy");
                return true;
            }

        }

    }

    private boolean copyAllAssets(Context context, String grsDstDir) {
        return copyAssetsToDst(context, "nk-grs", grsDstDir + "/nk-grs");
    }

    private boolean copyAllHaAssets(Context context, String builtinDir) {
        return copyAssetsToDst(context, "ha", builtinDir);
    }

    /**
     * Recursive copy. A non-empty list() result means a directory, which is created and descended
     * into; an empty result is treated as a file and opened. Results of nested calls are combined,
     * so a failure at any level gives false.
     */
    private boolean copyAssetsToDst(Context context, String srcPath, String dstPath) {

        try {
            String[] fileNames = context.getAssets().list(srcPath);
            if (fileNames == null) {
                Logger.e(TAG, "copy grs files failed");
                return false;
            }

            if (fileNames.length > 0) {
                File file = new File(dstPath);
                if (!file.exists()) {
                    // A failed mkdirs is only logged; the child copies then fail when opening
                    // their output and report false.
                    if (!file.mkdirs()) {
                        Logger.w(TAG, "make dir fail");
                    }
                }

                boolean allCopied = true;
                for (String fileName : fileNames) {
                    if (!srcPath.equals("")) {
                        // &= keeps iterating after a failure, so the remaining siblings are still
                        // copied before false is returned.
                        allCopied &= copyAssetsToDst(context, srcPath + "/" + fileName, dstPath + "/" + fileName);
                    } else {
                        allCopied &= copyAssetsToDst(context, fileName, dstPath + "/" + fileName);
                    }
                }
                if (!allCopied) {
                    return false;
                }
            } else {
                // Streams the asset in chunks of up to 1024 bytes, replacing any existing file at
                // dstPath.
                InputStream inputStream = context.getAssets().open(srcPath);
                File file = new File(dstPath);
                FileOutputStream fos = new FileOutputStream(file);
                int len = -1;
                byte[] buffer = new byte[1024];
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                inputStream.close();
                fos.close();
            }
            return true;
        } catch (Exception e) {
            Logger.w(TAG, "copyAssetsToDst exception:%s", e);
            return false;
        }
    }

}
