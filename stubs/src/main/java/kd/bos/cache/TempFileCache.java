/* Stand-in for the application platform's temporary-file cache: keeps a stream as a file in the
   folder ebg-tempfiles under java.io.tmpdir and gives its file: URL for a download. */
package kd.bos.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class TempFileCache {

    /** The timeout is not kept: the file stays until the folder is cleaned. */
    public String saveAsUrl(String name, InputStream in, int timeout) {
        try {
            Path folder = Files.createDirectories(Paths.get(System.getProperty("java.io.tmpdir"), "ebg-tempfiles"));
            Path file = Files.createTempDirectory(folder, "f").resolve(Paths.get(name).getFileName());
            Files.copy(in, file, StandardCopyOption.REPLACE_EXISTING);
            return file.toUri().toString();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
