package smart.sanborja.com.sanborjasmart;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.FutureTask;

/**
 * Starts stubs/stub.py (the city's server and the weather service) once, when nothing answers on
 * port 80, and waits for the AsyncTasks that the app starts itself.
 */
final class Stub {
    /**
     * This is passed to stub.py as the temperature: 291.15 − 273.15 = 18 °C, which
     * MainActivityTest expects.
     */
    static final String KELVIN = "291.15";
    static final File DATA = new File("stubs/data");

    static void ensureRunning() throws Exception {
        if (answers()) {
            return;
        }
        final Process stub = new ProcessBuilder("python3", "stubs/stub.py", KELVIN)
                .redirectErrorStream(true).redirectOutput(new File("target/stub.log")).start();
        // The stub process is killed when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        // This waits at most 100 × 100 ms = 10 s, and it raises no error if the stub never
        // answers.
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        // Any server answering on port 80 counts, not only the stub.
        try (Socket socket = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Lets every queued AsyncTask finish, then runs what they posted to the main thread. */
    static void finishTasks() throws Exception {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        // The serial executor runs tasks in order, so once the marker has run every earlier task
        // has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get();
        // This runs the onPostExecute callbacks that the tasks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
