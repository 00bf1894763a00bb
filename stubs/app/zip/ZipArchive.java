// Stand-in: the shortened name under which DownloadJob uses zip4j's ZipFile; everything is zip4j's own.
package app.zip;

import net.lingala.zip4j.ZipFile;

public class ZipArchive extends ZipFile {
    public ZipArchive(String zipFile) {
        super(zipFile);
    }
}
