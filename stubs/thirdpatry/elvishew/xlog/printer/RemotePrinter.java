// Stand-in for thirdpatry.elvishew.xlog.printer.RemotePrinter (remote log upload): keeps the room it logs for, uploads nothing.
package thirdpatry.elvishew.xlog.printer;

import android.content.Context;

public class RemotePrinter implements Printer {
    private static final RemotePrinter INSTANCE = new RemotePrinter();
    private String peerId;
    private String roomId;
    private String host;

    public static RemotePrinter getInstance() {
        return INSTANCE;
    }

    public void setValue(Context context, String peerId, String roomId, String host) {
        this.peerId = peerId;
        this.roomId = roomId;
        this.host = host;
    }

    @Override
    public void println(int logLevel, String tag, String msg) {
    }
}
