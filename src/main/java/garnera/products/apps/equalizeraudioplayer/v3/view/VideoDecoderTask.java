/*
 * Runs video playback for the activity's current file off the main thread and reports back on it.
 * decodeVideo opens two extractors on one path, configures a MediaCodec decoder for the video
 * track on the given surface, and optionally seeks. It then loops, feeding samples and rendering
 * frames until end of stream, a stop condition or cancellation. All playback state lives in
 * MainActivity fields that this task and the activity both read and write, such as isPlaying,
 * seekRequestUs and playedMicros. The decoder and extractors are released in handleDecodeResult
 * after a normal return, or in onCancelled.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Decodes the first video track of activity.currentSongPath onto the surface in the background and paces
 * frames either by the audio position or by the wall clock. The returned strings are matched word
 * for word in handleDecodeResult, so both must change together.
 */
class VideoDecoderTask extends AsyncTask<String,Integer,String> {
	MainActivity activity;
	private Surface surface;
	/**
	 * Lets handleProgress enable the skip buttons only on the first progress update of this task.
	 */
	boolean firstUpdate = true;
	/**
	 * Set in decodeVideo when the activity has no audio codec; frames are then paced by elapsed
	 * time minus paused time instead of by playedMicros.
	 */
	boolean realTimeSync = false;
	/**
	 * 40000 µs per frame is 25 frames per second. It is used when samples carry zero timestamps,
	 * until the file's own frame rate is read on the second such frame.
	 */
	long frameDurationUs =  40000;
	
	VideoDecoderTask(MainActivity activity, Surface surface){
		this.activity = activity;
		this.surface = surface;
	}
	
	@Override
	protected String doInBackground(String... params) {
		return decodeVideo(params);
	}
	
	/**
	 * Runs on the UI thread, so handleProgress may touch views.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		handleProgress(values);
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleDecodeResult(result);
	}

	/**
	 * Every early return first calls dismissLoading and clears the extractors it created.
	 */
	protected String decodeVideo(String[] params) {
		int frameCount = 0;
		
		// Nothing has been created yet, so there is nothing to release before returning.
		if(!surface.isValid()) {
			activity.videoStarted = true;
			activity.secondVideoExtractor = null;
			activity.videoDecoder = null;
			activity.dismissLoading();
			return "Invalid surface...";
		}
		
		activity.videoExtractor = new MediaExtractor();
		// The second extractor is opened on the same file and gets the same track and seek
		// positions, but the decode loop reads samples only from videoExtractor.
		activity.secondVideoExtractor = new MediaExtractor();
		
		try {
			activity.videoExtractor.setDataSource(activity.currentSongPath);
		} catch (Exception e) {
			activity.videoExtractor.release();
			activity.secondVideoExtractor.release();
			activity.videoExtractor = null;
			activity.secondVideoExtractor = null;
			activity.dismissLoading();
			return "Unable to set Data Source in VideoExtractor!";
		}
		try {
			activity.secondVideoExtractor .setDataSource(activity.currentSongPath);
		} catch (Exception e) {
			activity.videoExtractor.release();
			activity.secondVideoExtractor.release();
			activity.videoExtractor = null;
			activity.secondVideoExtractor = null;
			activity.dismissLoading();
			return "Unable to set Data Source in VideoExtractor!";
		}
		// Cleared so the check after the loop can tell whether a video track was found and a
		// decoder created.
		activity.videoDecoder = null;
		
		for (int i = 0; i <activity.videoExtractor.getTrackCount(); i++) {
			MediaFormat format = activity.videoExtractor.getTrackFormat(i);
			String mime = format.getString(MediaFormat.KEY_MIME);
			if (mime.startsWith("video/")) {
				activity.videoExtractor.selectTrack(i);
				activity.secondVideoExtractor.selectTrack(i);
				int width = format.getInteger(MediaFormat.KEY_WIDTH);
				int height = format.getInteger(MediaFormat.KEY_HEIGHT);
				// With limitVideoResolution on, a track larger than the screen in either dimension
				// is refused. For example, 1920x1080 on a 1280x720 screen fails, and 1280x720 on a
				// 1080x1920 screen also fails because 1280 exceeds 1080.
				if((width>activity.screenSize.x || height>activity.screenSize.y)&& activity.limitVideoResolution)
				{
					
					activity. videoStarted = true;
					activity.videoExtractor.release();
					activity.secondVideoExtractor .release();
					activity.secondVideoExtractor = null;
					activity.videoExtractor = null;
					activity.dismissLoading();
					return "The selected video resolution is not supported on this device!";
				}
				format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 0);
				
				try
				{
					activity.videoDecoder = MediaCodec.createDecoderByType(mime);
				}
				catch(Exception e)
				{
					activity.videoStarted = true;
					activity.videoExtractor.release();
					activity.secondVideoExtractor .release();
					activity.secondVideoExtractor = null;
					activity.videoExtractor = null;
					activity.dismissLoading();
					return "invalid mime type";
				}
				
				// Configuring with the surface makes releaseOutputBuffer(index, true) render
				// frames there rather than hand them back as bytes.
				if (activity.videoDecoder != null) {
					try
					{
						activity.videoDecoder.configure(format, surface, null, 0);
					}
					catch(Exception e)
					{
						activity. videoStarted = true;
						activity.videoExtractor.release();
						activity.secondVideoExtractor .release();
						activity.secondVideoExtractor = null;
						activity.videoExtractor = null;
						activity.videoDecoder = null;
						activity.dismissLoading();
						return "Can't configure video decoder!";
					}
				}
				break;
			}
		}
		if (activity.videoDecoder == null) {
			activity.videoStarted = true;
			activity.videoExtractor.release();
			activity.secondVideoExtractor .release();
			activity.secondVideoExtractor = null;
			activity.videoExtractor = null;
			activity.dismissLoading();
			return "Can't find video info!";
		}
		
