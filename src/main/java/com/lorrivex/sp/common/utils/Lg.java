/*
 * Wraps android.util.Log so that every d, i, w and e call can also be appended to a text file on
 * the SD card. The file is opened once, in the static block when the class loads, and only if
 * OUTPUT_TO_FILE is true at that moment. Each log call then formats a line, writes and flushes it
 * through the shared PrintWriter, and forwards to Log, returning its result.
 */
package com.lorrivex.sp.common.utils;

import android.os.Process;
import android.util.Log;

import com.lorrivex.sp.common.constant.FinalConstant;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * @describe 增加日志打印和文件写入
 */
public class Lg {
    private static final String D = "DEBUG";
    private static final String I = "INFO";
    private static final String W = "WARN";
    private static final String E = "ERROR";
    /**
     * Read both by the static block and by print; the file writer exists only if this was true
     * when the class loaded.
     */
    private static boolean OUTPUT_TO_FILE = false;
    /**
     * Directory under the SD path, that is getSDPath() + "/com.lorrivex.sp".
     */
    private static String path = FileUtils.getSDPath()
                                + FinalConstant.SD_PATH;
    private static String fileName =  FinalConstant.FILENAME;
    private static String extension = "txt";

    private static File file = null;
    private static FileWriter fw  = null;
    private static PrintWriter writer = null;

    /**
     * 将日志打印写入文件
     */
    static {
        if (OUTPUT_TO_FILE) {
            File filePath = new File(path);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            // A new file per class load: "mcts" plus a yyyyMMddHHmmss timestamp and ".txt", so
            // mcts followed by 14 digits, then .txt.
            file = new File(path, fileName+DateUtils.getNowDate("yyyyMMddHHmmss")+"."+extension);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                // Append mode, so if a file with the same second-resolution name already exists,
                // its content is kept.
                fw = new FileWriter(file, true);
                writer = new PrintWriter(fw);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Send a {@link android.util.Log#DEBUG} log message.
     * 
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int d(String tag, String msg) {
        Lg.print(D, tag, msg);
        return Log.d(tag, msg);
    }

    /**
     * Send an {@link android.util.Log#INFO} log message.
     * 
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int i(String tag, String msg) {
        Lg.print(I, tag, msg);
        return Log.i(tag, msg);
    }

    /**
     * Send a {@link android.util.Log#WARN} log message.
     * 
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int w(String tag, String msg) {
        Lg.print(W, tag, msg);
        return Log.w(tag, msg);
    }

    /**
     * Send an {@link android.util.Log#ERROR} log message.
     * 
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static int e(String tag, String msg) {
        Lg.print(E, tag, msg);
        return Log.e(tag, msg);
    }
    
    private static void print(String level, String tag, String msg) {
        if (OUTPUT_TO_FILE) {
            // Line layout: [LEVEL][MM-dd HH:mm:ss.SSS][pid][tid][tag] message, each line ending
            // with a newline.
            print("[" + level + "][" + DateUtils.getNowDate("MM-dd HH:mm:ss.SSS") + "][" + Process.myPid()  + "]["+ Process.myTid() + "][" + tag + "] " + msg + "\n");
        }
    }

    private static void print(String string) {
        writer.print(string);
        // Flushed after every line so that entries reach the file even though the writer is never
        // closed.
        writer.flush();
    }
}
