// Stand-in for thirdpatry.elvishew.xlog.flattener.ClassicFlattener: "time level/tag: message".
package thirdpatry.elvishew.xlog.flattener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicFlattener implements Flattener {
    private static final String LEVELS = "??VDIWEA";

    @Override
    public CharSequence flatten(long timeMillis, int logLevel, String tag, String message) {
        char level = logLevel >= 0 && logLevel < LEVELS.length() ? LEVELS.charAt(logLevel) : '?';
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis))
                + " " + level + "/" + tag + ": " + message;
    }
}
