/*
 * Catches uncaught exceptions and turns each stack trace into a short exception name and a trimmed
 * message, then passes both to ReportManager.reportCrash. init stores the Context. register
 * installs the singleton as the default handler and keeps the previous handler so it can be called
 * next. handleWithCode adds a numeric type prefix and then goes through uncaughtException, which
 * reports, pauses and then passes the crash on. report and parseStack overwrite the parsing state
 * fields on every call.
 */
package mobi.zendanix.tj.core.crash;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import mobi.zendanix.tj.core.report.ReportManager;
import mobi.zendanix.tj.util.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CustomCrashHandler";
    private static final String SEPARATOR = "=";
    /**
     * This is static and set only by init, and report passes it to ReportManager, so init must run
     * before any crash is reported.
     */
    private static Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance = new CrashHandler();
    private String lastStack = "";

    /**
     * This is static and never cleared, and hasCustomCode is never reset either, so after
     * handleWithCode has run once, every later report carries the latest prefix.
     */
    private static String typePrefix = "";
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    private boolean hasCustomCode;

    private CrashHandler() {
        lastStack = "";
        message = "";
        exceptionName = "";
        handling = false;
        hasCustomCode = false;
    }

    public static CrashHandler init(Context c) {
        context = c;
        return instance;
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    private String message = "";
    private String exceptionName = "";

    /**
     * The first crash that has a thread sets this flag and nothing clears it, so later crashes
     * with a thread are dropped without a report.
     */
    private volatile boolean handling = false;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // A null thread, which handleWithCode allows, is reported without the guard and is
            // never passed to the saved default handler.
            if (thread == null) {
                report(ex);
                return;
            }
            synchronized (this) {
                if (handling) {
                    return;
                }
                handling = true;
            }

            report(ex);
            // Waits one second after reporting and before handing the crash to the handler saved
            // by register.
            Thread.sleep(1000);

            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("CustomCrashHandler inner Exception");
        }
    }

    /**
     * 以指定类型上报异常，类型作为前缀加在异常名和堆栈信息前。<br/>
     * <i>thread 为 null 时只上报，不交给默认的异常处理器。</i>
     */
    public synchronized void handleWithCode(Thread thread, Throwable ex, int type) {
        hasCustomCode = true;
        // Type 2 gives the prefix "2=", and a null thread turns it into "!2=".
        typePrefix = type + SEPARATOR;
        if (thread == null) {
            typePrefix = "!" + typePrefix;
        }
        uncaughtException(thread, ex);
    }

    private synchronized void report(Throwable ex) {
        if (ex == null) {
            return;
        }
        lastStack = stackTraceString(ex);

        parseStack(lastStack);

        if (hasCustomCode) {
            exceptionName = typePrefix + exceptionName;
            message = typePrefix + message;
        }

        ReportManager.getInstance(context).reportCrash(exceptionName, message);
    }

    private static final int LINES = 30;

    private void parseStack(String lastStack) {
        try {
            message = "";
            exceptionName = "";

            if (TextUtils.isEmpty(lastStack)) {
                exceptionName = "java.lang.RuntimeException";
                message = "java.lang.RuntimeException";
                return;
            }

            // The first 30 lines are always kept, and if a "Caused by:" line lies past them, that
            // line and up to 29 lines after it are appended too.
            String[] arrStack = lastStack.split("\n");

            if (arrStack == null) {
                exceptionName = "java.lang.RuntimeException";
                message = "java.lang.RuntimeException";
                return;
            }

            boolean find = false;
            int findAt = -1;

            int copyLineCount = Math.min(arrStack.length, LINES);

            for (int i = 0; i < copyLineCount; i++) {
                message += arrStack[i] + "\n";
            }

            for (int i = 0; i < arrStack.length; i++) {
                String line = arrStack[i];
                int mark = line.indexOf("Caused by:");

                if (!find && -1 != mark) {
                    if (i >= copyLineCount) {
                        message += line + "\n";
                    }

                    // the name starts after "Caused by: " and ends with whichever of "Exception"
                    // and "Error" comes first
                    int exception = line.indexOf("Exception");
                    int error = line.indexOf("Error");
                    if (-1 != exception && (-1 == error || exception < error)) {
                        // Skips the 10 characters of "Caused by:" plus one space and cuts after
                        // the 9-letter word. For example, in "Caused by: java.io.IOException: x"
                        // mark is 0 and Exception is at 21, so substring(11, 30) gives
                        // java.io.IOException.
                        exceptionName = line.substring(mark + 1 + 10, exception + 9);
                    } else {
                        if (-1 != error) {
                            // An Error name is cut the same way, ending after its 5 letters, and a
                            // line with neither word keeps everything after the prefix.
                            exceptionName = line.substring(mark + 1 + 10, error + 5);
                        } else {
                            exceptionName = line.substring(mark + 1 + 10);
                        }
                    }
                    findAt = i;
                    find = true;
                }

                if (find && i >= copyLineCount) {
                    if (i > findAt && i < findAt + LINES) {
                        message += line + "\n";
                    }
                }

                // Until a cause is found, every line containing Exception overwrites the name. So
                // the last such line before the first "Caused by:" wins, or the last one in the
                // whole trace if there is no cause, and it is cut right after the word.
                if (!find) {
                    int exception = line.indexOf("Exception");
                    if (-1 != exception) {
                        exceptionName = line.substring(0, exception + 9);
                    }
                }
            }

            if (TextUtils.isEmpty(message)) {
                message = "java.lang.RuntimeException";
            }

            if (message.endsWith("\n")) {
                message = message.substring(0, message.length() - 1);
            }

            if (TextUtils.isEmpty(message)) {
                message = "java.lang.RuntimeException";
            } else {
                // Caps the message at 8 * 1024 = 8192 characters.
                if (message.length() > 8 * 1024) {
                    message = message.substring(0, 8 * 1024);
                }
            }

            if (TextUtils.isEmpty(exceptionName)) {
                exceptionName = "java.lang.RuntimeException";
            } else {
                // A name longer than 100 characters, for example a whole cause line with neither
                // word in it, is replaced by the generic name.
                if (exceptionName.length() > 100) {
                    exceptionName = "java.lang.RuntimeException";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while parsing, such as an out-of-range substring, falls back to the
            // generic name and message.
            exceptionName = "java.lang.RuntimeException";
            message = "java.lang.RuntimeException";
        }
    }

    public void register() {
        // Saves the previous default handler so that uncaughtException can hand crashes on to it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    private String stackTraceOf(Throwable e) {
        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        e.printStackTrace(printWriter);
        printWriter.close();

        Log.e(TAG, info.toString());

        return info.toString();
    }

    private String stackTraceString(Throwable e) {
        return stackTraceOf(e);
    }
}
