package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.media.MediaExtractor;

import com.triggertrap.seekarc.SeekArc;

/**
 * Handles seek arc events: one method performs the seek on whichever extractor is open, and the
 * other turns arc progress into a target in microseconds.
 */
class SeekArcListener implements com.triggertrap.seekarc.OnSeekArcChangeListener {
    final MainActivity activity;

    SeekArcListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * The seek button stays disabled while this runs. It is re-enabled at the end only when the
     * activity is inactive.
     */
    public void onStopTrackingTouch(SeekArc seekArc) {
        activity.seekArc.setEnabled(false);
        int attempts;
        // The audio extractor takes precedence. The video path runs only when there is no audio
        // extractor, and if both are null only the button handling below happens.
        if(activity.audioExtractor != null) {
            activity.canPlay = false;
            activity.userSeeking = true;
            attempts = 0;

            // Wait up to 30 rounds of 20 ms for the worker threads to report ready.
            while(!activity.audioIdle || !activity.videoPaused || !activity.decodePaused) {
                try {
                    Thread.sleep(20L);
                } catch (InterruptedException ignored) {
                    ;
                }

                ++attempts;
                // Gives up after about 600 ms (30 × 20 ms), or as soon as the activity goes
                // inactive. The seek then proceeds even if the threads never reported ready.
                if(attempts >= 30 || !activity.isPlaying) {
                    break;
                }
            }

            // AudioTrack.flush discards queued data only while the track is paused or stopped, so
            // the pause must come before the flush.
            activity.audioTrack.pause();
            activity.waitForDrain();
            activity.audioTrack.flush();
            activity.waitForDrain();
            // SEEK_TO_NEXT_SYNC makes the extractor land at or after the
            // target. With a target of 5,000,000 and a sample at 5,040,000, the drift is 40,000. A
            // negative sample time, meaning no sample, leaves the drift at 0.
            activity.audioExtractor.seekTo(activity.seekTarget, MediaExtractor.SEEK_TO_NEXT_SYNC);
            long sampleTime = activity.audioExtractor.getSampleTime();
            long drift = 0L;
            if(sampleTime > 0L) {
                drift = sampleTime - activity.seekTarget;
            }

            // When not playing, the offset goes into pendingMicros and positionMicros is left as
            // it was.
            activity.resumeMicros = activity.positionMicros;
            if(!activity.isPlaying) {
                activity.pendingMicros = activity.seekTarget - activity.seekStartPosition + drift;
            } else {
                activity.positionMicros += activity.seekTarget - activity.seekStartPosition + drift;
            }

            activity.playedMicros = drift + activity.seekTarget;
            activity.seekRequestUs = activity.playedMicros;
            activity.pendingSeekTo = activity.playedMicros;
            // Cleared once pendingSeekTo is set, so the decoder, held by the full queue until now,
            // seeks before it queues more than the rest of one buffer.
            activity.clearChunkQueue();
            activity.pausedMicros = 0L;
            activity.pendingStart = true;
            activity.lastPlaybackHead = 0L;
            activity.videoSeekPositionUs = 0L;
            activity.userSeeking = false;
        } else if(activity.videoExtractor != null) {
            activity.canPlay = false;
            activity.userSeeking = true;
            attempts = 0;

            while(!activity.audioIdle || !activity.videoPaused) {
                try {
                    Thread.sleep(20L);
                } catch (InterruptedException ignored) {
                    ;
                }

                ++attempts;
                if(attempts >= 30 || !activity.isPlaying) {
                    break;
                }
            }

            activity.audioTrack.pause();
            activity.waitForDrain();
            activity.clearChunkQueue();
            activity.audioTrack.flush();
            activity.waitForDrain();
            activity.videoExtractor.seekTo(activity.seekTarget, MediaExtractor.SEEK_TO_NEXT_SYNC);
            long sampleTime = activity.videoExtractor.getSampleTime();
            long drift = sampleTime > 0L ? sampleTime - activity.seekTarget : 0L;
            activity.playedMicros = drift + activity.seekTarget;
            activity.seekRequestUs = activity.playedMicros;
            activity.pausedMicros = 0L;
            activity.pendingStart = true;
            activity.lastPlaybackHead = 0L;
            activity.videoSeekPositionUs = 0L;
            activity.userSeeking = false;
        }
        activity.userSeeking = false;

        if(!activity.isPlaying) {
            activity.seekArc.setEnabled(true);
        }

    }

    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
        if(!fromUser) {
            // Example: progress 250, songDurationMs 200000 and progressMax 1000 give 50000 ms,
            // which becomes 50,000,000 µs. The math runs in float and is truncated to whole
            // milliseconds before the multiplication.
            activity.seekTarget = (long)((float)progress * (float) activity.songDurationMs / activity.progressMax) * 1000L;
            activity.leftSeekText.setText(activity.formatTime(activity.seekTarget / 1000L));
            activity.leftSeekTextVideo.setText(activity.formatTime(activity.seekTarget / 1000L));
        } else {
            activity.seekTarget = (long)((float)progress * (float) activity.songDurationMs / activity.progressMax) * 1000L;
            // A user seek never stores exactly zero.
            if(activity.seekTarget == 0L) {
                activity.seekTarget = 1L;
            }
        }

    }

    public void onStartTrackingTouch(SeekArc seekArc) {
        // The decoders leave the arc alone while the finger is on it.
        activity.userSeeking = true;
    }
}
