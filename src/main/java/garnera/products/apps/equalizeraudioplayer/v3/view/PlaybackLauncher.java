package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.os.AsyncTask;

/**
 * Waits, polling every 100 ms, for the previous decode, playback and video tasks to stop, then
 * creates a fresh set and starts decoding.
 */
class PlaybackLauncher extends Thread {

    final MainActivity activity;

    PlaybackLauncher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        if (activity.audioMode) {
            if (activity.playbackTask != null) {
                // A PENDING task was never executed; if both audio tasks were cancelled meanwhile,
                // the video task is cancelled too so it cannot start later.
                while (activity.playbackTask.getStatus() == AsyncTask.Status.PENDING) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        this.interrupt();
                    }

                    if (activity.audioTask.isCancelled() && activity.playbackTask.isCancelled()) {
                        activity.videoTask.cancel(true);
                    }
                }

                // Cancelling the decoder makes its onCancelled cancel playbackTask in turn, so
                // this loop ends once both have stopped.
                while (activity.playbackTask.getStatus() == AsyncTask.Status.RUNNING) {
                    if (activity.audioTask.getStatus() == AsyncTask.Status.RUNNING) {
                        activity.audioTask.cancel(true);
                    }

                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        this.interrupt();
                    }
                }

                activity.audioTask = null;
                activity.playbackTask = null;
                activity.videoTask = null;
            }
        } else if (activity.videoTask != null) {
            while (activity.videoTask.getStatus() == AsyncTask.Status.PENDING) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    this.interrupt();
                }

                if (activity.audioTask.isCancelled()) {
                    if (activity.playbackTask != null) {
                        if (activity.playbackTask.isCancelled()) {
                            activity.videoTask.cancel(true);
                        }
                    } else {
                        activity.videoTask.cancel(true);
                    }
                }
            }

            // Tasks are wound down in order: decoder first, then playback, and only after both
            // have finished the video task.
            while (activity.videoTask.getStatus() == AsyncTask.Status.RUNNING) {
                if (activity.audioTask.getStatus() == AsyncTask.Status.RUNNING) {
                    activity.audioTask.cancel(true);
                } else if (activity.audioTask.getStatus() == AsyncTask.Status.FINISHED) {
                    if (activity.playbackTask != null) {
                        if (activity.playbackTask.getStatus() == AsyncTask.Status.RUNNING) {
                            activity.playbackTask.cancel(true);
                        } else if (activity.playbackTask.getStatus() == AsyncTask.Status.FINISHED) {
                            activity.videoTask.cancel(true);
                        }
                    } else {
                        activity.videoTask.cancel(true);
                    }
                }

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    this.interrupt();
                }
            }

            // References are dropped only after the tasks have left RUNNING, so no new set exists
            // while an old one is still active.
            activity.audioTask = null;
            activity.playbackTask = null;
            activity.videoTask = null;
        }

        activity.paused = false;
        // Only the decode task is executed here; playbackTask and videoTask are created but not
        // started by this thread.
        activity.audioTask = new DecodeTask(activity);
        activity.playbackTask = new PlaybackTask(activity);
        activity.videoTask = new VideoDecoderTask(activity, activity.videoView.getHolder().getSurface());
        activity.audioTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{activity.mediaPath});
        activity.playbackActive = true;
        activity.playbackStarting = false;
        // Set after the decoder has been submitted, so its loop waits in the paused branch until
        // this flag is up.
        activity.decoderReady = true;
    }
}
