// Stand-in for thirdpatry.elvishew.xlog.flattener.Flattener: turns one log entry into a line.
package thirdpatry.elvishew.xlog.flattener;

public interface Flattener {
    CharSequence flatten(long timeMillis, int logLevel, String tag, String message);
}
