// Stand-in for thirdpatry.elvishew.xlog.printer.AndroidPrinter: prints to logcat.
package thirdpatry.elvishew.xlog.printer;

import android.util.Log;

public class AndroidPrinter implements Printer {
    @Override
    public void println(int logLevel, String tag, String msg) {
        Log.println(logLevel, tag, msg);
    }
}
