package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

class ScanStartHandler implements Handler.Callback {
    final MainActivity activity;

    ScanStartHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Runs the video task on the shared thread pool rather than the serial default executor.
        activity.videoDecoderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        return false;
    }
}
