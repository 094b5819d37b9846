// Stand-in for the device's media (provider and codecs), for runs and tests under Robolectric:
// the run behind the start command (StartApp). On the media folder named by the system property
// device.media it starts the manifest's launcher activity as Android does, taps Allow on the
// storage permission request, lets the loader scan until it opens the next activity, starts that
// one with the intent it was given and prints what its first screen shows: the six tab labels
// and the album grid's rows, read from the views.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import garnera.products.apps.equalizeraudioplayer.v3.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DeviceMediaExtractor.class, DeviceSurfaceView.class, DeviceMediaCodec.class})
public class StartRun {

    /**
     * Installs the media of the folder, starts the manifest's launcher activity, answers its
     * storage permission request (Allow when allow is true, Deny otherwise) and returns the
     * controller of the activity the launcher opens, created, started and resumed.
     */
    public static ActivityController<? extends Activity> launch(File folder, boolean allow) throws Exception {
        DeviceMedia.install(folder);
        // A spinner reports a selection once, when it lays out, as Android does (by default
        // Robolectric also reports it at once from setSelection, so a listener would hear it twice).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> loaderController = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity loader = loaderController.get();
        ShadowActivity loaderShadow = shadowOf(loader);

        // The user taps Allow (or Deny) on the permission request.
        ShadowActivity.PermissionsRequest request = loaderShadow.getLastRequestedPermission();
        if (request != null) {
            if (allow) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            }
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            // The result goes straight to the activity's onRequestPermissionsResult, while on a
            // phone it comes through the activity's own dispatch once the dialog closes, which
            // also routes requests that fragments made.
            loader.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }

        // The loader scans in the background until it starts the next activity.
        Intent next = null;
        long deadline = System.currentTimeMillis() + 60000L;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            next = loaderShadow.getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // the permission dialog the user has answered
                next = null;
            } else if (next == null) {
                Thread.sleep(20L);
            }
        }
        if (next == null) {
            throw new AssertionError("the launcher opened no activity within 60 s");
        }

        loaderController.pause();
        ActivityController<? extends Activity> mainController = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        loaderController.stop();
        if (loader.isFinishing()) {
            loaderController.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return mainController;
    }

    @Test
    public void start() throws Exception {
        Activity main = launch(new File(System.getProperty("device.media", DeviceMedia.SAMPLE.getPath())), true).get();

        StringBuilder tabs = new StringBuilder();
        int[] tabIds = {R.id.ALBUMSvIEW, R.id.allSongsView, R.id.CameraView, R.id.VideosView, R.id.Playlists, R.id.Search};
        for (int id : tabIds) {
            tabs.append(tabs.length() == 0 ? "" : " | ").append(text(main.findViewById(id), id));
        }
        System.out.println("Tabs: " + tabs);

        GridView grid = main.findViewById(R.id.albumsGrid);
        if (grid == null) {
            throw new AssertionError("the first screen shows no album grid");
        }
        ListAdapter adapter = grid.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        System.out.println("Albums (" + count + "):");
        for (int position = 0; position < count; position++) {
            int child = position - grid.getFirstVisiblePosition();
            View cell = child >= 0 && child < grid.getChildCount() ? grid.getChildAt(child) : adapter.getView(position, null, grid);
            System.out.println("  " + text(cell.findViewById(R.id.txt_libAlbum), R.id.txt_libAlbum)
                    + " | " + text(cell.findViewById(R.id.txt_libArtist), R.id.txt_libArtist)
                    + " | " + text(cell.findViewById(R.id.txt_tracks), R.id.txt_tracks));
        }
    }

    private static String text(View view, int id) {
        if (!(view instanceof TextView)) {
            throw new AssertionError("no text view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
        return ((TextView) view).getText().toString().trim();
    }
}
