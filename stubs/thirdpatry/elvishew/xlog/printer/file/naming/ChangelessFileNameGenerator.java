// Stand-in for thirdpatry.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator: one fixed file name.
package thirdpatry.elvishew.xlog.printer.file.naming;

public class ChangelessFileNameGenerator implements FileNameGenerator {
    private final String fileName;

    public ChangelessFileNameGenerator(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String generateFileName(int logLevel, long timestamp) {
        return fileName;
    }
}