		long desiredPosition = 0;
		
		// A nonzero saved seek position moves both extractors to the next sync sample at or after
		// it. That position also becomes the start offset used by wall-clock pacing and by later
		// seek adjustments.
		if(activity.videoSeekPositionUs != 0) {
			activity.videoExtractor.seekTo(activity.videoSeekPositionUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
			activity.secondVideoExtractor .seekTo(activity.videoSeekPositionUs, MediaExtractor.SEEK_TO_NEXT_SYNC);	
			activity.videoStartPositionUs = activity.videoSeekPositionUs;		
		}
		
		// When syncing to audio, the seek target is the audio's played position, shifted to the
		// sync frame the extractor actually lands on. For example, playedMicros 5,000,000 and a
		// sync frame at 5,200,000 give a difference of 200,000, so both extractors seek to
		// 5,200,000 and desiredPosition starts there. A sample time of -1 (no sample) leaves the
		// target at 5,000,000.
		if(activity.syncWithAudio) {
			if(!activity.audioPositionTracking) {
				activity.updateAudioPosition();
			}
			activity.videoSeekPositionUs = activity.playedMicros;
			activity.videoExtractor.seekTo(activity.videoSeekPositionUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
			long videoSeekedSampleTime = activity.videoExtractor.getSampleTime();
			long differenceInSampleTime = videoSeekedSampleTime!=-1?videoSeekedSampleTime - activity.videoSeekPositionUs : 0; 
			activity.videoSeekPositionUs += differenceInSampleTime;
			desiredPosition = activity.videoSeekPositionUs;
			activity.videoExtractor.seekTo(activity.videoSeekPositionUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
			activity.secondVideoExtractor .seekTo(activity.videoSeekPositionUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
		}
		// The saved seek position is consumed here, so a later run starts from zero unless the
		// activity sets it again.
		activity.videoSeekPositionUs = 0;
		
		long actualStartTime = System.currentTimeMillis();
		
		// Without an audio decoder, frames are timed by the wall clock
		if(activity.mediaCodec == null){
			realTimeSync = true;
		}

		activity.videoDecoder.start();
		
		ByteBuffer[] inputBuffers = activity.videoDecoder.getInputBuffers();
		boolean isEOF = false;
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		long totalSleepingTime = 0;
		// syncWithAudio acts as a one-shot request: it is cleared once the start position is
		// chosen, and handleDecodeResult sets it again for most results.
		activity.syncWithAudio = false;
		activity.dismissLoading();

		// lastProgress stops the same progress value from being published twice. tmpSleepingTime
		// is the length of the current pause already counted in totalSleepingTime, and startTime
		// marks when the last frame was shown.
		int lastProgress = 0;
		long tmpSleepingTime = 0;
		long startTime=actualStartTime;
		boolean firstFrame = true;
		
		while (!isCancelled()) {	
			// While not playing, seeking or flagged cancelled by the activity, the loop idles in 5
			// ms steps and leaves the decoder buffers untouched.
			if(!activity.isPlaying ||activity.userSeeking||activity.decodeCancelled){
				activity.videoPaused = true;
				if (realTimeSync) {
					// Replace the previously counted pause time with the current pause length
					totalSleepingTime -= tmpSleepingTime;
					// Example: a pause starting 100 ms after the last frame and lasting 2 s grows
					// tmpSleepingTime to about 2,100 ms, and totalSleepingTime counts it once
					// rather than once per step.
					tmpSleepingTime = System.currentTimeMillis()-startTime;
					totalSleepingTime += tmpSleepingTime;
				}
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					// An interrupt is treated as a request to stop; isCancelled then ends the
					// loop.
					cancel(true);
				}
				continue;
			}
			
			activity.videoPaused = false;
			if (!isEOF) {
				int inIndex = -1;
				try
				{
					// Waits up to 10 ms for a free input buffer. A negative index skips feeding
					// and goes straight to draining output.
					inIndex = activity.videoDecoder.dequeueInputBuffer(10000);
				}
				catch(Exception e)
				{
					cancel(true);
				}
				if (inIndex >= 0) {
					ByteBuffer buffer = inputBuffers[inIndex];
					int sampleSize = -1;
					try
					{
						sampleSize = activity.videoExtractor.readSampleData(buffer, 0);
					}
					catch(Exception e)
					{
						cancel(true);
					}
					// A negative size means the extractor has no more samples. An empty buffer
					// flagged end of stream is queued once, and no more input is fed.
					if (sampleSize < 0) {
						activity.videoDecoder.queueInputBuffer(inIndex, 0, 0, 0,
								MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						isEOF = true;
					} else {
						try{
							// The sample's own timestamp is queued so the decoded frame reports it
							// in info.presentationTimeUs. advance must follow readSampleData, or
							// the same sample would be read again.
							activity.videoDecoder.queueInputBuffer(inIndex, 0, sampleSize,activity.videoExtractor.getSampleTime(), 0);	
							activity.videoExtractor.advance();
						}
						catch(Exception e)
						{
							cancel(true);
						}	
					}
				}		
			}
			// The three status codes need no action; only a real buffer index reaches the
			// rendering path, and every pass then reaches the end-of-stream check.
			int outIndex = activity.videoDecoder.dequeueOutputBuffer(info, 500);
			switch (outIndex) {
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				break;
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				break;
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				break;
			default:
			
				// For a pending seek from the activity, the current frame is rendered, the
				// extractor jumps, and flush discards everything still queued so old frames are
				// not shown afterwards. In audio-paced mode desiredPosition is rebased, and -2
				// tells handleProgress to re-enable the seek controls.
				if(activity.seekRequestUs != 0){
					activity.videoDecoder.releaseOutputBuffer(outIndex, true);
					activity.videoExtractor.seekTo(activity.seekRequestUs, MediaExtractor.SEEK_TO_NEXT_SYNC);
					activity.seekRequestUs = 0;
					activity.videoDecoder.flush();
					if(!realTimeSync) {
						desiredPosition = desiredPosition - activity.seekStartPosition + activity.videoStartPositionUs;
						publishProgress(-2);
					}
					break;
				}
				else{			
					if(!activity.videoStarted){
						activity.videoStarted = true;
					}
					
					// A zero timestamp is treated as missing, and the time is built from
					// desiredPosition. Frame 1 uses the default duration. At frame 2 the duration
					// is recomputed from the file's frame rate (30 fps gives 33,333 µs) and
					// currentVideoTimeUs is left unchanged. From frame 3 on, each frame takes
					// desiredPosition and then advances it.
					if(info.presentationTimeUs == 0){
						frameCount++;
						if(frameCount == 2){
							frameDurationUs = (long)(1.0f /activity.getVideoFrameRate(activity.currentSongPath) * 1000000);
							desiredPosition = desiredPosition + frameDurationUs;
						}
						else{
							// once the rate is read, the count stays past 2
							if(frameCount > 2)
								frameCount = 3;
							activity.currentVideoTimeUs = desiredPosition;
							desiredPosition = desiredPosition + frameDurationUs;
						}
					}
					else
						activity.currentVideoTimeUs = info.presentationTimeUs;						
									
					// Wall-clock pacing holds a frame while its time in ms is ahead of elapsed
					// playing time plus the start offset. For example, with offset 0, 1,000 ms
					// elapsed and 200 ms paused, the clock reads 800 ms, so a frame at 900,000 µs
					// waits about 100 ms in 10 ms steps.
					if (realTimeSync) {
						startTime = System.currentTimeMillis();
					// a pause after this frame counts from here, on its own
					tmpSleepingTime = 0;
						long desiredPositionMilliSec = activity.videoStartPositionUs/1000;
						do {
							if ((activity.currentVideoTimeUs/1000) > ((System.currentTimeMillis()
									- actualStartTime - totalSleepingTime) + desiredPositionMilliSec))
								 {
								 try{
									 Thread.sleep(10); 
								 }
								 catch(InterruptedException e){
									 break;
								 }	
								 if((activity.seekRequestUs != 0)||activity.userSeeking)
									break;	
								  // A pause here only flags videoPaused; the wait keeps checking
								  // the clock.
								  if(!activity.isPlaying)
										activity.videoPaused = true;
							}
							else 
								break;
						}while (!isCancelled());
					}	
					else{
						// Audio pacing holds the frame until playedMicros reaches its time,
						// refreshing the audio position each 10 ms step unless the activity
						// already tracks it. The wait also ends on a seek, cancellation or a null
						// audioDecoderTask.
						if(!activity.audioPositionTracking)
							activity.updateAudioPosition();
						while (activity.currentVideoTimeUs > activity.playedMicros) {
							 try{
								 Thread.sleep(10); 
							 }
							 catch(InterruptedException e){
								 cancel(true);
								 break;
							 }							
							 if((activity.seekRequestUs != 0)||activity.userSeeking)
								break;
							if(!activity.isPlaying)
								activity.videoPaused = true;
							if ((isCancelled())||activity.audioDecoderTask == null)
								break;
							if(!activity.audioPositionTracking)
								activity.updateAudioPosition();	 
							}	
					}
					try
					{
					// Rendering comes after the wait, so the frame reaches the surface at its
					// paced time.
					activity.videoDecoder.releaseOutputBuffer(outIndex, true);
					}
					catch(Exception e)
					{
						cancel(true);
					}
				    // -1 marks the first rendered frame; handleProgress uses it only to enable the
				    // skip buttons.
				    if(firstFrame){
				    	firstFrame = false;
				    	publishProgress(-1);
				    }
				
					// Publishes progress 0; handleProgress calls playNext if restartPending is
					// still set when that update runs.
					if(activity.restartPending){
						activity.resumeDecoding();
						publishProgress(0);
					}
						
					// Progress is the video time as a share of songDurationMs scaled to
					// progressMax. For example, 30,000 of 120,000 ms with progressMax 1000 gives
					// 250, and only changed values are published.
					int tmpProgress = (int)((float)(activity.currentVideoTimeUs/1000)/activity.songDurationMs*activity.progressMax);
					if(lastProgress != tmpProgress)
						publishProgress(tmpProgress);
					
					lastProgress = tmpProgress;
				}
			}
			// After end of stream, waits in 100 ms steps until the audio decoder is released, so
			// video does not finish before audio.
			if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0){
				while((activity.mediaCodec != null) && !isCancelled()){
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						cancel(true);
					}						
				}
				break;
			}
			
			// Without an audio decoder task, the loop also ends once the activity's AudioTrack
			// reports it has stopped.
			if(activity.audioDecoderTask == null){
				if(activity.audioTrack.getPlayState()== AudioTrack.PLAYSTATE_STOPPED)
					break;
			}
		}
		
		// Set on every exit from the loop; releasing the decoder is left to handleDecodeResult.
		activity.videoPaused = true;
		
		return "Video decoder stopped";
	}

	/**
	 * Runs on the UI thread in place of onPostExecute after cancellation, so it releases the
	 * decoder and extractors itself. Unless the user is seeking, progress is pushed to the end and
	 * the video flags are cleared. Then either the next item plays or videoDone is set.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (activity.videoDecoder!= null) {
			activity.videoDecoder.stop();
			activity.videoDecoder.release();
			activity.videoExtractor.release();
			activity.secondVideoExtractor .release();
			activity.secondVideoExtractor = null;
			activity.videoExtractor = null;
			activity.videoDecoder = null;
		}
		
		if(!activity.userSeeking){
			activity.seekArc.setProgress(activity.progressMax);
			activity.videoSeekBar.setProgress(activity.progressMax);
		}
		if(!activity.userSeeking){
			activity.isVideoDecoding = false;
			activity.hasVideo = false;	
		}
		
		if(activity.playNextOnCancel){
			activity.playNextOnCancel = false;
			activity.playNext();
		}
		else
			activity.videoDone = true;
	}
	/**
	 * Dispatches on the exact string decodeVideo returned. After a normal stop, the video flags
	 * are cleared, restartPending is kept only when repeatMode is 1, and the play button is
	 * clicked. An unsupported codec raises an alert, and every other result sets syncWithAudio.
	 * The skip buttons are re-enabled in all cases.
	 */
	protected void handleDecodeResult(String result) {
		super.onPostExecute(result);
		
		if((result.compareTo("Can't find video info!")==0) &&(activity.audioDecoderTask == null)){
			activity.isVideoDecoding = false;
			activity.hasVideo = false;
		}
		
		// Stops and releases the decoder and both extractors that a normal loop exit leaves open.
		if (activity.videoDecoder!= null) {
			activity.videoDecoder.stop();
			activity.videoDecoder.release();
			activity.videoExtractor.release();
			activity.secondVideoExtractor .release();
			activity.secondVideoExtractor = null;
			activity.videoExtractor = null;
			activity.videoDecoder = null;
			
			if(!activity.userSeeking){
				activity.seekArc.setProgress(activity.progressMax);
				activity.videoSeekBar.setProgress(activity.progressMax);
			}
		}
		
		if((result.compareTo("The selected video resolution is not supported on this device!")==0))
			activity.showToast("Selected video file resolution is not supported by the device!\nPlaying only audio track");
		if(result.compareTo("Video decoder stopped")==0){
			activity.isVideoDecoding = false;
			activity.hasVideo = false;
			if(activity.repeatMode!=1)
				activity.restartPending = false;	
			activity.videoPlayButton.performClick();
		}
		else if(result.compareTo("invalid mime type")==0){
			activity.showAlert("Warning!", "Decoder is not supported for the selected file type");
		}	
		else if(!activity.syncWithAudio)
			activity.syncWithAudio = true;
		
		activity.videoBackwardButton.setEnabled(true);
		activity.videoForwardButton.setEnabled(true);
	}
	/**
	 * Decodes progress values. -2 re-enables the seek controls after a seek, -1 marks the first
	 * frame, and anything else is a position for the seek arc and bar, skipped while the user
	 * drags. A pending restart on a position update plays the next item and disables both seek
	 * controls.
	 */
	protected void handleProgress(Integer[] values) {
		super.onProgressUpdate(values);
	
		if(values[0] == -2){
			if (!activity.seekArc.isEnabled())
				activity.seekArc.setEnabled(true);
			if (!activity.videoSeekBar.isEnabled())
				activity.videoSeekBar.setEnabled(true);
		}
		else if(values[0] != -1){
			if(!activity.userSeeking){
				activity.seekArc.setProgress(values[0]);
				activity.videoSeekBar.setProgress(values[0]);
			}
			if(activity.restartPending)
			{
				activity.restartPending = false;
				activity.playNext();
				activity.seekArc.setEnabled(false);
				activity.videoSeekBar.setEnabled(false);
			}
		}
		
		// The first update of any kind enables the backward and forward buttons.
		if(firstUpdate){
			firstUpdate = false;	
			activity.videoBackwardButton.setEnabled(true);
			activity.videoForwardButton.setEnabled(true);
		}
	}
}
