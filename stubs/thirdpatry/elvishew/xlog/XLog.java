// Stand-in for thirdpatry.elvishew.xlog.XLog (a modified copy of the xLog logger): logs to the printers given.
package thirdpatry.elvishew.xlog;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

import thirdpatry.elvishew.xlog.printer.Printer;

public class XLog {
    private static volatile LogConfiguration sConfig = new LogConfiguration.Builder().build();
    private static final CopyOnWriteArrayList<Printer> sPrinters = new CopyOnWriteArrayList<>();

    public static void init(LogConfiguration config, Printer... printers) {
        sConfig = config;
        sPrinters.clear();
        addPrinters(printers);
    }

    public static void addPrinters(Printer... printers) {
        for (Printer p : printers) {
            if (p != null && !sPrinters.contains(p)) {
                sPrinters.add(p);
            }
        }
    }

    public static void v(String msg, String tag, int line) { log(Log.VERBOSE, msg, tag, line); }
    public static void d(String msg, String tag, int line) { log(Log.DEBUG, msg, tag, line); }
    public static void i(String msg, String tag, int line) { log(Log.INFO, msg, tag, line); }
    public static void w(String msg, String tag, int line) { log(Log.WARN, msg, tag, line); }
    public static void e(String msg, String tag, int line) { log(Log.ERROR, msg, tag, line); }

    private static void log(int level, String msg, String tag, int line) {
        LogConfiguration config = sConfig;
        if (level < config.logLevel) {
            return;
        }
        String text = "[" + tag + ":" + line + "] " + msg;
        for (Printer p : sPrinters) {
            p.println(level, config.tag, text);
        }
    }
}
