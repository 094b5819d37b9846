/*
 * Runs on its own thread to replace the current playback. It polls every 100 ms until the previous
 * set of three tasks has stopped, cancelling them in turn, then builds a fresh DecodeTask,
 * PlaybackTask and VideoDecoderTask on MainActivity. Only the decoder is started here, on the
 * thread pool; the other two are left pending. audioMode, still holding the previous song's value,
 * decides whether the old PlaybackTask or the old VideoDecoderTask is the one watched.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.os.AsyncTask;

class PlaybackLauncher extends Thread {

    final MainActivity activity;

    PlaybackLauncher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        // In audio mode with a null playbackTask nothing is waited for, and the old task fields
        // are simply overwritten below.
        if (activity.audioMode) {
            if (activity.playbackTask != null) {
                // A PENDING playback task has not started yet. The video decoder is cancelled once
                // both the audio decoder and playback are cancelled.
                while (activity.playbackTask.getStatus() == AsyncTask.Status.PENDING) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        this.interrupt();
                    }

                    if (activity.audioDecoderTask.isCancelled() && activity.playbackTask.isCancelled()) {
                        activity.videoDecoderTask.cancel(true);
                    }
                }

                // While playback runs, the audio decoder is cancelled. DecodeTask's onCancelled
                // then cancels the playback task, which ends this wait.
                while (activity.playbackTask.getStatus() == AsyncTask.Status.RUNNING) {
                    if (activity.audioDecoderTask.getStatus() == AsyncTask.Status.RUNNING) {
                        activity.audioDecoderTask.cancel(true);
                    }

                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        this.interrupt();
                    }
                }

                activity.audioDecoderTask = null;
                activity.playbackTask = null;
                activity.videoDecoderTask = null;
            }
        } else if (activity.videoDecoderTask != null) {
            // A pending video decoder is cancelled once the audio decoder is cancelled and
            // playback is either cancelled or absent.
            while (activity.videoDecoderTask.getStatus() == AsyncTask.Status.PENDING) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    this.interrupt();
                }

                if (activity.audioDecoderTask.isCancelled()) {
                    if (activity.playbackTask != null) {
                        if (activity.playbackTask.isCancelled()) {
                            activity.videoDecoderTask.cancel(true);
                        }
                    } else {
                        activity.videoDecoderTask.cancel(true);
                    }
                }
            }

            // Shutdown runs in order: first the audio decoder, then a running playback task once
            // the decoder has FINISHED, then the video decoder once playback has finished or is
            // absent.
            while (activity.videoDecoderTask.getStatus() == AsyncTask.Status.RUNNING) {
                if (activity.audioDecoderTask.getStatus() == AsyncTask.Status.RUNNING) {
                    activity.audioDecoderTask.cancel(true);
                } else if (activity.audioDecoderTask.getStatus() == AsyncTask.Status.FINISHED) {
                    if (activity.playbackTask != null) {
                        if (activity.playbackTask.getStatus() == AsyncTask.Status.RUNNING) {
                            activity.playbackTask.cancel(true);
                        } else if (activity.playbackTask.getStatus() == AsyncTask.Status.FINISHED) {
                            activity.videoDecoderTask.cancel(true);
                        }
                    } else {
                        activity.videoDecoderTask.cancel(true);
                    }
                }

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    this.interrupt();
                }
            }

            activity.audioDecoderTask = null;
            activity.playbackTask = null;
            activity.videoDecoderTask = null;
        }

        // decodingAllowed is reopened before the new decoder starts, because its loop idles while
        // the flag is false.
        activity.decodingAllowed = true;
        activity.audioDecoderTask = new DecodeTask(activity);
        activity.playbackTask = new PlaybackTask(activity);
        activity.videoDecoderTask = new VideoDecoderTask(activity, activity.videoSurfaceView.getHolder().getSurface());
        // THREAD_POOL_EXECUTOR lets the decoder run alongside other AsyncTasks instead of waiting
        // behind them on the serial executor.
        activity.audioDecoderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{activity.currentSongPath});
        activity.isPlaying = true;
        activity.isPaused = false;
        // decoderReady is set only after execution begins, so the new decode loop may idle in 5 ms
        // steps until it sees the flag.
        activity.decoderReady = true;
    }
}
