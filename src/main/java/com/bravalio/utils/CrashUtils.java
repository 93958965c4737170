package com.bravalio.utils;

import com.bravalio.platform.android.log.CrashHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash capture of the game's Android side: every uncaught exception is written as a report
 * into the dump folder before the process goes on to its usual crash handling.
 */
public class CrashUtils {

    /**
     * Writes each uncaught exception of the process to dumpDir/crash_&lt;time&gt;.txt, as the
     * report CrashHandler makes (device header and stack trace), then hands it on to the
     * handler that was installed before.
     */
    public static void initbreakpad(String dumpDir) {
        final File dir = new File(dumpDir);
        if (!dir.exists()) {
            // The folder is made here, not at crash time; if mkdirs fails, writeDump fails
            // silently.
            dir.mkdirs();
        }
        // Taken before replacing it so the crash still reaches the earlier handler; calling this
        // twice chains both, writing two reports per crash.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // The report is written before the earlier handler runs.
                writeDump(dir, CrashHandler.getInstance().getExceptionAllInfo(t, e));
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    private static void writeDump(File dir, String report) {
        // Millisecond stamp in Locale.US digits; two crashes in the same millisecond share one
        // name and the later replaces the earlier.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        OutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, "crash_" + time + ".txt"));
            out.write(report.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // the process is going down; nothing else can take the report
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                    // nothing left to release
                }
            }
        }
    }
}
