// Stand-in for thirdpatry.elvishew.xlog.printer.file.naming.FileNameGenerator: names the log file.
package thirdpatry.elvishew.xlog.printer.file.naming;

public interface FileNameGenerator {
    String generateFileName(int logLevel, long timestamp);
}
