/*
 * Singleton that becomes the process-wide default handler for uncaught exceptions once init is
 * called, remembering whichever handler was installed before it. When a thread dies with an
 * exception, the stack trace is written into a string and logged through SLF4J. The exception is
 * then passed on to the remembered handler.
 */
package com.quarilia.mit_atrade.commons.util;

import android.content.Context;
import android.os.Environment;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 全局异常捕捉处理
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final Logger LOG = LoggerFactory.getLogger("logtest");
    private static CrashHandler INSTANCE = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化全局捕捉
     *
     * @param context
     */
    public final void init(Context context) {
        this.context = context;
        // The previous default must be read before it is replaced. init should run only once: a
        // second call would store this instance as its own predecessor, and uncaughtException
        // would keep calling itself.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 记录异常
     *
     * @param ex
     * @return 是否已处理
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        StringWriter buff = new StringWriter();
        PrintWriter errors = new PrintWriter(buff);
        ex.printStackTrace(errors);
        Throwable ourCause = ex.getCause();
        // Walks getCause until it returns null, printing each cause in the chain in turn below the
        // top-level trace.
        while (ourCause != null) {
            ourCause.printStackTrace(errors);
            ourCause = ourCause.getCause();
        }
        errors.close();
        String errorString = buff.toString();
        // The full trace is logged only while external storage reports mounted; otherwise only a
        // fixed message is logged and the trace is dropped.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            LOG.error("logtest-->{}", errorString);
        } else {

            LOG.error("logtest-->{}", "没有SD卡");
        }

        return true;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        // After logging, the saved default handler always runs so the crashed process is terminated.
        handleException(ex);
        // With no earlier default handler recorded, the exception is only logged.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }
}
