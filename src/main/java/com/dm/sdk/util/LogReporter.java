/*
 * Builds LogInfo records, sends them through PlatformSdk's reporter, and keeps SDK crashes on disk
 * until they can be sent. registerCrashHandler places itself in front of the existing default
 * handler and appends matching crashes to the AdFiles error log file. uploadSavedErrorLogs later
 * reads that file on a background thread, uploads its text as one ERROR record, and deletes the
 * file once the upload completes. The single-record upload methods wrap their argument in a list
 * and end in uploadLogs.
 */
package com.dm.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.dm.sdk.common.core.PlatformSdk;
import com.dm.sdk.common.proto.DMLog;
import com.dm.sdk.http.CompletionCallback;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/** 日志上报工具类。
    <p>构建日志信息并通过 PlatformSdk 上报，
    并注册全局崩溃处理器，将 SDK 相关崩溃保存到本地。 */
public class LogReporter {

    /**
     * 构建错误日志记录。
     */
    public static DMLog.LogInfo buildErrorLog(String module, String msg) {
        return buildLogInfo(DMLog.LogLevel.ERROR, module, msg);
    }

    /**
     * 构建日志信息。
     */
    public static DMLog.LogInfo buildInfoLog(String module, String msg) {
        return buildLogInfo(DMLog.LogLevel.INFO, module, msg);
    }

    /**
     * 构建日志记录。
     */
    public static DMLog.LogInfo buildLogInfo(DMLog.LogLevel logLevel, String module, String msg) {
        // Every record is typed RUNNING and stamped with the current wall-clock time in
        // milliseconds; only level, module and message come from the caller.
        DMLog.LogInfo.Builder newBuilder = DMLog.LogInfo.newBuilder();
        newBuilder.setLevel(logLevel);
        newBuilder.setType(DMLog.LogType.RUNNING);
        newBuilder.setLogTime(System.currentTimeMillis());
        newBuilder.setModule(module);
        newBuilder.setMsg(msg);
        return newBuilder.build();
    }

    /**
     * 注册全局崩溃处理器。
     */
    public static void registerCrashHandler(final Context context) {
        // The previous handler is captured before the replacement so it can still be called.
        // Calling this method twice wraps the first wrapper, and a matching crash is then written
        // and reported twice.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable th) {
                if (th != null) {
                    String message = th.getMessage();
                    // Filtering looks at the throwable's message, not its stack trace: a crash is
                    // kept only when the message is non-empty and mentions com.dm.sdk but not
                    // com.dm.sdk.demo.
                    if (!TextUtils.isEmpty(message) && !message.contains("com.dm.sdk.demo") && message.contains("com.dm.sdk")) {
                        String str = "\n" + com.dm.sdk.util.PlatformUtils.getCurrentTime() + ":\n";
                        StringWriter stringWriter = new StringWriter();
                        th.printStackTrace(new PrintWriter(stringWriter));
                        String str2 = str + message + "\n" + stringWriter.toString();
                        Logger.logPlatformError("全局监测到奔溃异常 : " + str2);
                        // The crash is written to the file and reported before the previous
                        // handler runs, because on Android that handler normally ends the process.
                        AdFiles.appendLine(AdFiles.getErrorLogFile(context), str2);
                        PlatformSdk.getReporter().onCrash();
                        PlatformSdk.getController().onCrash();
                    }
                    // Every non-null throwable, whether it matched or not, is passed on to the
                    // previous handler if one existed.
                    if (defaultUncaughtExceptionHandler != null) {
                        defaultUncaughtExceptionHandler.uncaughtException(thread, th);
                    }
                }
            }
        });
    }

    /**
     * 上报日志。
     */
    public static void uploadLog(DMLog.LogInfo logInfo) {
        uploadLog(logInfo, null);
    }

    /**
     * 上报日志。
     */
    public static void uploadLog(DMLog.LogInfo logInfo, CompletionCallback completionCallback) {
        // logVerbose prints nothing, but logInfo.toString() is still evaluated on each call.
        Logger.logVerbose("开始上报日志 : " + logInfo.toString());
        List<DMLog.LogInfo> arrayList = new ArrayList<>();
        arrayList.add(logInfo);
        uploadLogs(arrayList, completionCallback);
    }

    /**
     * 上报日志列表。
     */
    public static void uploadLogs(List<DMLog.LogInfo> list, CompletionCallback completionCallback) {
        PlatformSdk.getReporter().uploadLogs(list, completionCallback);
    }

    /**
     * 上报保存的错误日志。
     */
    public static void uploadSavedErrorLogs(final Context context) {
        // The file is read on a new thread so that disk I/O stays off the caller's thread. The
        // whole file goes up as one record with module AndroidException. It is deleted only in
        // onComplete, so if that is never called the file stays and the next call sends it again,
        // together with any lines appended since.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File errorLogFile = AdFiles.getErrorLogFile(context);
                if (errorLogFile.exists()) {
                    String readFile = AdFiles.readFile(errorLogFile);
                    Logger.logPlatformError("本地保存的错误日志 : " + readFile);
                    if (!TextUtils.isEmpty(readFile)) {
                        uploadLog(buildErrorLog("AndroidException", readFile), new CompletionCallback() {
                            @Override
                            public void onComplete() {
                                Logger.logPlatformError("错误日志上传成功,开始删除");
                                if (errorLogFile != null && errorLogFile.exists()) {
                                    errorLogFile.delete();
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }
}
