/*
 * Runs as an AsyncTask whose background thread opens the song twice with MediaExtractor, picks its
 * first audio track and drives a MediaCodec decoder in a polling loop. The loop only works while
 * MainActivity's decoderReady and decodingAllowed flags are both set. All state lives on
 * MainActivity fields that PlaybackTask and PlaybackLauncher also read and write, so the chunks
 * handed to activity.queueFrame and the flags set here are the hand-off to the consumer. Setup
 * failures clean up, null playbackTask and return a message string, while a finished decode
 * returns a fixed string that finishDecode matches exactly. Progress, seek completion and
 * first-progress UI setup reach the UI thread through publishProgress as integer codes that
 * updateProgress handles.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.os.Build;

import java.nio.ByteBuffer;

/**
 * Producer side of playback: decodes the first audio track of currentSongPath with MediaCodec, turns the
 * output into stereo 16-bit data and queues it in chunks of chunkSize × 4 bytes.
 */
class DecodeTask extends AsyncTask {
    /**
     * The activity whose fields hold the extractors, codec, chunk queue and every flag shared with
     * the other playback tasks.
     */
    final MainActivity activity;

    DecodeTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a status string rather than throwing. Each early return nulls both extractor fields
     * and playbackTask and calls resetDecoderState, so the next run starts from null fields.
     */
    protected String decodeAudio(String... files) {
        activity.audioExtractor = new MediaExtractor();
        activity.trackExtractor = new MediaExtractor();
        // Both extractors read the same path, and a failure on either one takes this path.
        // finishDecode raises no alert for it, since its string is not one of the two it checks.
        try {
            activity.audioExtractor.setDataSource(activity.currentSongPath);
            activity.trackExtractor.setDataSource(activity.currentSongPath);
        } catch (Exception e) {
            activity.audioExtractor = null;
            activity.trackExtractor = null;
            activity.resetDecoderState();
            activity.playbackTask = null;
            return "Audio Data Extractor Failed!";
        }

        // Together the two scans set audioMode true only for a file with an audio track and no
        // video track, and a file with neither kind leaves audioMode as it was. Example: a file
        // with an audio/mp4a-latm track and a video/avc track ends with audioMode false.
        for (int i = 0; i < activity.audioExtractor.getTrackCount(); i++) {
            MediaFormat format = activity.audioExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                activity.audioMode = true;
                break;
            }
        }

