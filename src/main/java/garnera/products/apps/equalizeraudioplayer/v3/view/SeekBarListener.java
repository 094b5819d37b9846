package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.media.MediaExtractor;
import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    SeekBarListener(MainActivity activity) {
            this.activity = activity;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // When the change is not from the user, only the position and labels update; no seek
        // happens here.
        if (!fromUser) {

// The fraction is truncated before the multiply: progress 50, songDurationMs 200 and progressMax
// 100 give 100000, and formatTime receives 100.
this.activity.seekTarget = (long) ((float) progress * this.activity.songDurationMs / this.activity.progressMax) * 1000L;

            this.activity.leftSeekText.setText(this.activity.formatTime(this.activity.seekTarget / 1000L));
            this.activity.leftSeekTextVideo.setText(this.activity.formatTime(this.activity.seekTarget / 1000L));
            return;
        }
        this.activity.seekTarget = (long) ((float) progress * this.activity.songDurationMs / this.activity.progressMax) * 1000L;
        // A user drag to the very start stores 1, never 0.
        if (this.activity.seekTarget == 0L) {
            this.activity.seekTarget = 1L;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The decoders leave the bar alone while the finger is on it.
        this.activity.userSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        // The bar stays disabled through the seek and is enabled again below only when not
        // playing.
        seekBar.setEnabled(false);
        if (this.activity.audioExtractor != null) {
            int i = 0;
            // Workers are signalled before the wait, which gives up after 30 sleeps of 20 ms,
            // about 600 ms.
            this.activity.canPlay = false;
            this.activity.userSeeking = true;
            // wait for the worker threads to settle, giving up after 30 tries or when playback stops
            while ((!this.activity.videoPaused) || (!this.activity.audioIdle) || (!this.activity.decodePaused))
            {
                try
                {
                    Thread.sleep(20L);
                } catch (InterruptedException e) {}
                i++;
                if (i >= 30 || !this.activity.isPlaying) {
                    break;
                }
            }
            // Output is paused and flushed, with the track drained around the flush, before the
            // extractor seeks.
            this.activity.audioTrack.pause();
            this.activity.waitForDrain();
            this.activity.audioTrack.flush();
            this.activity.waitForDrain();
            this.activity.audioExtractor.seekTo(this.activity.seekTarget, MediaExtractor.SEEK_TO_NEXT_SYNC);
            long delta = 0L;
            long videoActualMs = this.activity.audioExtractor.getSampleTime();
            // delta is the landing point minus the request, e.g. asked 100000 and landed 100400
            // gives delta 400; a non-positive sample time leaves it 0.
            if (videoActualMs > 0L) {
                delta = videoActualMs - this.activity.seekTarget;
            }
            this.activity.resumeMicros = this.activity.positionMicros;
            // When paused, the jump waits in pendingMicros; when playing, it is added to
            // positionMicros now, and resumeMicros keeps the old value.
            if (!this.activity.isPlaying) {
                this.activity.pendingMicros = (this.activity.seekTarget - this.activity.seekStartPosition + delta);
            } else {
                this.activity.positionMicros += this.activity.seekTarget - this.activity.seekStartPosition + delta;
            }
            this.activity.playedMicros = (this.activity.seekTarget + delta);
            this.activity.seekRequestUs = this.activity.playedMicros;
            this.activity.pendingSeekTo = this.activity.playedMicros;
            // Cleared once pendingSeekTo is set, so the decoder, held by the full queue until now,
            // seeks before it queues more than the rest of one buffer.
            this.activity.clearChunkQueue();
            this.activity.pausedMicros = 0L;
            this.activity.pendingStart = true;
            this.activity.lastPlaybackHead = 0L;
            this.activity.videoSeekPositionUs = 0L;
            this.activity.userSeeking = false;
        }
        else if (this.activity.videoExtractor != null) {
            // With no audio extractor the wait leaves out decodePaused, and the offsets and
            // pendingSeekTo are left untouched.
            int i = 0;
            this.activity.canPlay = false;
            this.activity.userSeeking = true;
            while ((!this.activity.videoPaused) || (!this.activity.audioIdle))
            {
                try
                {
                    Thread.sleep(20L);
                } catch (InterruptedException e) {}
                i++;
                if (i >= 30 || !this.activity.isPlaying) {
                    break;
                }
            }
            this.activity.audioTrack.pause();
            this.activity.waitForDrain();
            this.activity.clearChunkQueue();
            this.activity.audioTrack.flush();
            this.activity.waitForDrain();
            this.activity.videoExtractor.seekTo(this.activity.seekTarget, MediaExtractor.SEEK_TO_NEXT_SYNC);
            long delta = 0L;
            long videoActualMs = this.activity.videoExtractor.getSampleTime();
            if (videoActualMs > 0L) {
                delta = videoActualMs - this.activity.seekTarget;
            }
            this.activity.playedMicros = (this.activity.seekTarget + delta);
            this.activity.seekRequestUs = this.activity.playedMicros;
            this.activity.pausedMicros = 0L;
            this.activity.pendingStart = true;
            this.activity.lastPlaybackHead = 0L;
            this.activity.videoSeekPositionUs = 0L;
            this.activity.userSeeking = false;
        }
        this.activity.userSeeking = false;
        if (!this.activity.isPlaying) {
            seekBar.setEnabled(true);
        }
    }

    final MainActivity activity;
}
