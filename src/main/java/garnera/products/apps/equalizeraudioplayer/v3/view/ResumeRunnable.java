/*
 * Delayed task that sets the activity's resumeAllowed to true and then calls resumePlayback, so
 * resumePlayback already sees the flag raised when it runs.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

/**
 * Posted by onResume 2000 ms after onPause blocked resuming: lets resuming through again and
 * resumes playback.
 */
class ResumeRunnable implements Runnable {

    ResumeRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.resumeAllowed = true;
        this.activity.resumePlayback();
    }

    final MainActivity activity;
}