        for (int i = 0; i < activity.audioExtractor.getTrackCount(); i++) {
            MediaFormat format = activity.audioExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                activity.audioMode = false;
                break;
            }
        }

        // Only the first audio track is selected, on both extractors, and the break below ends the
        // search right after it.
        for (int i = 0; i < activity.audioExtractor.getTrackCount(); i++) {
            MediaFormat format = activity.audioExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                activity.audioExtractor.selectTrack(i);
                activity.trackExtractor.selectTrack(i);
                try {
                    // createDecoderByType throws when the device has no decoder for the MIME type.
                    // That path returns "invalid mime type", which finishDecode turns into an
                    // alert.
                    activity.mediaCodec = MediaCodec.createDecoderByType(mime);
                } catch (Exception e) {
                    activity.audioExtractor.release();
                    activity.trackExtractor.release();
                    activity.audioExtractor = null;
                    activity.trackExtractor = null;
                    activity.decodePaused = true;
                    activity.audioIdle = true;
                    activity.resetDecoderState();
                    activity.playbackTask = null;
                    return "invalid mime type";
                }
                if (activity.mediaCodec != null) {
                    try {
                        // With no surface, no crypto and no flags, the decoder writes raw PCM into
                        // its own output buffers, which are read back below.
                        activity.mediaCodec.configure(format, null, null, 0);
                    } catch (Exception e) {
                        activity.mediaCodec = null;
                        activity.audioExtractor.release();
                        activity.trackExtractor.release();
                        activity.audioExtractor = null;
                        activity.trackExtractor = null;
                        activity.decodePaused = true;
                        activity.audioIdle = true;
                        activity.resetDecoderState();
                        activity.playbackTask = null;
                        return "decoder config failed";
                    }
                }
                break;
            }
        }

        // Reached when no audio track was found and mediaCodec held no codec on entry. Unlike the
        // other failure paths it also sends message 0 to progressHandler before resetting, and its
        // string raises no alert.
        if (activity.mediaCodec == null) {
            activity.audioExtractor.release();
            activity.trackExtractor.release();
            activity.audioExtractor = null;
            activity.trackExtractor = null;
            activity.decodePaused = true;
            activity.audioIdle = true;
            activity.playbackTask = null;
            activity.progressHandler.sendEmptyMessage(0);
            activity.resetDecoderState();
            return "decoder is null";
        }

        // start must come before any dequeueInputBuffer call, because MediaCodec rejects buffer
        // calls while it is only configured.
        activity.mediaCodec.start();

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        boolean outputDone = false;
        // audioBytes carries bytes left over between output buffers; chunkCapacity must be large
        // enough for the largest remainder carried, which can reach a full chunk.
        byte[] audioBytes = new byte[activity.chunkCapacity];
        // Stereo is assumed until INFO_OUTPUT_FORMAT_CHANGED reports the real count, so output
        // that arrives before that event is never duplicated as mono.
        int channelCount = 2;
        // Holds the last progress value published. Because it starts at 0, a first computed value
        // of 0 is not sent again at the bottom of the loop.
        int progressCounter = 0;
        // Counts the bytes carried in audioBytes from earlier buffers, which always sit at the
        // front of the array.
        int leftoverSize = 0;
        // SEEK_TO_NEXT_SYNC moves to the first sync sample at or after seekPosition (µs), so
        // decoding may start slightly later than requested.
        activity.audioExtractor.seekTo(activity.seekPosition, MediaExtractor.SEEK_TO_NEXT_SYNC);
        activity.trackExtractor.seekTo(activity.seekPosition, MediaExtractor.SEEK_TO_NEXT_SYNC);
        activity.seekStartPosition = activity.seekPosition;
        // In audio mode the requested start is used up here, so the next run starts from 0 unless
        // seekPosition is set again.
        if (activity.audioMode) {
            activity.seekPosition = 0L;
            activity.resetDecoderState();
        }

        // decodeLoopActive stays false while the loop runs and turns true after it ends.
        // playbackHandler is signalled once the codec has started and the extractors are
        // positioned.
        activity.decodeLoopActive = false;
        activity.playbackHandler.sendEmptyMessage(0);
        // Each pass feeds at most one input buffer and handles at most one output event. A
        // cancel(true) from here or from elsewhere ends the loop at the next check.
        while (!isCancelled()) {
            if (activity.decoderReady && activity.decodingAllowed) {
                activity.decodePaused = false;
                // outputDone is set once end of stream has been queued as input. After that,
                // passes only drain output until the decoder hands back the end-of-stream flag.
                if (!outputDone) {
                    int inputBufferId = -1;
                    try {
                        // Waits up to 10 ms (10000 µs) for a free input buffer, and -1 on timeout
                        // or error skips feeding for this pass. An exception cancels the task, and
                        // the loop stops at its next check.
                        inputBufferId = activity.mediaCodec.dequeueInputBuffer(10000L);
                    } catch (Exception e) {
                        this.cancel(true);
                    }
                    if (inputBufferId >= 0) {
                        ByteBuffer inputBuffer;
                        // getInputBuffer exists from API 21; older devices index the legacy buffer
                        // array instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            inputBuffer = activity.mediaCodec.getInputBuffer(inputBufferId);
                        } else {
                            inputBuffer = activity.mediaCodec.getInputBuffers()[inputBufferId];
                        }
                        // If readSampleData throws, sampleSize stays -1, so end of stream is
                        // queued as well as the task being cancelled.
                        int sampleSize = -1;
                        try {
                            sampleSize = activity.audioExtractor.readSampleData(inputBuffer, 0);
                        } catch (Exception e) {
                            this.cancel(true);
                        }
                        // A negative size means the extractor has no more samples. An empty buffer
                        // flagged BUFFER_FLAG_END_OF_STREAM tells the decoder to emit its last
                        // output.
                        if (sampleSize < 0) {
                            activity.mediaCodec.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            outputDone = true;
                        } else {
                            try {
                                // The sample is queued with its presentation time before advance,
                                // because getSampleTime reports the current sample.
                                activity.mediaCodec.queueInputBuffer(inputBufferId, 0, sampleSize, activity.audioExtractor.getSampleTime(), 0);
                                activity.audioExtractor.advance();
                            } catch (Exception e) {
                                this.cancel(true);
                            }
                        }
                    }
                }
                int outputBufferId = -1;
                try {
                    // Waits at most 500 µs for output. An exception leaves -1, which equals
                    // INFO_TRY_AGAIN_LATER, so that pass does nothing more.
                    outputBufferId = activity.mediaCodec.dequeueOutputBuffer(bufferInfo, 500L);
                } catch (Exception e) {
                    this.cancel(true);
                }
                switch (outputBufferId) {
                    // Needs no handling, because on older APIs the default branch fetches the
                    // output buffer array afresh each time.
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        break;
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        MediaFormat outputFormat = activity.mediaCodec.getOutputFormat();
                        int newSampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                        // The playback rate follows the decoded rate; microsPerSample is the length of
                        // one sample, for example 1,000,000 / 44100 ≈ 22.68 µs.
                        channelCount = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                        activity.audioTrack.setPlaybackRate(newSampleRate);
                        if (activity.sampleRate != newSampleRate) {
                            activity.sampleRate = newSampleRate;
                        }
                        activity.microsPerSample = 1000000.0f / (float) activity.sampleRate;
                        break;
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        break;
                    default:
                        ByteBuffer outputBuffer;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            outputBuffer = activity.mediaCodec.getOutputBuffer(outputBufferId);
                        } else {
                            outputBuffer = activity.mediaCodec.getOutputBuffers()[outputBufferId];
                        }
                        // bufferInfo.size is the byte count of PCM in this buffer. The bytes are
                        // copied into a new array before the buffer goes back to the codec.
                        byte[] decodedBytes = new byte[bufferInfo.size];
                        outputBuffer.get(decodedBytes);
                        outputBuffer.clear();
                        // A nonzero pendingSeekTo (µs) takes effect at the next output buffer.
                        // That buffer's data is dropped, carried bytes are discarded, and flush
                        // clears the codec's queued input and output so no pre-seek audio follows.
                        // Because 0 means no seek is pending, a seek to exactly 0 cannot be
                        // signalled here. Only audioExtractor is repositioned.
                        if (activity.pendingSeekTo != 0L) {
                            activity.mediaCodec.releaseOutputBuffer(outputBufferId, true);
                            activity.audioExtractor.seekTo(activity.pendingSeekTo, MediaExtractor.SEEK_TO_NEXT_SYNC);
                            activity.pendingSeekTo = 0L;
                            leftoverSize = 0;
                            activity.mediaCodec.flush();
                            activity.canPlay = true;
                            if (activity.audioMode) {
                                // The code -2 tells updateProgress to re-enable the seek controls.
                                publishProgress(new Integer[]{-2});
                            }
                        } else {
                            if (activity.audioMode) {
                                // Stores the decoded position in microseconds of the latest
                                // buffer, taken before any regrouping.
                                activity.totalDecoded = bufferInfo.presentationTimeUs;
                            }
                            if (decodedBytes.length > 0) {
                                int sampleCount = decodedBytes.length;
                                // This is the chunk length in bytes: chunkSize stereo frames × 2
                                // channels × 2 bytes, so chunkSize 1024 gives 4096. Every array
                                // passed to queueFrame has this length. Note that sampleCount
                                // counts bytes, not samples.
                                int requestedFrameSize = activity.chunkSize * 2 * 2;
                                byte[] processedBytes;
                                if (channelCount < 2) {
                                    // Mono: copy each 16-bit sample into both stereo channels
                                    sampleCount *= 2;
                                    processedBytes = new byte[sampleCount];
                                    int readIndex = 0;
                                    for (int writeIndex = 0; readIndex < decodedBytes.length; writeIndex = writeIndex + 4) {
                                        processedBytes[writeIndex] = decodedBytes[readIndex];
                                        processedBytes[writeIndex + 1] = decodedBytes[readIndex + 1];
                                        processedBytes[writeIndex + 2] = decodedBytes[readIndex];
                                        processedBytes[writeIndex + 3] = decodedBytes[readIndex + 1];
                                        readIndex += 2;
                                    }
                                } else {
                                    processedBytes = decodedBytes;
                                }
                                // Regroup decoded data into fixed-size frames; the remainder carries over in audioBytes
                                if (sampleCount == requestedFrameSize) {
                                    byte[] mergedBytes = new byte[activity.chunkSize * 2 * 2];
                                    if (leftoverSize > 0) {
                                        for (int i = 0; i < leftoverSize; i++) {
                                            mergedBytes[i] = audioBytes[i];
                                        }
                                    }
                                    int mergedIndex = leftoverSize;
                                    for (int i = 0; i < requestedFrameSize - leftoverSize; i++) {
                                        mergedBytes[mergedIndex] = processedBytes[i];
                                        mergedIndex++;
                                    }
                                    // A false from queueFrame means the chunk was refused. The
                                    // output buffer is released here because break leaves the
                                    // switch and skips the release and progress steps below.
                                    if (!activity.queueFrame(mergedBytes)) {
                                        activity.mediaCodec.releaseOutputBuffer(outputBufferId, true);
                                        break;
                                    }
                                    for (int i = 0; i < sampleCount - (requestedFrameSize - leftoverSize); i++) {
                                        audioBytes[i] = processedBytes[(requestedFrameSize - leftoverSize) + i];
                                    }
                                    leftoverSize = sampleCount - (requestedFrameSize - leftoverSize);
                                } else if (sampleCount > requestedFrameSize) {
                                    byte[] mergedBytes = new byte[activity.chunkSize * 2 * 2];
                                    if (leftoverSize > 0) {
                                        for (int i = 0; i < leftoverSize; i++) {
                                            mergedBytes[i] = audioBytes[i];
                                        }
                                    }
                                    int mergedIndex = leftoverSize;
                                    for (int i = 0; i < requestedFrameSize - leftoverSize; i++) {
                                        mergedBytes[mergedIndex] = processedBytes[0 + i];
                                        mergedIndex++;
                                    }
                                    if (!activity.queueFrame(mergedBytes)) {
                                        activity.mediaCodec.releaseOutputBuffer(outputBufferId, true);
                                        leftoverSize = 0;
                                        break;
                                    }
                                    // leftoverSize now counts the unused new bytes, sampleCount −
                                    // (R − L), and mergedIndex points at the first of them, R − L.
                                    leftoverSize = sampleCount - (requestedFrameSize - leftoverSize);
                                    mergedIndex = 0 + (sampleCount - leftoverSize);
                                    while (leftoverSize > requestedFrameSize) {
                                        byte[] frameBytes = new byte[activity.chunkSize * 2 * 2];
                                        for (int i = 0; i < requestedFrameSize; i++) {
                                            frameBytes[i] = processedBytes[i + mergedIndex];
                                        }
                                        // A refusal stops queueing here and, as the refusals above
                                        // do, drops what is not yet queued: the remainder holds one
                                        // chunk at most.
                                        if (!activity.queueFrame(frameBytes)) {
                                            leftoverSize = 0;
                                            break;
                                        }
                                        leftoverSize -= requestedFrameSize;
                                        mergedIndex += requestedFrameSize;
                                    }
                                    // This copy also runs after a refusal, but with leftoverSize 0
                                    // it copies nothing.
                                    for (int i = 0; i < leftoverSize; i++) {
                                        audioBytes[i] = processedBytes[i + mergedIndex];
                                    }
                                } else {
                                    // Smaller case: the new bytes alone do not fill a chunk, so
                                    // the outcome depends on L plus the new bytes.
                                    byte[] mergedBytes = new byte[activity.chunkSize * 2 * 2];
                                    // Together they fill exactly one chunk, so carry and new bytes
                                    // are queued at once and nothing is carried.
                                    if (sampleCount + leftoverSize == requestedFrameSize) {
                                        for (int i = 0; i < leftoverSize; i++) {
                                            mergedBytes[i] = audioBytes[i];
                                        }
                                        int mergedIndex = leftoverSize;
                                        leftoverSize = 0;
                                        for (int i = 0; i < sampleCount; i++) {
                                            mergedBytes[mergedIndex] = processedBytes[i];
                                            mergedIndex++;
                                        }
                                        if (!activity.queueFrame(mergedBytes)) {
                                            activity.mediaCodec.releaseOutputBuffer(outputBufferId, true);
                                            leftoverSize = 0;
                                            break;
                                        }
                                    } else if (sampleCount + leftoverSize > requestedFrameSize) {
                                        for (int i = 0; i < leftoverSize; i++) {
                                            mergedBytes[i] = audioBytes[i];
                                        }
                                        int mergedIndex = leftoverSize;
                                        for (int i = 0; i < requestedFrameSize - leftoverSize; i++) {
                                            mergedBytes[mergedIndex] = processedBytes[i];
                                            mergedIndex++;
                                        }
                                        if (!activity.queueFrame(mergedBytes)) {
                                            activity.mediaCodec.releaseOutputBuffer(outputBufferId, true);
                                            break;
                                        }
                                        for (int i = 0; i < sampleCount - (requestedFrameSize - leftoverSize); i++) {
                                            audioBytes[i] = processedBytes[(requestedFrameSize - leftoverSize) + i];
                                        }
                                        leftoverSize = sampleCount - (requestedFrameSize - leftoverSize);
                                    } else {
                                        for (int i = 0; i < sampleCount; i++) {
                                            audioBytes[leftoverSize + i] = processedBytes[i];
                                        }
                                        leftoverSize += sampleCount;
                                    }
                                }
                            }
                            try {
                                // Returns the buffer to the codec. Since no output surface was
                                // configured, render true only releases it.
                                activity.mediaCodec.releaseOutputBuffer(outputBufferId, true);
                            } catch (Exception e) {
                                this.cancel(true);
                            }
                            // needsInitialProgress is cleared only in updateProgress on the UI
                            // thread, once this publish of 0 has been handled.
                            if (activity.needsInitialProgress && activity.audioMode) {
                                activity.initProgress();
                                publishProgress(new Integer[]{0});
                            }
                            if (activity.audioMode) {
                                // Progress = presentation ms / songDurationMs × progressMax; 30000 ms
                                // of 120000 ms with progressMax 1000 gives 250. It is published
                                // only when the value changes.
                                int progressPercent = (int) ((float) (bufferInfo.presentationTimeUs / 1000L) / (float) activity.songDurationMs * (float) activity.progressMax);
                                if (progressCounter != progressPercent) {
                                    publishProgress(new Integer[]{progressPercent});
                                }
                                progressCounter = progressPercent;
                            }
                        }
                }
                // bufferInfo keeps the flags of the last dequeued output buffer. The loop
                // therefore ends once the decoder hands back the end-of-stream buffer, after that
                // buffer's data has been queued.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break;
            } else {
                // While either gate is closed the loop idles, polling every 5 ms. cancel(true)
                // interrupts the sleep, and the loop condition then ends the task.
                activity.decodePaused = true;
                try {
                    Thread.sleep(5L);
                } catch (InterruptedException e) {
                }
            }
        }
        // Reached both at end of stream and after cancellation. On cancellation, AsyncTask
        // delivers this string to onCancelled instead of onPostExecute.
        activity.decodeLoopActive = true;
        activity.decodePaused = true;
        return "decoder is going to stop and release, extractor release";
    }

    /**
     * Runs on the UI thread only after a decode that was not cancelled. Setting decodeDone lets
     * PlaybackTask's loop end once the chunk queue is empty. Of the failure strings, only the two
     * decoder ones raise an alert.
     */
    protected void finishDecode(String s) {
        super.onPostExecute(s);
        if (s.compareTo("decoder is going to stop and release, extractor release") == 0) {
            activity.decodeDone = true;
            activity.seekArc.setEnabled(false);
            activity.videoSeekBar.setEnabled(false);
            return;
        }
        if (s.compareTo("invalid mime type") == 0 || s.compareTo("decoder config failed") == 0) {
            activity.showAlert("Warning!", "Decoder is not supported for the selected file type");
        }
    }

    /**
     * The codes are: -2 marks a finished seek, -1 stops playback, and any other value is a
     * progress value. In audio mode the first progress value also dismisses the loading view,
     * disables the seek controls until a seek sends -2, and enables the skip buttons. Progress is
     * not applied while userSeeking is set, so a drag in progress is not overwritten.
     */
    protected void updateProgress(Integer... params) {
        super.onProgressUpdate(new Integer[]{params[0]});
        if (params[0] == -2) {
            if (!activity.seekArc.isEnabled()) {
                activity.seekArc.setEnabled(true);
            }
            activity.videoSeekBar.setEnabled(true);
        } else if (params[0] == -1) {
            activity.stopPlayback();
        } else {
            if (activity.needsInitialProgress && activity.audioMode) {
                activity.needsInitialProgress = false;
                activity.dismissLoading();
                activity.seekArc.setEnabled(false);
                activity.videoSeekBar.setEnabled(false);
                activity.forwardButton.setEnabled(true);
                activity.backwardButton.setEnabled(true);
            }
            if (!activity.userSeeking) {
                activity.seekArc.setProgress(params[0]);
                activity.videoSeekBar.setProgress(params[0]);
            }
        }
    }

    /**
     * Cancelling the decoder also cancels the playback task, and PlaybackTask.onCancelled then
     * releases the codec and extractors.
     */
    protected void cancelPlayback(String result) {
        super.onCancelled(result);
        activity.playbackTask.cancel(true);
    }

    /**
     * The raw AsyncTask overrides only forward to the typed methods. The String[] cast holds
     * because PlaybackLauncher passes a String[] to executeOnExecutor, and publishProgress here is
     * always given an Integer[].
     */
    @Override
    protected Object doInBackground(Object[] objects) {
        return this.decodeAudio((String[]) objects);
    }

    @Override
    protected void onCancelled(Object o) {
        this.cancelPlayback((String) o);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.finishDecode((String) o);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        this.updateProgress((Integer[]) values);
    }
}
