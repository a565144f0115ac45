// Stand-in for thirdpatry.elvishew.xlog.printer.Printer: where log lines go.
package thirdpatry.elvishew.xlog.printer;

public interface Printer {
    void println(int logLevel, String tag, String msg);
}
