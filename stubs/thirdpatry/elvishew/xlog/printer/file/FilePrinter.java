// Stand-in for thirdpatry.elvishew.xlog.printer.file.FilePrinter: appends flattened lines to a file in a folder.
package thirdpatry.elvishew.xlog.printer.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import thirdpatry.elvishew.xlog.flattener.ClassicFlattener;
import thirdpatry.elvishew.xlog.flattener.Flattener;
import thirdpatry.elvishew.xlog.printer.Printer;
import thirdpatry.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;
import thirdpatry.elvishew.xlog.printer.file.naming.FileNameGenerator;

public class FilePrinter implements Printer {
    private final String folder;
    private final FileNameGenerator nameGenerator;
    private final Flattener flattener;

    FilePrinter(Builder b) {
        folder = b.folder;
        nameGenerator = b.nameGenerator;
        flattener = b.flattener;
    }

    /**
     * Writes on the caller's thread, never backing up old files; xLog's FilePrinter writes on a
     * worker thread.
     */
    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        long now = System.currentTimeMillis();
        File dir = new File(folder);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileWriter w = new FileWriter(new File(dir, nameGenerator.generateFileName(logLevel, now)), true)) {
            w.write(flattener.flatten(now, logLevel, tag, msg).toString());
            w.write('\n');
        } catch (IOException ignored) {
        }
    }

    public static class Builder {
        private final String folder;
        private FileNameGenerator nameGenerator = new ChangelessFileNameGenerator("log");
        private Flattener flattener = new ClassicFlattener();

        public Builder(String folder) {
            this.folder = folder;
        }

        public Builder fileNameGenerator(FileNameGenerator g) { nameGenerator = g; return this; }

        public Builder flattener(Flattener f) { flattener = f; return this; }

        public FilePrinter build() { return new FilePrinter(this); }
    }
}
