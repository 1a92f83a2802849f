/* The host platform's part in starting the program: it hands a caller's request to the business
   service the way the platform dispatches it, and prints the answer. Usage: Launcher REQUEST_FILE
   (an EBServiceRequest JSON, UTF-8). The service entry and the bank versions must be on the class
   path; the data folder is the system property ebg.data.dir. */
package standin.host;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import kd.bos.servicehelper.DispatchServiceHelper;

public final class Launcher {

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: Launcher REQUEST_FILE");
            System.exit(2);
        }
        String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        Object answer = DispatchServiceHelper.invokeBizService("ebg", "aqap", "aqapService", "aqapService", json);
        System.out.println(answer);
        // The service leaves its worker pools and ZooKeeper client running; the launcher is done.
        System.exit(0);
    }
}
