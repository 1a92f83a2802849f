/* Stand-in for the application platform's zip helper: writes streams as entries of a zip file. */
package kd.bos.designer.unittest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipTools {

    private ZipTools() {
    }

    /** Each entry is named direct/name (name alone without direct); a non-file is a folder entry. */
    public static void zipStreams(List<ZipParam> params, File zipFile) throws IOException {
        try (OutputStream file = new FileOutputStream(zipFile); ZipOutputStream zip = new ZipOutputStream(file)) {
            for (ZipParam param : params) {
                String name = param.direct == null || param.direct.isEmpty() ? param.name : param.direct + "/" + param.name;
                zip.putNextEntry(new ZipEntry(param.isfile ? name : name + "/"));
                if (param.isfile && param.stream != null) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = param.stream.read(buffer)) > 0; ) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
        }
    }

    public static class ZipParam {

        public boolean isfile;

        public String name;

        public InputStream stream;

        public String direct;
    }
}
