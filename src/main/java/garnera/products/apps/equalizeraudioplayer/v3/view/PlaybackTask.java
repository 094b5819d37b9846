/*
 * Forms the consumer half of playback: on an AsyncTask thread it takes chunks from the head of
 * activity.audioChunkQueue, optionally runs them through the native effects processor, and writes
 * them to the AudioTrack. It waits while canPlay, decoderReady or decodingAllowed is off, and
 * reports the wait through audioIdle. It ends when cancelled, or when DecodeTask has set
 * decodeDone and the queue is empty. The normal end releases the codec and moves to the next song
 * in audio mode, while cancellation releases the same resources and then either restarts for a
 * song change or marks a pending resume.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.media.AudioTrack;
import android.os.AsyncTask;

class PlaybackTask extends AsyncTask {

    final MainActivity activity;

    PlaybackTask(MainActivity activity) {
        this.activity = activity;
    }

    protected Integer runPlayback(Void... params) {
        // Every chunk DecodeTask queues is exactly this length, chunkSize × 4 bytes, so each write
        // sends one whole chunk.
        int audioBufferSize = activity.chunkSize * 2 * 2;
        activity.bytesWritten = 0;
        // These counters restart on each run, so playback waits for startThresholdBytes again
        // before calling play().
        activity.pendingStart = true;
        activity.lastPlaybackHead = 0;
        activity.playedMicros = 0;
        activity.progressHandler.sendEmptyMessage(0);
        // Draining continues after decodeDone until the queue is empty, so the last chunks are
        // still written.
        while (!this.isCancelled() && (!activity.decodeDone || activity.audioChunkQueue.size() > 0)) {
            if (!activity.canPlay) {
                activity.audioIdle = true;
                try {
                    Thread.sleep(5L);
                } catch (InterruptedException interruptedException) {
                    this.cancel(true);
                }
                continue;
            }
            if (!activity.decoderReady || !activity.decodingAllowed) {
                activity.audioIdle = true;
                try {
                    Thread.sleep(5L);
                } catch (InterruptedException interruptedException) {
                    this.cancel(true);
                }
                continue;
            }
            activity.audioIdle = false;
            // When the queue is empty during decoding, the task polls every 2 ms and ignores
            // interruption; a cancel still ends the loop at its next check.
            if (activity.audioChunkQueue.size() < 1) {
                try {
                    Thread.sleep(2L);
                } catch (InterruptedException interruptedException) {
                }
                continue;
            }
            byte[] audioBuffer = null;
            try {
                // acquireUninterruptibly stops an interrupt from cancel(true) from skipping the
                // lock, so the get and the remove happen as one step under chunkLock.
                activity.chunkLock.acquireUninterruptibly();
                audioBuffer = (byte[]) activity.audioChunkQueue.get(0);
                activity.audioChunkQueue.remove(0);
            } finally {
                activity.chunkLock.release();
            }
            if (audioBuffer == null) continue;
            if (!activity.effectsBypassed) {
                // The processor takes the same array as input and output, so effects are applied
                // in place before the write.
                activity.nativeAudioProcessor(audioBuffer, audioBuffer, audioBufferSize);
            }
            int writeResult = activity.audioTrack.write(audioBuffer, 0, audioBufferSize);

            // Playback starts only once enough data has been buffered
            if (writeResult != AudioTrack.ERROR_INVALID_OPERATION
                    && writeResult != AudioTrack.ERROR_BAD_VALUE
                    && activity.pendingStart) {
                // Example: with chunkSize 1024 each write is 4096 bytes, so a startThresholdBytes
                // of 16384 starts the track after the fourth accepted write. Counting stops once
                // pendingStart is cleared.
                activity.bytesWritten += audioBufferSize;
                if (activity.bytesWritten >= activity.startThresholdBytes) {
                    activity.audioTrack.play();
                    activity.pendingStart = false;
                }
            }
        }
        activity.audioIdle = true;
        return null;
    }

    /**
     * Runs on the UI thread only when the loop ended without cancellation. decodeDone is reset so
     * the next run's loop does not end at once. In audio mode the seek controls are shown full and
     * playNext starts the following song.
     */
    protected void finishPlayback(Integer integer) {
        super.onPostExecute(integer);
        if (activity.audioTrack != null) {
            activity.audioTrack.stop();
        }
        // The extractors are released only together with the codec, under the codec's null check.
        if (activity.mediaCodec != null) {
            activity.mediaCodec.stop();
            activity.mediaCodec.release();
            activity.audioExtractor.release();
            activity.trackExtractor.release();
            activity.mediaCodec = null;
            activity.audioExtractor = null;
            activity.trackExtractor = null;
        }
        if (activity.audioMode) {
            activity.isPlaying = false;
            activity.isPaused = false;
            if (!activity.userSeeking) {
                activity.seekArc.setProgress(activity.progressMax);
                activity.videoSeekBar.setProgress(activity.progressMax);
            }
        }
        activity.decodeDone = false;
        if (activity.audioMode) {
            activity.forwardButton.setEnabled(true);
            activity.backwardButton.setEnabled(true);
            activity.decodingAllowed = true;
            activity.playNext();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return this.runPlayback((Void[]) objects);
    }

    /**
     * AsyncTask's onCancelled(Object) calls this no-argument form by default, so it runs on any
     * cancellation in place of finishPlayback.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (activity.audioTrack != null) {
            activity.audioTrack.stop();
        }
        if (activity.mediaCodec != null) {
            activity.mediaCodec.stop();
            activity.mediaCodec.release();
            activity.audioExtractor.release();
            activity.trackExtractor.release();
            activity.mediaCodec = null;
            activity.audioExtractor = null;
            activity.trackExtractor = null;
        }
        // A video decoder, if there is one, is cancelled along with playback; without one,
        // decodingAllowed is reopened here.
        if (activity.videoDecoder != null) {
            if (!activity.videoDecoderTask.isCancelled()) {
                activity.videoDecoderTask.cancel(true);
            }
        } else {
            activity.decodingAllowed = true;
        }
        // A song change clears the play state and restarts playback through togglePlayback;
        // otherwise audio mode records pendingResume.
        if (activity.songChanging && activity.audioMode) {
            activity.isPlaying = false;
            activity.isPaused = false;
            activity.songChanging = false;
            activity.togglePlayback();
        } else if (activity.audioMode) {
            activity.pendingResume = true;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        this.finishPlayback((Integer) result);
    }
}
