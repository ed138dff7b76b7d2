/*
 * Provides two logging families. The logDebug, logError and logException methods each check their
 * own flag, build a tag from the calling stack frame, and send the message to logListener when one
 * is set, otherwise to android.util.Log. The verbose, debug, info and error methods check
 * logEnabled, append a timestamped line to a daily file when file logging is on and fileLogLevel
 * allows the level, then print through LogWrapper. initFileLog sets the directory that writeToFile
 * uses, and a shared lock serialises the file appends.
 */
package jd.cdyjy.mommywant.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Logger {
    /**
     * When logListener is set, it replaces the Log output of logDebug, logError and logException
     * entirely.
     */
    public static interface LogListener {
        void onDebug(String tag, String message);

        void onError(String tag, String message);

        void onException(String tag, String message, Throwable e);
    }


    public static class LogWrapper {
        public static void info(String tag, String msg) {
            if (logEnabled) {
                Log.i(tag, msg);
            }
        }

        public static void error(String tag, String msg) {
            if (logEnabled) {
                Log.e(tag, msg);
            }
        }

        public static void errorWithStack(String tag, String msg, Exception e) {
            if (logEnabled) {
                // Prints "exception: [msg]" followed by one line per stack frame, all at error
                // level.
                Log.e(tag, e.toString() + ":  [" + msg + "]");

                StackTraceElement elements[] = e.getStackTrace();
                for (StackTraceElement element : elements) {
                    Log.e(tag, "        at\t " + element.toString());
                }
            }
        }

        public static void debug(String tag, String msg) {
            if (logEnabled) {
                Log.d(tag, msg);
            }
        }

        public static void verbose(String tag, String msg) {
            if (logEnabled) {
                Log.v(tag, msg);
            }
        }
    }


    /**
     * A non-empty tagPrefix is joined to caller tags with ":".
     */
    public static String tagPrefix = "";

    public static boolean debugEnabled = false;
    public static boolean errorEnabled = false;
    public static boolean warnEnabled = false;
    public static boolean infoEnabled = false;
    public static boolean verboseEnabled = false;
    public static boolean traceEnabled = false;
    public static boolean logEnabled = false;

    public static LogListener logListener;

    private static boolean fileLogEnabled = false;
    private static String logDirectory = null;
    /**
     * Each level has a threshold: verbose 1, debug 2, info 3 and error 5, and a message goes to
     * the file when fileLogLevel is at or below it. The default of 2 writes debug, info and error.
     * Setting 3 drops debug from the file.
     */
    public static int fileLogLevel = 2;

    private static Lock fileLock = new ReentrantLock();

    public static StackTraceElement getCallerElement() {
        // Index 4 skips the stack-walking frames, this method and the log method. It therefore
        // names the right caller only when called directly from logDebug, logError or
        // logException.
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String formatCaller(StackTraceElement element) {
        String className = element.getClassName();
        String result = String.format("%s.%s(L:%d)",
                className.substring(className.lastIndexOf(".") + 1),
                element.getMethodName(),
                element.getLineNumber());

        if (!TextUtils.isEmpty(tagPrefix)) {
            result = tagPrefix + ":" + result;
        }

        return result;
    }

    public static void logDebug(String msg) {
        if (debugEnabled) {

            String tag = formatCaller(getCallerElement());

            if (logListener != null) {
                logListener.onDebug(tag, msg);
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void logError(String msg) {
        if (errorEnabled) {

            String tag = formatCaller(getCallerElement());

            if (logListener != null) {
                logListener.onError(tag, msg);
            } else {
                Log.e(tag, msg);
            }
        }
    }

    public static void logException(String msg, Throwable e) {
        if (errorEnabled) {

            String tag = formatCaller(getCallerElement());

            if (logListener != null) {
                logListener.onException(tag, msg, e);
            } else {
                Log.e(tag, msg, e);
            }
        }
    }

    public static void initFileLog(boolean enable, String rootPath, boolean isWipeLastTimeFiles) {
        Logger.fileLogEnabled = enable;
        // The directory is always a "log_mommywant" folder under rootPath and ends with "/".
        logDirectory = rootPath + "/" + "log_mommywant" + "/";

        if (isWipeLastTimeFiles) {
            try {
                String[] cmd = {"rm", "-rf", logDirectory};
                // exec starts the removal as a separate process and does not wait for it to
                // finish.
                Runtime.getRuntime().exec(cmd);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static void verbose(String tag, String msg) {
        if (logEnabled) {
            if (fileLogEnabled && fileLogLevel <= 1) {
                // Nothing is written to the file unless logEnabled is also true.
                writeToFile(buildFileEntry("V", tag, msg));
            }
            LogWrapper.verbose(tag, msg);
        }
    }

    /**
     * Debug line tagged with the calling class and method.
     */
    public static void log(String msg) {
        if (logEnabled) {
            // Index 3 is one lower than in getCallerElement because this call comes one frame
            // shallower.
            debug(formatCaller(Thread.currentThread().getStackTrace()[3]), msg);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (logEnabled) {
            if (fileLogEnabled && fileLogLevel <= 2) {
                writeToFile(buildFileEntry("D", tag, msg));
            }
            LogWrapper.debug(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (logEnabled) {
            if (fileLogEnabled && fileLogLevel <= 3) {
                writeToFile(buildFileEntry("I", tag, msg));
            }
            LogWrapper.info(tag, msg);
        }

    }

    public static void error(String tag, String msg) {

        if (logEnabled) {
            if (fileLogEnabled && fileLogLevel <= 5) {
                writeToFile(buildFileEntry("E", tag, msg));
            }
            LogWrapper.error(tag, msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg,
                                          Throwable throwable) {
        if (logEnabled) {

            if (fileLogEnabled && fileLogLevel <= 5) {
                writeToFile(buildLogEntry("E", tag, msg, throwable));
            }

            // The throwable is wrapped in a new Exception, so the console shows the wrapper's text
            // and the frames of this call site. The file entry above holds the throwable's own
            // frames.
            LogWrapper.errorWithStack(tag, msg, new Exception(throwable));

        }
    }

    private static String buildFileEntry(String level, String tag, String msg) {
        return buildLogEntry(level, tag, msg, null);
    }

    private static String buildLogEntry(String level, String tag, String msg, Throwable throwable) {

        StringBuilder builder = new StringBuilder();
        // An entry looks like "MM-dd HH:mm:ss.SSS: D/Tag(threadId):message", followed by a
        // newline.
        builder.append(getTimestamp()).append(level).append('/').append(tag).append("(").append(Thread.currentThread().getId()).append("):");

        if (throwable != null) {
            builder.append(throwable).append(":").append(msg).append("\n");
            builder.append(formatStackTrace(throwable));
        } else {
            builder.append(msg);
        }


        return builder.append("\n").toString();

    }

    private static void writeToFile(String msg) {

        // All file writes share this lock, so lines from different threads do not interleave. It
        // is released in the finally block.
        fileLock.lock();

        File file;
        File currentFolder = new File(logDirectory);

        if (!currentFolder.exists()) {

            currentFolder.mkdirs();

        }

        // Each local calendar day gets its own file, named after the day of the write.
        file = new File(currentFolder, getLogFileName());

        FileWriter writer = null;

        try {

            if (!file.exists()) {
                file.createNewFile();
            }

            // The file is opened in append mode for each entry and closed afterwards. The extra
            // "\n" follows the entry's own newline, so entries are separated by a blank line.
            writer = new FileWriter(file, true);
            writer.append(msg + "\n");
            writer.flush();

        } catch (IOException e) {
            e.printStackTrace();

        } finally {

            if (writer != null) {

                try {

                    writer.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            fileLock.unlock();
        }

    }

    @SuppressLint("SimpleDateFormat")
    private static String getLogFileName() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return String.format("log-mommywant-%s.log", format.format(new Date()));
    }

    @SuppressLint("SimpleDateFormat")
    private static String getTimestamp() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss.SSS: ");
        return format.format(new Date(System.currentTimeMillis()));
    }

    private static StringBuilder formatStackTrace(Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        if (throwable != null) {

            StackTraceElement[] stackTraceElements = throwable
                    .getStackTrace();

            for (StackTraceElement element : stackTraceElements) {
                // Each frame is written as Class.method(line), one per line.
                builder.append(element.getClassName()).append(".").append(element.getMethodName())
                        .append("(").append(element.getLineNumber()).append(")");
                builder.append("\n");
            }
        }
        return builder;
    }
}
