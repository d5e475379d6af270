/*
 * Maps the SDK's storage under the app's external files directory into config, image, video,
 * downloadApp and log locations, creating each subdirectory on demand, and adds small file helpers
 * built on them. The config round trip goes through saveConfigAsync, which writes raw bytes on a
 * background thread, and loadLocalConfig, which parses that file and hands the result to the
 * platform singleton. Cache clearing and config saving run on their own threads and return at
 * once, so callers cannot rely on the work being finished when these methods return.
 */
package com.dm.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.proto.Config;
import com.dm.sdk.common.proto.Configuration;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class AdFiles {
    /**
     * Every other path helper resolves against this directory, so changing this sub-path moves
     * config, media, downloads and logs together.
     */
    public static File getBaseDir(Context context){
        return context.getExternalFilesDir("/domob/sdk/ads");
    }

    /**
     * Returns the config file location and creates its parent directory as a side effect; the file
     * itself is not created, so callers such as loadLocalConfig must still check exists().
     */
    public static File getConfigFile(Context context) {
        File baseDir = getBaseDir(context);
        File configDir = new File(baseDir, "config");
        if (!configDir.exists()) {
            configDir.mkdirs();
        }
        File configFile = new File(configDir, "dm_ad_config.txt");
        return configFile;
    }

    public static File getImageDir(Context context) {
        File baseDir = getBaseDir(context);
        File imageDir = new File(baseDir, "image");
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        return imageDir;
    }

    public static File getVideoDir(Context context) {
        File baseDir = getBaseDir(context);
        File videoDir = new File(baseDir, "video");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        return videoDir;
    }

    /**
     * The downloaded-app directory is one of the three that clearCache empties.
     */
    public static File getDownloadDir(Context context) {
        File baseDir = getBaseDir(context);
        File videoDir = new File(baseDir, "downloadApp");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        return videoDir;
    }

    /**
     * Only the directory is created here; appendLine creates the log file on its first write,
     * because it opens the file in append mode.
     */
    public static File getErrorLogFile(Context context) {
        File baseDir = getBaseDir(context);
        File logDir = new File(baseDir, "log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        File configFile = new File(logDir, "dm_error_log.txt");
        return configFile;
    }

    /**
     * The file is only named, not created, and its name is the current time in milliseconds, so
     * two calls in the same millisecond return the same path.
     */
    public static File newVideoFile(Context context) {
        File videoDir = getVideoDir(context);
        String filename = System.currentTimeMillis() + ".mp4";
        File video = new File(videoDir, filename);
        return video;
    }

    /**
     * Expects the config file to hold a serialized ConfigurationResponse, which means the bytes
     * given to saveConfigAsync must be that message. A missing file, or any read or parse failure,
     * is logged and leaves the platform configuration unchanged.
     */
    public static void loadLocalConfig(final Context context){
        FileInputStream fis = null;
        try{
            File localFile = AdFiles.getConfigFile(context);
            if (!localFile.exists()) {
                Logger.logPlatformError("本地配置文件不存在");
                return;
            }

            fis = new FileInputStream(localFile);
            // parseFrom reads the stream to its end, so the whole file must be exactly one
            // message.
            Configuration.ConfigurationResponse resp = Configuration.ConfigurationResponse.parseFrom(fis);
            Config.Configuration configuration = resp.getConfiguration();
            Logger.logWarning("本地配置文件内容 : " + configuration.toString());
            PlatformSdk.getInstance().setConfiguration(configuration);
        }catch (Exception e){
            Logger.logPlatformError("读取本地配置异常 : " + e.toString());
        } finally {
            // Closing in finally releases the file handle on both the success path and the
            // exception path.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                // do nothing.
            }
        }
    }

    /**
     * Adds msg plus a trailing newline to the end of the file and creates the file if it is
     * absent. A null file, or a null or empty msg, is logged and skipped rather than writing a
     * blank line.
     */
    public static void appendLine(File file, String msg){
        if (file == null || TextUtils.isEmpty(msg)){
            Logger.logPlatformError("数据存储异常,文件或msg为空");

            return;
        }

        FileOutputStream fos = null;
        BufferedWriter writer = null;
        try {
            // Append mode keeps the earlier lines; opening with false would truncate the log on
            // every call.
            fos = new FileOutputStream(file, true);
            writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
            writer.write(msg + "\n");
            writer.flush();
        } catch (Exception e) {
            Logger.logPlatformError("写入本地日志异常: " +  e.toString());
        } finally {
            try {
                // Closing the writer also closes fos, so the second close is a no-op; it still
                // matters when the writer was never built.
                if (writer != null) {
                    writer.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                // do nothing.
            }
        }

    }

    /**
     * Returns the file's text with every line ended by "\n", including the last, so content
     * "a\r\nb" comes back as "a\nb\n". A null or missing file gives an empty string, and a read
     * error returns whatever lines were gathered before it.
     */
    public static String readFile(File file) {
        StringBuffer sbuf = new StringBuffer();
        if (file == null || file.exists() == false) {
            Logger.logPlatformError("文件数据读取异常,文件不存在或文件为空");
            return sbuf.toString();
        }
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sbuf.append(line).append("\n");
            }
        } catch (Exception e) {
            Logger.logPlatformError("读取本地日志异常: " + e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // do nothing.
                }
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                // do nothing.
            }
        }
        return sbuf.toString();
    }

    /**
     * Deletes the direct children of filePath on a new background thread and returns immediately.
     * Subdirectories that still hold files stay, because File.delete fails on them; each result is
     * logged, and an empty path, a non-directory or any exception ends the work silently.
     */
    public static void deleteFilesIn(final String filePath){
        com.didiglobal.booster.instrument.ShadowThread.setThreadName(new com.didiglobal.booster.instrument.ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                try {
                    if (!TextUtils.isEmpty(filePath)) {
                        File dir = new File(filePath);
                        if (dir.exists() && dir.isDirectory()) {
                            File[] files = dir.listFiles();
                            // listFiles returns null when the directory cannot be listed, so this
                            // check keeps the loop from throwing.
                            if (files != null && files.length > 0) {
                                for (File file : files) {
                                    boolean deleted = file.delete();
                                    Logger.logVerbose(file.getName() + " 删除结果 : " + deleted);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // do nothing.
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, "\u200bcom.dm.sdk.w.g"), "\u200bcom.dm.sdk.w.g").start();
    }

    /**
     * Empties the video, image and download directories, each on its own thread, so the call
     * returns before any file is removed; the config file and the error log stay in place.
     */
    public static void clearCache(final Context context){
        Logger.logVerbose("开始删除本地缓存文件");
        deleteFilesIn(getVideoDir(context).getPath());
        deleteFilesIn(getImageDir(context).getPath());
        deleteFilesIn(getDownloadDir(context).getPath());
    }

    /**
     * Writes data to the config file on a background thread, so a loadLocalConfig made right after
     * this call may still read the previous contents.
     */
    public static void saveConfigAsync(final Context context, final byte[] data){
        com.didiglobal.booster.instrument.ShadowThread.setThreadName(new com.didiglobal.booster.instrument.ShadowThread(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                FileOutputStream outputStream = null;
                try {
                    File configFile = getConfigFile(context);
                    // false opens the file in truncate mode, so a shorter new config leaves none
                    // of the old bytes behind.
                    outputStream = new FileOutputStream(configFile, false);
                    outputStream.write(data);
                    outputStream.flush();

                    Logger.logWarning("AdConfig 对象已成功写入本地");
                } catch (IOException e) {
                    Logger.logPlatformError("AdConfig 对象写入本地异常 : " + e.toString());
                } finally {
                    try {
                        if (outputStream != null) {
                            outputStream.close();
                        }
                    } catch (Exception ignored) {

                    }
                    NBSRunnableInstrumentation.sufRunMethod(this);
                }
            }
        }, "\u200bcom.dm.sdk.w.g"), "\u200bcom.dm.sdk.w.g").start();
    }
}
