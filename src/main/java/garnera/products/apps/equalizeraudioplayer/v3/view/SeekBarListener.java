package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    SeekBarListener(MainActivity activity) {
            this.activity = activity;
    }


    @Override
    public void onProgressChanged(SeekBar paramAnonymousSeekBar, int paramAnonymousInt, boolean paramAnonymousBoolean) {
        // When the change is not from the user, only the position and labels update; no seek
        // happens here.
        if (!paramAnonymousBoolean) {

// The fraction is truncated before the multiply: progress 50, songDurationMs 200 and seekScale 100
// give 100000, and formatTime receives 100.
this.activity.seekPositionMs = (long) ((float) paramAnonymousInt * this.activity.songDurationMs / this.activity.seekMaxValue) * 1000L;

            this.activity.leftSeekText.setText(this.activity.formatTime(this.activity.seekPositionMs / 1000L));
            this.activity.leftSeekTextVideo.setText(this.activity.formatTime(this.activity.seekPositionMs / 1000L));
            return;
        }
        this.activity.seekPositionMs = (long) ((float) paramAnonymousInt * this.activity.songDurationMs / this.activity.seekMaxValue) * 1000L;
        // A user drag to the very start stores 1, never 0.
        if (this.activity.seekPositionMs == 0L) {
            this.activity.seekPositionMs = 1L;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar paramAnonymousSeekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar paramAnonymousSeekBar)
    {
        // The bar stays disabled through the seek and is enabled again below only when not
        // playing.
        paramAnonymousSeekBar.setEnabled(false);
        if (this.activity.audioExtractor != null) {
            int i = 0;
            // Workers are signalled before the wait, which gives up after 30 sleeps of 20 ms,
            // about 600 ms.
            this.activity.running = false;
            this.activity.seeking = true;
            // wait for the worker threads to settle, giving up after 30 tries or when playback stops
            while ((!this.activity.videoReady) || (!this.activity.audioReady) || (!this.activity.extraReady))
            {
                try
                {
                    Thread.sleep(20L);
                } catch (InterruptedException localInterruptedException2) {}
                i++;
                if (i >= 30 || !this.activity.isPlaying) {
                    break;
                }
            }
            // Output is paused and flushed, with streams synced around clearBuffers, before the
            // decoder seeks.
            this.activity.audioTrack.pause();
            this.activity.waitForDrain();
            this.activity.clearChunkQueue();
            this.activity.audioTrack.flush();
            this.activity.waitForDrain();
            this.activity.audioExtractor.seekTo(this.activity.seekPositionMs, 1);
            long delta = 0L;
            long videoActualMs = this.activity.audioExtractor.getSampleTime();
            // delta is the landing point minus the request, e.g. asked 100000 and landed 100400
            // gives delta 400; a non-positive sample time leaves it 0.
            if (videoActualMs > 0L) {
                delta = videoActualMs - this.activity.seekPositionMs;
            }
            this.activity.resumeMicros = this.activity.positionMicros;
            // When paused, the jump waits in pendingOffset; when playing, it is added to
            // accumulatedOffset now, and lastBase keeps the old value.
            if (!this.activity.isPlaying) {
                this.activity.pendingMicros = (this.activity.seekPositionMs - this.activity.startPosition + delta);
            } else {
                this.activity.positionMicros += this.activity.seekPositionMs - this.activity.startPosition + delta;
            }
            this.activity.positionMs = (this.activity.seekPositionMs + delta);
            this.activity.lastPositionMs = this.activity.positionMs;
            this.activity.positionAnchor = this.activity.positionMs;
            this.activity.pendingDelay = 0L;
            this.activity.resyncNeeded = true;
            this.activity.audioStamp = 0L;
            this.activity.videoStamp = 0L;
            this.activity.seeking = false;
        }
        else if (this.activity.videoExtractor != null) {
            // The audio-only path waits without extraReady and leaves the offsets and
            // positionAnchor untouched.
            int i = 0;
            this.activity.running = false;
            this.activity.seeking = true;
            while ((!this.activity.videoReady) || (!this.activity.audioReady))
            {
                try
                {
                    Thread.sleep(20L);
                } catch (InterruptedException localInterruptedException1) {}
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
            this.activity.videoExtractor.seekTo(this.activity.seekPositionMs, 1);
            long delta = 0L;
            long videoActualMs = this.activity.videoExtractor.getSampleTime();
            if (videoActualMs > 0L) {
                delta = videoActualMs - this.activity.seekPositionMs;
            }
            this.activity.positionMs = (this.activity.seekPositionMs + delta);
            this.activity.lastPositionMs = this.activity.positionMs;
            this.activity.pendingDelay = 0L;
            this.activity.resyncNeeded = true;
            this.activity.audioStamp = 0L;
            this.activity.videoStamp = 0L;
            this.activity.seeking = false;
        }
        if (!this.activity.isPlaying) {
            paramAnonymousSeekBar.setEnabled(true);
        }
    }

    final MainActivity activity;
}
