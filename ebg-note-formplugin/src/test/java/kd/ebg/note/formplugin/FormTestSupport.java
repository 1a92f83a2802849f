/*
 * Gives form tests a private copy of the example data and helpers to run forms and read their
 * results. Before each test every file in example/forms/data is copied into a JUnit temporary
 * folder, and MemoryStore is pointed at that copy and reset, so the example files themselves stay
 * untouched. Forms run through FormRunner with their printed output thrown away, and tests inspect
 * the lines the returned FormView recorded. assertInOrder matches those lines in sequence, and
 * downloadedZip reads back an exported zip.
 */
package kd.ebg.note.formplugin;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kd.bos.orm.query.MemoryStore;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.form.FormView;

/**
 * Runs form files through the host's form runner on a fresh copy of the example data
 * (example/forms/data), as the README does.
 */
abstract class FormTestSupport {

    /**
     * The path is relative to the working directory, so tests must run from the module folder.
     */
    static final Path EXAMPLES = Paths.get("..", "example", "forms");

    /**
     * JUnit gives each test a new folder and removes it afterwards.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void copyExampleData() throws IOException {
        Path data = Files.createDirectories(dir.resolve("data"));
        try (Stream<Path> files = Files.list(EXAMPLES.resolve("data"))) {
            // Casting the method reference to Iterable allows a for-each loop, so the IOException
            // from copy can propagate where a forEach lambda could not throw it.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        // The property is set before the reset, so that the reset store works on this copy rather
        // than on the example folder.
        System.setProperty(MemoryStore.DATA_DIR_PROPERTY, data.toString());
        MemoryStore.reset();
    }

    static FormView run(Path file) throws Exception {
        // The runner's printed output goes into a discarded buffer; only the lines recorded on the
        // view are checked.
        return standin.form.FormRunner.run(file, new PrintStream(new ByteArrayOutputStream(), true, "UTF-8"));
    }

    static FormView runExample(String name) throws Exception {
        return run(EXAMPLES.resolve(name));
    }

    /** Runs a form file written here; single quotes stand for double quotes. */
    FormView runSpec(String json) throws Exception {
        // Every call in a test writes the same file, and Files.write replaces its earlier content.
        Path file = dir.resolve("form.json");
        // Every single quote is replaced, so a value in the spec cannot contain an apostrophe.
        Files.write(file, json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        return run(file);
    }

    /** Each part is found in a line after the line where the part before it was found. */
    static void assertInOrder(FormView view, String... parts) {
        List<String> lines = view.getLines();
        int at = 0;
        for (String part : parts) {
            while (at < lines.size() && !lines.get(at).contains(part)) {
                at++;
            }
            // The post-increment moves past the matched line, so the next part is searched only in
            // later lines and two parts can never match the same line. For lines ["a b", "c"] and
            // parts "a", "b", part "b" is not found. The test at == size means the search ran off
            // the end.
            if (at++ >= lines.size()) {
                fail("\"" + part + "\" not found in order in:\n" + String.join("\n", lines));
            }
        }
    }

    /** The entries of the zip whose download the view recorded, by name. */
    static Map<String, String> downloadedZip(FormView view) throws Exception {
        // Only the first download line is read.
        for (String line : view.getLines()) {
            if (line.startsWith("download ")) {
                Map<String, String> entries = new LinkedHashMap<>();
                URL url = new URL(line.substring("download ".length()));
                try (InputStream in = url.openStream(); ZipInputStream zip = new ZipInputStream(in)) {
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        ByteArrayOutputStream text = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        // read returns -1 at the end of each entry, which stops the loop.
                        for (int n; (n = zip.read(buffer)) > 0; ) {
                            text.write(buffer, 0, n);
                        }
                        // Entries are decoded as UTF-8 and kept in zip order, and a repeated name
                        // would overwrite the earlier one.
                        entries.put(entry.getName(), new String(text.toByteArray(), StandardCharsets.UTF_8));
                    }
                }
                // Deleting the file and then its parent removes the per-download folder; the
                // parent delete fails unless the folder is empty by then.
                Path file = Paths.get(url.toURI());
                Files.delete(file);
                Files.delete(file.getParent());
                return entries;
            }
        }
        throw new AssertionError("no download in " + view.getLines());
    }
}
