// The start, standing in for a phone's launcher and its player: Robolectric starts AndroidLauncher
// on the Phone stand-in, frames run at 60 a second, and the player's moves come one a line from the
// file named first on the command line or from standard input (see README.md). The app's storage
// lives in the folder "storage" (or -Dphone.storage=DIR) between runs.
package phone;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("phone.moves", args[0]);
        }
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        File storage = new File(System.getProperty("phone.storage", "storage"));
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        copy(storage, files);

        BlockingQueue<String> moves = new LinkedBlockingQueue<>();
        String file = System.getProperty("phone.moves");
        Thread reader = new Thread(() -> {
            try (BufferedReader in = file == null ? new BufferedReader(new InputStreamReader(System.in))
                    : Files.newBufferedReader(Paths.get(file))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    moves.add(line.trim());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            moves.add("quit");
        });
        reader.setDaemon(true);
        reader.start();

        Phone phone = new Phone(true);
        phone.printScreens = true;
        while (true) {
            String move = moves.poll();
            if (move == null) {
                phone.frame();
                continue;
            }
            String[] word = move.split("\\s+");
            if (word[0].equals("quit")) {
                break;
            } else if (word[0].equals("tap")) {
                phone.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
            } else if (word[0].equals("hold")) {
                phone.hold(Float.parseFloat(word[1]), Float.parseFloat(word[2]), Float.parseFloat(word[3]));
            } else if (word[0].equals("back")) {
                phone.back();
            } else if (word[0].equals("wait")) {
                phone.run(Float.parseFloat(word[1]));
            } else if (word[0].equals("look")) {
                System.out.println(phone.look());
            } else if (!word[0].isEmpty() && !word[0].startsWith("#")) {
                System.out.println("moves: tap X Y, hold X Y SECONDS, back, wait SECONDS, look, quit");
            }
            copy(files, storage);
        }
        phone.close();
        copy(files, storage);
    }

    private static void copy(File from, File to) throws IOException {
        File[] names = from.listFiles(File::isFile);
        if (names == null) {
            return;
        }
        to.mkdirs();
        for (File name : names) {
            Files.copy(name.toPath(), new File(to, name.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
