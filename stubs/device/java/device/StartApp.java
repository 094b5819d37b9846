// Stand-in for the device's media (provider and codecs), for runs and tests under Robolectric:
// the start command. java ... device.StartApp <media folder> runs the app in Robolectric on that
// folder (StartRun) and prints its first screen; the exit code is 0 when it got there.
package device;

import java.io.File;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class StartApp {

    public static void main(String[] args) {
        File folder = args.length > 0 ? new File(args[0]) : DeviceMedia.SAMPLE;
        System.setProperty("device.media", folder.getAbsolutePath());
        Result result = new JUnitCore().run(StartRun.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
