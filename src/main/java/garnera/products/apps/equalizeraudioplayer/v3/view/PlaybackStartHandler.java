/*
 * Handler callback that starts MainActivity's playbackTask on the shared thread pool when the task
 * exists and is not running. Returning false lets the Handler's own handleMessage run as well.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

class PlaybackStartHandler implements Handler.Callback {
    final MainActivity activity;

    PlaybackStartHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (activity.playbackTask != null && activity.playbackTask.getStatus() != AsyncTask.Status.RUNNING) {
            activity.playbackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        return false;
    }
}
