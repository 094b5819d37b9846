package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.triggertrap.seekarc.SeekArc;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Semaphore;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.EqualizerAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.adapter.PlaylistAdapter;
import garnera.products.apps.equalizeraudioplayer.v3.listeners.IndexListener;
import garnera.products.apps.equalizeraudioplayer.v3.listeners.PlayListListener;
import garnera.products.apps.equalizeraudioplayer.v3.listeners.PlayerListener;
import garnera.products.apps.equalizeraudioplayer.v3.listeners.QueueListener;
import garnera.products.apps.equalizeraudioplayer.v3.listeners.SelectionListener;
import garnera.products.apps.equalizeraudioplayer.v3.manager.PlaylistManager;
import garnera.products.apps.equalizeraudioplayer.v3.manager.SongListStore;
import garnera.products.apps.equalizeraudioplayer.v3.model.EqualizerBand;
import garnera.products.apps.equalizeraudioplayer.v3.model.PathResolver;
import garnera.products.apps.equalizeraudioplayer.v3.model.Shuffler;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

/**
 * The activity is its own listener for the playlist, index, queue, player and selection callbacks
 * used by its fragments and adapters, and for the video SurfaceView's holder, which it registers
 * in onCreate.
 */
public class MainActivity
        extends android.support.v7.app.AppCompatActivity
        implements
        PlayListListener,
        IndexListener,
        QueueListener,
        PlayerListener,
        SelectionListener, SurfaceHolder.Callback {

    /**
     * Singleton holding the full track list; onPositionChanged copies SongListStore.getAllTracks()
     * from it into audioPlaylist.
     */
    private SongListStore songListStore = SongListStore.getInstance();
    /**
     * Singleton shared with the fragments and adapters; it carries the playing flag, the current
     * list, the all-songs mark, the highlighted index and the effect type that this class sets.
     */
    PlaylistManager playlistManager = PlaylistManager.getInstance();

    /**
     * effectPresetNames gets its seven names in onCreate; effectItems is the list behind
     * equalizerAdapter and is refilled from it by the two refresh methods, which also set
     * effectListMode to 2.
     */
    ArrayList effectPresetNames = new ArrayList();
    ArrayList effectItems = new ArrayList();
    int effectListMode = 0;

    /**
     * audioPlaylist holds SongItem objects for the current audio queue; currentSongIndex points
     * into it, with -1 before any song is chosen.
     */
    ArrayList audioPlaylist = new ArrayList();
    int currentSongIndex = -1;

    /**
     * shuffleMode 1 makes playNext and playPrevious draw from the shuffler. repeatMode 1 repeats
     * one song, 2 wraps around the list, and any other value stops at the ends.
     */
    int shuffleMode = 0;
    int repeatMode = 0;

    /**
     * Shuffler over the index range start to end, set by updateShuffler from the size of the list
     * in use.
     */
    private Shuffler shuffler = new Shuffler();

    /**
     * Shared by toggleEffects, onFaceFlipped and onBackPressed to know whether an effects panel is
     * on screen.
     */
    boolean effectsPanelShown = false;

    /**
     * currentSongPath is the file togglePlayback opens. lastSongPath is the last path handed to
     * playAudioPath or playVideo, and playSongItem compares the two to decide whether to restart.
     */
    String currentSongPath = null;
    String lastSongPath = null;
    /**
     * Created in onCreate as a 44.1 kHz 16-bit stereo stream track and released and nulled by
     * releasePlayback.
     */
    AudioTrack audioTrack = null;
    Thread debounceThread = null;

    VideoDecoderTask videoDecoderTask = null;
    /**
     * togglePlayback reads these two flags as three states: playing, paused, or neither, the last
     * meaning a file must be started from zero.
     */
    boolean isPaused = false;
    boolean isPlaying = false;
    boolean songChanging = false;

    /**
     * True while decoding may run and false while pauseDecoding holds it. It is volatile because
     * decoder threads poll it while the UI thread flips it.
     */
    volatile boolean decodingAllowed = true;
    boolean stopRequested = false;

    /**
     * Fair semaphore with a single permit that guards adds to and clears of audioChunkQueue, as
     * used by queueFrame and clearChunkQueue.
     */
    final Semaphore chunkLock = new Semaphore(1, true);


    MediaExtractor audioExtractor = null;
    ProgressDialog progressDialog;
    AudioManager systemAudioManager = null;
    public boolean forceReplay = false;

    MediaCodec mediaCodec;
    MediaCodec videoDecoder;
    MediaExtractor trackExtractor = null;

    MediaExtractor videoExtractor;


    MediaExtractor secondVideoExtractor = null;
    volatile boolean decodeLoopActive = false;
    int sampleRate = 0;
    DecodeTask audioDecoderTask;
    /**
     * chunkSize is 1024 and chunkCapacity is eight times that, 8192.
     */
    int chunkSize = 1024;
    int chunkCapacity = chunkSize * 8;
    /**
     * Last id given to setThreedPreset; -1 until a preset is chosen.
     */
    private int threedPresetIndex = -1;
    /**
     * Duration in milliseconds from the metadata retriever in togglePlayback; formatTime turns it
     * into the right-hand time captions.
     */
    Long songDurationMs = 0L;
    int progressMax = 0;
    /**
     * Positions shared with the playback threads are volatile so a value written by one thread is
     * seen by the others.
     */
    volatile long bytesWritten = 0L;
    long seekTarget = 0L;
    volatile long pendingSeekTo = 0L;
    volatile long pausedMicros = 0L;
    volatile long positionMicros = 0L;
    volatile long pendingMicros = 0L;
    volatile long resumeMicros = 0L;
    volatile boolean decodeStopped = false;
    volatile long seekPosition = 0L;
    volatile long totalDecoded = 0L;
    long videoSeekPositionUs = 0L;
    volatile boolean decoderReady = false;
    volatile boolean audioDone = false;
    volatile boolean videoDone = false;
    volatile boolean decodeDone = false;
    volatile boolean backgrounded = false;
    /**
     * Microseconds of audio played for the current file, summed from head movement by
     * updateAudioPosition and reset by initProgress and togglePlayback.
     */
    volatile long playedMicros = 0L;
    volatile long seekStartPosition = 0L;
    volatile boolean canPlay = true;
    /**
     * Raw head positions read by updateAudioPosition, kept as unsigned 32-bit values in a long.
     */
    volatile long lastPlaybackHead = 0L;
    volatile long playbackHead = 0L;
    /**
     * bufferBytes is the AudioTrack buffer size and startThresholdBytes half the platform minimum,
     * both set in onCreate from AudioTrack.getMinBufferSize.
     */
    int bufferBytes = 0;
    int startThresholdBytes = 0;
    /**
     * Microseconds per frame used by updateAudioPosition; it starts at 0, and while it is 0 head
     * movement adds nothing to playedMicros.
     */
    float microsPerSample = 0.0F;
    Runnable debounceTask;
    boolean forceStop = false;
    volatile boolean resumeAllowed = true;
    volatile boolean decodePaused = false;
    volatile boolean audioIdle = false;
    volatile boolean videoPaused = false;
    volatile boolean userSeeking = false;
    volatile boolean audioMode = false;
    volatile boolean needsInitialProgress = false;
    volatile boolean pendingStart = false;
    volatile boolean effectsBypassed = false;
    volatile boolean isDebouncing = false;
    volatile boolean isPending = false;
    volatile long seekRequestUs = 0L;
    volatile long videoStartPositionUs = 0L;
    volatile long currentVideoTimeUs = 0L;
    volatile boolean videoStarted = false;
    volatile boolean limitVideoResolution = false;
    volatile boolean syncWithAudio = false;
    volatile boolean audioPositionTracking = false;
    volatile boolean restartPending = false;
    boolean playNextOnCancel = false;
    boolean hasVideo = false;
    boolean isVideoDecoding = false;
    /**
     * Screen size and the x and y densities are filled from the default display in onCreate; 161
     * is only the starting value for both densities.
     */
    Point screenSize = null;
    float defaultDpi = 161.0F;
    float xDpi = defaultDpi;
    float yDpi = defaultDpi;
    /**
     * SongInfo entries of the current video list; playSongItem clears it and onSelectionChanged
     * refills it.
     */
    ArrayList videoPlaylist = new ArrayList();
    boolean pendingResume = false;
    /**
     * activityPaused follows onPause and onResume. decodeCancelled is raised by onPause and
     * cleared whenever a decoder is started. surfaceGone follows the SurfaceHolder callbacks.
     */
    volatile boolean activityPaused = false;
    volatile boolean decodeCancelled = false;
    volatile boolean surfaceGone = false;
    private boolean audioOnly = false;
    RelativeLayout videoHeader;
    RelativeLayout videoFooter;
    private ScaledApplication layoutScaler = ScaledApplication.getInstance();

    /**
     * Which kind of media the player is showing; toggleEffects, showThreedDialog,
     * onConfigurationChanged, onBackPressed and the shuffler all branch on it.
     */
    PlayerState playbackType = PlayerState.NORMAL;
    public LibraryTab libraryTab = LibraryTab.ALBUMS;

    SeekBar.OnSeekBarChangeListener volumeSeekListener = new VolumeSeekBarListener(this);


    /**
     * Posted from onResume two seconds late when onPause had blocked resuming.
     */
    Runnable resumeRunnable = new ResumeRunnable(this);

    PlaybackLauncher playbackLauncher = null;

    /**
     * uiHandler is bound to the thread that creates the activity, so posted runnables run on the
     * UI thread.
     */
    android.os.Handler uiHandler = new Handler();

    /**
     * These two handlers deliver their messages to the callback objects passed in, each bound to
     * this activity.
     */
    android.os.Handler playbackHandler = new Handler(new PlaybackStartHandler(this));

    android.os.Handler progressHandler = new Handler(new ScanStartHandler(this));

    PlaybackTask playbackTask = null;

    com.coremedia.iso.IsoFile isoFile = null;
    private AdapterView.OnItemClickListener effectItemClickListener = new EffectPresetSelectListener(this);

    /**
     * Chooses the preset button that showThreedDialog clicks on open: 0 is the second button, 1
     * the first, and the default 2 clicks none.
     */
    int initialEffectTab = 2;


    /**
     * Three-way switch on isPlaying and isPaused: a playing track is paused, a paused one resumed,
     * and otherwise the file at currentSongPath is opened and started from zero. While it runs the
     * play button is disabled, and forward and backward are disabled only if they were enabled, so
     * each normal exit restores exactly the buttons that were enabled before. Callers are
     * stopCurrentSong, onSongSelected with position -1, resumePlayback and surfaceCreated.
     */
    final void togglePlayback() {

        playButton.setEnabled(false);

        boolean wasForwardEnabled = forwardButton.isEnabled();
        if (wasForwardEnabled) {
            forwardButton.setEnabled(false);
        }

        boolean wasBackwardEnabled = backwardButton.isEnabled();
        if (wasBackwardEnabled) {
            backwardButton.setEnabled(false);
        }

        // Pause path: pauseDecoding sleeps 150 ms on this thread before it holds the decoder, so
        // the UI stalls that long, and only then is the track paused.
        if (isPlaying) {

            playButton.setImageResource(R.drawable.playred);
            dockedPlay.setImageResource(R.drawable.playgray);
            videoPlayButton.setImageResource(R.drawable.playred);

            playlistManager.setPlaying(false);
            albumsFragment.setPlayButtonState(false);
            albumsFragment.albumsAdapter.notifyDataSetChanged();

            pauseDecoding();
            audioTrack.pause();

            isPlaying = false;
            isPaused = true;

            if (wasForwardEnabled)

            {
                forwardButton.setEnabled(true);
            }

            if (wasBackwardEnabled)

            {
                backwardButton.setEnabled(true);
            }

            playButton.setEnabled(true);
        } else if (isPaused) {
            seekArc.setEnabled(true);
            videoSeekBar.setEnabled(true);

            playButton.setImageResource(R.drawable.pause);
            dockedPlay.setImageResource(R.drawable.pausegray);
            videoPlayButton.setImageResource(R.drawable.pause);

            playlistManager.setPlaying(true);
            albumsFragment.setPlayButtonState(true);
            albumsFragment.albumsAdapter.notifyDataSetChanged();


            // Resume path: resumeMicros keeps where playback stood, and any time held in
            // pendingMicros is folded into positionMicros before play restarts. For example,
            // positionMicros 5,000,000 and pendingMicros 250,000 give resumeMicros 5,000,000 and
            // positionMicros 5,250,000, with pendingMicros back at 0.
            resumeMicros = positionMicros;
            positionMicros += pendingMicros;
            pendingMicros = 0L;

            audioTrack.play();

            resumeDecoding();

            isPlaying = true;
            isPaused = false;

            if (wasForwardEnabled)

            {
                forwardButton.setEnabled(true);
            }

            if (wasBackwardEnabled)

            {
                backwardButton.setEnabled(true);
            }

            playButton.setEnabled(true);
        } else {
            // Start path. With no path there is nothing to open, so the play button is enabled
            // again and the method returns.
            if (currentSongPath == null) {
                playButton.setEnabled(true);
                return;

            }

            // In audio-only mode the extension check and the metadata read below are skipped, and
            // songDurationMs keeps the value it already had.
            boolean audioMode = isAudioOnly();

            if (!audioMode) {
                String lowerPath = currentSongPath.toLowerCase(Locale.getDefault());
                // The path is lowered first, so the check ignores case; for example, SONG.FLAC is
                // accepted like song.flac.
                if (!lowerPath.endsWith(".mp4") && !lowerPath.endsWith(".3gp") && !lowerPath.endsWith(".mp3")
                        && !lowerPath.endsWith(".aac") && !lowerPath.endsWith(".wav") && !lowerPath.endsWith(".m4a")
                        && !lowerPath.endsWith(".ogg") && !lowerPath.endsWith(".opus")
                        && !lowerPath.endsWith(".flac")) {
                    // unsupported extension: only played when a replay was forced
                    if (!forceReplay) {
                        if (wasForwardEnabled)

                        {
                            forwardButton.setEnabled(true);
                        }

                        if (wasBackwardEnabled)

                        {
                            backwardButton.setEnabled(true);
                        }

                        playButton.setEnabled(true);
                        return;
                    }

                    // A forced replay lets one unsupported file through and is then cleared, so
                    // the next such file is refused again.
                    forceReplay = false;
                }
            }
            seekArc.setEnabled(true);
            videoSeekBar.setEnabled(true);
            try {
                // The track is paused before the flush below so buffered audio from the previous
                // file can be dropped. AudioTrack.pause throws IllegalStateException on an
                // uninitialised track, and that case shows the AudioTrack error dialog and
                // returns.
                this.audioTrack.pause();
            } catch (IllegalStateException ex) {


                Log.e("AudioTrack Pause:", ex.toString());
                showAudioTrackError();
                return;
            }


            // Each wait returns as soon as the head reads 0, or after about 350 ms.
            waitForDrain();

            showLoading();

            this.audioTrack.flush();
            waitForDrain();

            // Chunks decoded for the previous file are dropped here so they are not played at the
            // start of this one.
            clearChunkQueue();

            // Every position counter starts again from 0 for the new file, and canPlay is raised
            // and decodeDone cleared for the new run.
            bytesWritten = 0L;
            seekTarget = 0L;
            pendingSeekTo = 0L;
            seekRequestUs = 0L;
            canPlay = true;
            pausedMicros = 0L;
            positionMicros = 0L;
            pendingMicros = 0L;
            resumeMicros = 0L;
            seekPosition = 0L;
            decodeDone = false;
            playedMicros = 0L;
            if (!audioMode) {

                // The retriever is released on both the failure and the success path before the
                // result is used.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                try {
                    retriever.setDataSource(currentSongPath);
                } catch (Exception ex) {
                    releaseRetriever(retriever);
                    showAlert("Invalid File", "Invalid file name/path. Please make sure file doesn't contain special characters");
                    dismissLoading();
                    if (wasForwardEnabled) forwardButton.setEnabled(true);
                    if (wasBackwardEnabled) backwardButton.setEnabled(true);
                    playButton.setEnabled(true);
                    return;
                }

                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                releaseRetriever(retriever);

                if (durationStr == null) {
                    showAlert("Invalid File", "Invalid file name/path. Please make sure file doesn't contain special characters");
                    dismissLoading();
                    if (wasForwardEnabled) forwardButton.setEnabled(true);
                    if (wasBackwardEnabled) backwardButton.setEnabled(true);
                    playButton.setEnabled(true);
                    return;
                }
                // The retriever reports the duration in milliseconds as text; for example,
                // "215000" is 3 min 35 s.
                this.songDurationMs = Long.valueOf(durationStr);
            }

            if (!seekArc.isEnabled()) {
                seekArc.setEnabled(true);
            }
            videoSeekBar.setEnabled(true);

            progressMax = (int) (this.songDurationMs / 1000L);

            // the seek bar always uses a fixed range of 360 steps
            progressMax = 360;


            // The video bar gets the fixed range; the seek arc is only reset to 0 here.
            videoSeekBar.setMax(progressMax);
            seekArc.setProgress(0);
            videoSeekBar.setProgress(0);

            // Waits for any earlier launcher thread to end before starting the new one, so this
            // call can block the UI thread.
            launchPlayback();

            playButton.setImageResource(R.drawable.pause);
            dockedPlay.setImageResource(R.drawable.pausegray);
            videoPlayButton.setImageResource(R.drawable.pause);

            // The manager and the albums screen are told that playback runs before the flags below
            // are set.
            playlistManager.setPlaying(true);
            albumsFragment.setPlayButtonState(true);

            isPlaying = true;
            isPaused = false;

            // Sets decodingAllowed so the new decoder is not held.
            resumeDecoding();


            decodeCancelled = false;

            if (wasForwardEnabled)

            {
                forwardButton.setEnabled(true);
            }

            if (wasBackwardEnabled)

            {
                backwardButton.setEnabled(true);
            }

            playButton.setEnabled(true);
        }
    }

    /**
     * Keeps a single PlaybackLauncher alive: it polls every 50 ms until the previous thread has
     * ended, with no time limit, then starts a new one at maximum thread priority. An interrupt
     * during the wait is printed and the wait goes on.
     */
    private void launchPlayback() {
        if (playbackLauncher != null) {

            while (playbackLauncher.isAlive()) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            playbackLauncher = null;
        }
        playbackLauncher = new PlaybackLauncher(this);

        playbackLauncher.setPriority(Thread.MAX_PRIORITY);
        playbackLauncher.start();
    }

    /**
     * Shows an indeterminate dialog and swaps its content for R.layout.progress_dialog. The
     * reference is kept so dismissLoading, also reached from the decoder through
     * resetDecoderState, can close it.
     */
    private void showLoading() {
        progressDialog = ProgressDialog.show(this, "", "Loading...");
        progressDialog.setContentView(R.layout.progress_dialog);
    }

    /**
     * Polls the playback head every 50 ms until it reads 0 and gives up after the seventh sleep,
     * so it blocks the calling thread for at most about 350 ms. Interrupts are ignored.
     */
    final void waitForDrain() {
        int count = 0;
        while (this.audioTrack.getPlaybackHeadPosition() > 0) {
            try {
                Thread.sleep(50L);
            } catch (InterruptedException e) {
            }
            if (++count > 6) {
                break;


            }
        }
    }

    /**
     * Shown when togglePlayback cannot pause the AudioTrack; its single button is Exit, handled by
     * ExitDialogListener.
     */
    private void showAudioTrackError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("AudioTrack!");
        builder.setMessage("AudioTrack instances exceeded its limit. Please close apps which uses AudioTrack and try again");
        builder.setPositiveButton("Exit", new ExitDialogListener(this));

        builder.create().show();
    }

    /**
     * Teardown order: hold the decoder and raise decodeStopped, wait 200 ms, cancel the task, wait
     * another 200 ms, and only then drop the queue and release the track. This gives worker loops
     * time to see the stop flags before the queue and the track go away. It blocks the caller for
     * about 400 ms.
     */
    final void releasePlayback() {
        // Holds the decoder (see pauseDecoding), so its loop idles until the task is cancelled.
        this.decodingAllowed = false;
        this.decodeStopped = true;
        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
        }
        if (this.audioDecoderTask != null) {
            this.audioDecoderTask.cancel(true);
        }
        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
        }
        clearChunkQueue();
        this.audioChunkQueue = null;
        if (this.audioTrack != null) {
            this.audioTrack.release();
            this.audioTrack = null;
        }
    }

    /**
     * Shared by every path in togglePlayback that is done with the retriever; a failing release is
     * only logged.
     */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            Log.v("retriever.release() ", e.toString());
        }
    }

    /**
     * The null check covers the time after releasePlayback has dropped the queue.
     * acquireUninterruptibly means an interrupt on the calling thread cannot abandon the wait for
     * the lock, so the clear always happens under the lock.
     */
    final void clearChunkQueue() {
        if (this.audioChunkQueue != null) {
            this.chunkLock.acquireUninterruptibly();
            this.audioChunkQueue.clear();
            this.chunkLock.release();
        }
    }

    final void reapplyThreedPreset() {
        if (this.threedPresetIndex > -1) {
            switch (-1) {
                case 2:
                    setThreedPreset(this.threedPresetIndex, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Nulls the field after dismissing, so a second call, or a call before showLoading, does
     * nothing.
     */
    final void dismissLoading() {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Called by the decoder as it starts on a file and whenever it gives up on one: its next buffer
     * counts as the first again and the loading dialog goes (Dialog.dismiss posts itself to the UI
     * thread when called from another).
     */
    final void resetDecoderState() {
        this.needsInitialProgress = true;
        dismissLoading();
    }

    /**
     * Called by the decoder on the first buffer of a file: the played time counts again from the
     * start of the track.
     */
    final void initProgress() {
        this.lastPlaybackHead = 0L;
        this.playedMicros = 0L;
    }

    /**
     * Adds the frames played since the last call to playedMicros, and does nothing while the head
     * has not moved. For example, the head moving from 1000 to 2024 gives 1024 frames. With
     * microsPerSample at 22.68 (one frame at 44100 Hz), that adds about 23224 µs. The head is an
     * unsigned 32-bit count that flush, stop and the wrap start again from 0.
     */
    final void updateAudioPosition() {
        this.playbackHead = this.audioTrack.getPlaybackHeadPosition() & 0xFFFFFFFFL;
        if (this.playbackHead != this.lastPlaybackHead) {
            int frameDelta;
            if (this.playbackHead > this.lastPlaybackHead) {
                frameDelta = (int) (this.playbackHead - this.lastPlaybackHead);
            } else {
                // the playback head started again from 0: the frames played since then
                frameDelta = (int) this.playbackHead;
            }
            this.lastPlaybackHead = this.playbackHead;
            // The float product is truncated to whole microseconds on every call, so the fraction
            // of each step is dropped rather than carried.
            this.playedMicros = (long) (frameDelta * this.microsPerSample) + this.playedMicros;
        }
    }

    /**
     * Acts only while something is playing or paused. It cancels the first task in the chain that
     * is still active: the audio decoder while it runs; once that has finished, the playback task;
     * once both have finished, the video decoder. With no audio decoder task at all, only a
     * running video decoder is cancelled. The play icons then show play again, the manager is told
     * nothing plays, and the docked panel is hidden.
     */
    final void stopPlayback() {

        if (this.isPlaying || this.isPaused) {
            this.isPlaying = false;
            this.isPaused = false;

            clearChunkQueue();

            if (audioDecoderTask != null) {
                AsyncTask.Status status = this.audioDecoderTask.getStatus();
                if (status == AsyncTask.Status.RUNNING) {
                    this.audioDecoderTask.cancel(true);

                } else if (status == AsyncTask.Status.FINISHED) {
                    if (this.playbackTask != null) {
                        status = this.playbackTask.getStatus();
                        if (status == AsyncTask.Status.RUNNING) {
                            this.playbackTask.cancel(true);

                        } else if (status == AsyncTask.Status.FINISHED) {
                            this.videoDecoderTask.cancel(true);

                        }
                    } else {
                        this.videoDecoderTask.cancel(true);

                    }
                }
            } else if ((this.videoDecoderTask != null) && (this.videoDecoderTask.getStatus() == AsyncTask.Status.RUNNING)) {
                this.videoDecoderTask.cancel(true);
            }
            this.playButton.setImageResource(R.drawable.playred);
            this.dockedPlay.setImageResource(R.drawable.playgray);
            this.playlistManager.setPlaying(false);
            albumsFragment.albumsAdapter.notifyDataSetChanged();
            this.dockedPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Entry points into the native library loaded by the static block below. onCreate calls
     * nativeAudioInit with 48000 and then nativeInitTCPTuning, and onDestroy calls
     * nativeDestroyTCPTuning.
     */
    public native void nativeAudioInit(int sampleRate);

    public native int nativeAudioProcessor(byte[] input, byte[] output, int length);

    public native void nativeSetThreedAudioArray(int array);

    public native void nativeSetThreedAudioLeftEle(int elevation);

    public native void nativeSetThreedAudioLeftHor(int angle);

    public native void nativeSetThreedAudioRightEle(int elevation);

    public native void nativeSetThreedAudioRightHor(int angle);

    /**
     * showSpeakerArrayDialog reads this value as a 1-based array number.
     */
    public native int nativeGetThreedAudioArray();

    public native int nativeGetThreedAudioLeftEle();

    public native int nativeGetThreedAudioLeftHor();

    public native int nativeGetThreedAudioRightEle();

    public native int nativeGetThreedAudioRightHor();

    static {
        // Runs once when the class loads, before onCreate. If the library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and none of the native methods can be
        // used.
        System.loadLibrary("AMIDPostProcess");
    }


    public native void nativeSetThreedAudioBassBoost(float bassBoost);

    public native float nativeGetThreedAudioBassBoost();

    /**
     * Each PEQ setter takes a filter type, a frequency, a gain in dB and a Q; showPeqDialog starts
     * its shared values at type 0, 10, -12.0 and 0.5.
     */
    public native void nativeSetThreedAudioPEQ1(int filterType, int freq, float dbGain, float q);

    public native void nativeSetThreedAudioPEQ2(int filterType, int freq, float dbGain, float q);

    public native void nativeSetThreedAudioPEQ3(int filterType, int freq, float dbGain, float q);

    public native void nativeSetThreedAudioPEQ4(int filterType, int freq, float dbGain, float q);

    public native void nativeSetThreedAudioPEQ5(int filterType, int freq, float dbGain, float q);

    /**
     * setThreedPreset maps its ids 0, 1 and 2 to the preset numbers 1, 2 and 0 passed here.
     */
    public native void nativeConsThreedAudioPreset(int preset);

    public native void nativeInitTCPTuning();

    public native void nativeDestroyTCPTuning();

    /**
     * The PEQ getters write into the EqualizerBand passed to them instead of returning a value.
     */
    public native void nativeGetThreedAudioPEQ1(EqualizerBand band);

    public native void nativeGetThreedAudioPEQ2(EqualizerBand band);

    public native void nativeGetThreedAudioPEQ3(EqualizerBand band);

    public native void nativeGetThreedAudioPEQ4(EqualizerBand band);

    public native void nativeGetThreedAudioPEQ5(EqualizerBand band);


    final void clearPreset() {
    }

    EqualizerAdapter equalizerAdapter;


    /**
     * Refills effectItems with the seven preset names, sets effect type 3 on the playlist manager
     * and sets effectListMode to 2. effectsList and effectsListVideo share equalizerAdapter over
     * effectItems, so either refresh updates both screens. onCreate calls this and
     * refreshVideoEffects one after the other.
     */
    private void refreshAudioEffects() {

        this.effectItems.clear();

        this.playlistManager.setEffectType(3);


        this.effectItems.addAll(this.effectPresetNames);

        this.effectListMode = 2;

        this.equalizerAdapter.notifyDataSetChanged();
    }

    /**
     * Performs the same three steps as refreshAudioEffects on the same shared list and adapter.
     */
    private void refreshVideoEffects() {

        this.effectItems.clear();


        this.playlistManager.setEffectType(3);


        this.effectItems.addAll(this.effectPresetNames);

        this.effectListMode = 2;

        this.equalizerAdapter.notifyDataSetChanged();
    }

    /**
     * Slides the effects panel of the current screen (the video one while video plays) in from the
     * left, or out to the right when it is shown.
     */
    final void toggleEffects() {
        RelativeLayout panel = (playbackType == PlayerState.VIDEO_PLAYING) ? effectsLayoutVideo : effectsLayout;
        if (effectsPanelShown) {
            panel.startAnimation(slideRightAnimation);
            panel.setVisibility(View.GONE);
            effectsPanelShown = false;
        } else {
            panel.setVisibility(View.VISIBLE);
            panel.startAnimation(slideLeftAnimation);
            effectsPanelShown = true;
        }
    }

    /**
     * Hides the queue through the done button while it is shown, or shows it through the queue
     * button.
     */
    final void toggleQueue() {
        if (queuePanel.getVisibility() == View.VISIBLE) {
            doneButton.performClick();
        } else {
            playlistButton.performClick();
        }
    }

    /**
     * The video bar and the seek arc each get their own listener object, both bound to this
     * activity.
     */
    private void setupSeekListeners() {
        this.videoSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        this.seekArc.setOnSeekArcChangeListener(new SeekArcListener(this));
    }

    /**
     * Builds the 3D-audio dialog from R.layout.layout_threed. During video it uses a plain Dialog
     * with a white window background at alpha 140 of 255 and a transparent layout so the picture
     * shows through; otherwise a white AlertDialog that can be cancelled. After a 50 ms sleep on
     * the UI thread it clicks the preset button chosen by initialEffectTab.
     */
    final void showThreedDialog() {

        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_threed, null);

        if (playbackType == PlayerState.VIDEO_PLAYING) {
            layout.setBackground(new ColorDrawable(Color.TRANSPARENT));
        } else {
            layout.setBackgroundColor(Color.WHITE);
        }

        LinearLayout threedFront = (LinearLayout) layout.findViewById(R.id.threedFront);
        LinearLayout threedBack = (LinearLayout) layout.findViewById(R.id.threedBack);
        ImageView sliderToggle = (ImageView) layout.findViewById(R.id.showthreedslider);
        Button secondPresetButton = (Button) layout.findViewById(R.id.threedcinema);
        Button firstPresetButton = (Button) layout.findViewById(R.id.threedmusic);
        Button thirdPresetButton = (Button) layout.findViewById(R.id.noeffect);
        SeekBar rightHorizontalSeek = (SeekBar) layout.findViewById(R.id.seek1);
        SeekBar leftHorizontalSeek = (SeekBar) layout.findViewById(R.id.seek2);
        SeekBar rightElevationSeek = (SeekBar) layout.findViewById(R.id.seek3);
        SeekBar leftElevationSeek = (SeekBar) layout.findViewById(R.id.seek4);
        SeekBar bassBoostSeek = (SeekBar) layout.findViewById(R.id.seek5);
        TextView rightHorizontalText = (TextView) layout.findViewById(R.id.num1);
        TextView leftHorizontalText = (TextView) layout.findViewById(R.id.num2);
        TextView rightElevationText = (TextView) layout.findViewById(R.id.num3);
        TextView leftElevationText = (TextView) layout.findViewById(R.id.num4);
        TextView bassBoostText = (TextView) layout.findViewById(R.id.num5);

        // Ranges: horizontal bars 0 to 180, elevation bars 0 to 360 and bass boost 0 to 20.
        rightHorizontalSeek.setMax(180);
        leftHorizontalSeek.setMax(180);
        rightElevationSeek.setMax(360);
        leftElevationSeek.setMax(360);
        bassBoostSeek.setMax(20);

        // Each preset listener gets all three preset buttons and every text and bar, so one click
        // can update the whole dialog.
        secondPresetButton.setOnClickListener(new ThreedPresetTwoListener(this, firstPresetButton, secondPresetButton, thirdPresetButton, leftElevationText, rightElevationText, rightHorizontalText, leftHorizontalText, bassBoostText, leftElevationSeek, rightElevationSeek, rightHorizontalSeek, leftHorizontalSeek, bassBoostSeek));

        firstPresetButton.setOnClickListener(new ThreedPresetOneListener(this, firstPresetButton, secondPresetButton, thirdPresetButton, leftElevationText, rightElevationText, rightHorizontalText, leftHorizontalText, bassBoostText, leftElevationSeek, rightElevationSeek, rightHorizontalSeek, leftHorizontalSeek, bassBoostSeek));

        // ThreedPresetZeroListener takes its texts and bars in right-horizontal-first order,
        // unlike the two listeners above, which start with left elevation.
        thirdPresetButton.setOnClickListener(new ThreedPresetZeroListener(this, firstPresetButton, secondPresetButton, thirdPresetButton, rightHorizontalText, leftHorizontalText, rightElevationText, leftElevationText, bassBoostText, rightHorizontalSeek, leftHorizontalSeek, rightElevationSeek, leftElevationSeek, bassBoostSeek));

        // The native float is truncated for the bar and its text; for example, 7.8 shows as 7.
        int bassBoost = (int) nativeGetThreedAudioBassBoost();
        bassBoostText.setText(bassBoost + "");
        bassBoostSeek.setProgress(bassBoost);
        leftElevationSeek.setOnSeekBarChangeListener(new ThreedLeftElevationListener(this, leftElevationText));

        rightElevationSeek.setOnSeekBarChangeListener(new ThreedRightElevationListener(this, rightElevationText));

        leftHorizontalSeek.setOnSeekBarChangeListener(new ThreedLeftHorizontalListener(this, leftHorizontalText));

        rightHorizontalSeek.setOnSeekBarChangeListener(new ThreedRightHorizontalListener(this, rightHorizontalText));

        bassBoostSeek.setOnSeekBarChangeListener(new ThreedBassBoostListener(this, bassBoostText));

        // The toggle image receives both faces of the layout, threedFront and threedBack, together
        // with itself.
        sliderToggle.setOnClickListener(new ThreedToggleClickListener(this, threedFront, sliderToggle, threedBack));

        if (playbackType == PlayerState.VIDEO_PLAYING) {
            Dialog builder = new Dialog(this);
            builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
            colorDrawable.setAlpha(140);
            builder.getWindow().setBackgroundDrawable(colorDrawable);
            builder.setContentView(layout);
            builder.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(layout);

            builder.setCancelable(true);
            builder.create().show();
        }
        try {
            Thread.sleep(50L);
        } catch (Exception e) {
        }
        // With the default value 2 neither button is clicked, so opening the dialog applies no
        // preset.
        if (this.initialEffectTab == 0) {
            secondPresetButton.performClick();
        } else if (this.initialEffectTab == 1) {
            firstPresetButton.performClick();
        }
    }

    /**
     * The one-element arrays let the listener objects share and update the band number, filter
     * type, frequency, gain and Q, because the locals themselves are final. The listeners receive
     * them in differing orders.
     */
    final void showPeqDialog() {

        int colorInactive = Color.parseColor("#B3E5FC");
        int colorActive = Color.parseColor("#FFCDD2");
        // Shared state starts at band 1, filter type 0, frequency 10, gain -12.0 and Q 0.5, before
        // presetButton1 is clicked below.
        final int[] filterType = {0};
        final int[] frequency = {10};
        final float[] gain = {-12.0F};
        final float[] q = {0.5F};
        final int[] band = {1};
        // isNewPreset is shared by the five band buttons and the spinner's touch and selection
        // listeners. hasChanged is shared by the three bar listeners and the three long-click
        // editors.
        final Boolean[] isNewPreset = {true};
        final Boolean[] hasChanged = {false};
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(R.layout.layout_peq_dialog, null);

        SeekBar frequencySeek = (SeekBar) dialogLayout.findViewById(R.id.seek1);

        SeekBar gainSeek = (SeekBar) dialogLayout.findViewById(R.id.seek2);

        SeekBar qSeek = (SeekBar) dialogLayout.findViewById(R.id.seek3);

        TextView frequencyLabel = (TextView) dialogLayout.findViewById(R.id.text1);

        TextView gainLabel = (TextView) dialogLayout.findViewById(R.id.text2);

        TextView qLabel = (TextView) dialogLayout.findViewById(R.id.text3);

        TextView frequencyText = (TextView) dialogLayout.findViewById(R.id.num1);

        TextView gainText = (TextView) dialogLayout.findViewById(R.id.num2);

        TextView qText = (TextView) dialogLayout.findViewById(R.id.num3);

        final Button presetButton1 = (Button) dialogLayout.findViewById(R.id.peq1);

        final Button presetButton2 = (Button) dialogLayout.findViewById(R.id.peq2);

        final Button presetButton3 = (Button) dialogLayout.findViewById(R.id.peq3);

        final Button presetButton4 = (Button) dialogLayout.findViewById(R.id.peq4);

        final Button presetButton5 = (Button) dialogLayout.findViewById(R.id.peq5);

        final Spinner filterSpinner = (Spinner) dialogLayout.findViewById(R.id.spinner);


        frequencyLabel.setText("Frequency");
        gainLabel.setText("dbGain");
        qLabel.setText("Q");
        // Each bar listener receives the array of its own value, its number text, the band number,
        // and the arrays of the other parameters.
        frequencySeek.setOnSeekBarChangeListener(new PeqFrequencySeekListener(this, hasChanged, frequency, frequencyText, band, filterType, gain, q));

        gainSeek.setOnSeekBarChangeListener(new PeqGainSeekListener(this, hasChanged, gain, gainText, band, filterType, frequency, q));

        qSeek.setOnSeekBarChangeListener(new PeqQSeekListener(this, hasChanged, q, qText, band, filterType, frequency, gain));

        // The five band buttons get identical arguments apart from their listener class: every
        // button, the two colours, the band array, isNewPreset, the spinner and each text and bar.
        presetButton1.setOnClickListener(new PreLoadPresetOneListener(this, presetButton1, colorInactive, presetButton2, presetButton3, presetButton4, presetButton5, colorActive, band, isNewPreset, filterSpinner, frequencyText, frequencySeek, gainText, gainSeek, qText, qSeek));

        presetButton2.setOnClickListener(new PreLoadPresetTwoListener(this, presetButton1, colorInactive, presetButton2, presetButton3, presetButton4, presetButton5, colorActive, band, isNewPreset, filterSpinner, frequencyText, frequencySeek, gainText, gainSeek, qText, qSeek));

        presetButton3.setOnClickListener(new PreLoadPresetThreeListener(this, presetButton1, colorInactive, presetButton2, presetButton3, presetButton4, presetButton5, colorActive, band, isNewPreset, filterSpinner, frequencyText, frequencySeek, gainText, gainSeek, qText, qSeek));

        presetButton4.setOnClickListener(new PreLoadPresetFourListener(this, presetButton1, colorInactive, presetButton2, presetButton3, presetButton4, presetButton5, colorActive, band, isNewPreset, filterSpinner, frequencyText, frequencySeek, gainText, gainSeek, qText, qSeek));

        presetButton5.setOnClickListener(new PreLoadPresetFiveListener(this, presetButton1, colorInactive, presetButton2, presetButton3, presetButton4, presetButton5, colorActive, band, isNewPreset, filterSpinner, frequencyText, frequencySeek, gainText, gainSeek, qText, qSeek));

        // The spinner shows these nine filter names at positions 0 to 8 in this order.
        ArrayList<String> categories = new ArrayList();
        categories.add("AllPass second order");
        categories.add("BandPass second order");
        categories.add("BandPass second order Constant Peak");
        categories.add("High Shelf 2nd Order");
        categories.add("HPF 2nd Order");
        categories.add("Low Shelf 2nd Order");
        categories.add("LPF 2nd Order");
        categories.add("Notch 2nd Order");
        categories.add("Peak EQ 2nd Order");

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, categories);

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        filterSpinner.setAdapter(spinnerAdapter);

        filterSpinner.setOnTouchListener(new UserTouchListener(this, isNewPreset));

        filterSpinner.setOnItemSelectedListener(new ThreedFilterSpinnerListener(this, isNewPreset, filterType, band, frequency, gain, q));


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogLayout);
        builder.setTitle("PEQ");

        builder.setCancelable(true);
        builder.create().show();

        // Band 1 is clicked only after the dialog is shown, so its listener runs with the dialog's
        // views already on screen.
        presetButton1.performClick();

        // Long-pressing a caption hands its bar and hasChanged to an editor listener.
        frequencyLabel.setOnLongClickListener(new FrequencyEditListener(MainActivity.this, hasChanged, frequencySeek));

        gainLabel.setOnLongClickListener(new DbGainEditListener(MainActivity.this, hasChanged, gainSeek));

        qLabel.setOnLongClickListener(new QEditListener(MainActivity.this, hasChanged, qSeek));
    }

    /**
     * The native 1-based array number becomes the checked row. For example, 2 checks Speaker
     * Array2, and 0 gives -1, which leaves every row unchecked.
     */
    final void showSpeakerArrayDialog() {

        int speakerArray = this.nativeGetThreedAudioArray();
        final int array = speakerArray - 1;
        final CharSequence[] arrays = {"Speaker Array1", "Speaker Array2", "Speaker Array3"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Speaker Array");
        builder.setSingleChoiceItems(arrays, array, new ThreedArraySelectListener(this));
        builder.create().show();
    }

    /**
     * Yes goes to ExitConfirmListener and No to DialogDismissListener.
     */
    private void showExitDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);


        alertDialogBuilder.setTitle("EXIT?");


        alertDialogBuilder.setMessage("Are you sure you want to exit?");

        alertDialogBuilder.setPositiveButton(android.R.string.yes, new ExitConfirmListener(this));

        alertDialogBuilder.setNegativeButton(android.R.string.no, new DialogDismissListener(this));

        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

        alertDialogBuilder.show();
    }

    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds. For example, 3,725,000 ms
     * is 3725 s, 62 min and 1 h, which after the remainders gives "01 : 02 : 05". Hours are also
     * taken modulo 60.
     */
    String formatTime(long mSec) {
        long seconds = mSec / 1000L;
        long minutes = seconds / 60L;
        long hours = minutes / 60L;
        seconds %= 60L;
        minutes %= 60L;
        hours %= 60L;

        String secondsStr = String.valueOf(seconds);
        String minutesStr = String.valueOf(minutes);
        String hoursStr = String.valueOf(hours);
        if (seconds < 10L) {
            secondsStr = "0" + seconds;
        }
        if (minutes < 10L) {
            minutesStr = "0" + minutes;
        }
        if (hours < 10L) {
            hoursStr = "0" + hours;
        }
        return hoursStr + " : " + minutesStr + " : " + secondsStr;
    }

    /**
     * Stores the id and sends the matching native preset: 0 sends 1, 1 sends 2 and 2 sends 0. Any
     * other id is stored without a native call. The label is not read.
     */
    private void setThreedPreset(int id, TextView label) {

        this.threedPresetIndex = id;
        switch (this.threedPresetIndex) {


            case 0:
                this.nativeConsThreedAudioPreset(1);
                break;
            case 1:
                this.nativeConsThreedAudioPreset(2);
                break;
            case 2:
                this.nativeConsThreedAudioPreset(0);
        }
    }

    /**
     * Shows the video screen and title and routes the path through stopCurrentSong. When nothing
     * was playing, stopCurrentSong starts the file through togglePlayback right away, so
     * songDurationMs already holds its duration when the captions below are set. playbackType
     * becomes VIDEO_PLAYING only after that call.
     */
    void playVideo(SongInfo info) {

        String videoPath = info.getPath();

        videoScreenLayout.setVisibility(View.VISIBLE);
        this.videoNameText.setText(info.getTitle());
        this.currentSongPath = videoPath;
        this.videoSeekPositionUs = 0L;
        this.lastSongPath = this.currentSongPath;
        stopCurrentSong();
        this.playbackType = PlayerState.VIDEO_PLAYING;
        this.rightSeekText.setText(formatTime(this.songDurationMs));
        this.rightSeekTextVideo.setText(formatTime(this.songDurationMs));
    }

    /**
     * Adds one decoded chunk under chunkLock. It then holds the caller back while more than 200
     * chunks are queued, polling every 25 ms. The wait ends early once decodeStopped is set or the
     * decoder task is cancelled. Always returns true: the chunk is queued even when the decoder is
     * interrupted while it waits for the lock.
     */
    boolean queueFrame(byte[] chunk) {
        try {
            this.chunkLock.acquireUninterruptibly();
            this.audioChunkQueue.add(chunk);
        } finally {
            this.chunkLock.release();
        }
        // throttle the decoder while the queue is full
        while (this.audioChunkQueue.size() > 200) {
            // Each 25 ms pause gives the consumer time to drain the queue below 200 chunks.
            try {
                Thread.sleep(25L);
            } catch (InterruptedException e) {
                // An interrupt cancels the decoder task, so the isCancelled check just below ends
                // the wait.
                Log.e("audioDecoderThread", e.toString());
                this.audioDecoderTask.cancel(true);
            }
            if (this.decodeStopped || this.audioDecoderTask.isCancelled()) {
                break;
            }
            // Only a decoder held by pauseDecoding raises decodePaused. stopCurrentSong waits for
            // this flag together with audioIdle.
            if (!this.decodingAllowed) {
                this.decodePaused = true;
            }
        }
        return true;
    }

    /**
     * Raw list of decoded byte[] chunks. onCreate creates it and releasePlayback nulls it. Adds
     * and clears go through chunkLock; queueFrame reads its size outside the lock.
     */
    public ArrayList audioChunkQueue;

    /**
     * Reads the MP4 header of currentSongPath and divides the sample count of the first video
     * track by the movie length in whole seconds. For example, a movie header duration of 90000 at
     * timescale 1000 is 90 s, and 2700 samples give 30 fps. A file that cannot be opened gives 0;
     * a movie shorter than one second gives 0 s, so the fallback of 25 is used.
     */
    long getVideoFrameRate(String filePath) {

        this.isoFile = null;

        long frameRate = 0L;
        try {
            this.isoFile = new com.coremedia.iso.IsoFile(this.currentSongPath);
        } catch (IOException e) {
            return frameRate;
        }
        long durationSeconds = this.isoFile.getMovieBox().getMovieHeaderBox().getDuration() / this.isoFile.getMovieBox().getMovieHeaderBox().getTimescale();

        Iterator iterator = this.isoFile.getMovieBox().getBoxes().iterator();
        // first video track decides; falls back to 25 when none is usable
        while (true) {
            if (iterator.hasNext()) {
                com.coremedia.iso.boxes.Box trackBox = (com.coremedia.iso.boxes.Box) iterator.next();
                if (!trackBox.getType().equals("trak")) {
                    continue;
                }
                com.coremedia.iso.boxes.TrackBox videoMedia = (com.coremedia.iso.boxes.TrackBox) trackBox;
                if (!videoMedia.getMediaBox().getHandlerBox().getHumanReadableTrackType().equals("Video Track")) {
                    continue;
                }
                long sampleCount = videoMedia.getSampleTableBox().getSampleSizeBox().getSampleCount();
                if (durationSeconds > 0L) {
                    frameRate = sampleCount / durationSeconds;
                    break;
                }
            }
            frameRate = 25L;
            break;
        }
        try {
            this.isoFile.close();
        } catch (IOException e) {
            Log.v("isoFile.close() ", e.toString());
        }
        this.isoFile = null;

        return frameRate;
    }

    /**
     * Mini-kind thumbnail from the platform; ThumbnailUtils returns null when no frame can be
     * taken.
     */
    private Bitmap createThumbnail(String path) {

        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    SurfaceView videoSurfaceView;
    RelativeLayout videoScreenLayout;
    private ImageView eqMainVideoButton;
    ImageView eqMainButton;
    /**
     * audioManager drives the volume bars; systemAudioManager, filled in onCreate, is a second
     * reference to the same system service.
     */
    AudioManager audioManager;

    /**
     * Both bars take the music stream's maximum and current volume and share volumeSeekListener.
     */
    private void setupVolumeControls() {

        this.audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));

        int maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        int currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        this.volumeBar.setMax(maxVolume);

        this.volumeBarVideo.setMax(maxVolume);
        this.volumeBar.setProgress(currentVolume);
        this.volumeBarVideo.setProgress(currentVolume);
        this.volumeBar.setOnSeekBarChangeListener(this.volumeSeekListener);
        this.volumeBarVideo.setOnSeekBarChangeListener(this.volumeSeekListener);
    }

    /**
     * INVISIBLE keeps the bars' space in the layout; onSelectionChanged checks for INVISIBLE to
     * show them again.
     */
    final void hideControls() {
        this.videoHeader.setVisibility(View.INVISIBLE);
        this.videoFooter.setVisibility(View.INVISIBLE);
    }

    /**
     * The volume booster button is wired to ResetEffectsListener.
     */
    private void setupBoosterClick() {
        this.volumeBoosterButton.setOnClickListener(new ResetEffectsListener(this));
    }

    /**
     * Clears the old order first so the new one covers the current list.
     */
    private void refreshShuffle() {
        resetShuffler();
        updateShuffler();
    }

    /**
     * The range is the whole list of the current mode, from 0 to its size; for example, 12 songs
     * give start 0 and end 12. In NORMAL mode nothing is reshuffled.
     */
    private void updateShuffler() {
        if (this.playbackType == PlayerState.AUDIO_PLAYING) {

            this.shuffler.start = 0;
            this.shuffler.end = this.audioPlaylist.size();

            this.shuffler.shuffle();
        } else if (this.playbackType == PlayerState.VIDEO_PLAYING) {

            this.shuffler.start = 0;
            this.shuffler.end = this.videoPlaylist.size();

            this.shuffler.shuffle();
        }
    }

    /**
     * When nothing is playing or paused, this starts currentSongPath through togglePlayback.
     * Otherwise it raises songChanging, clears both state flags, holds decoding, waits up to 30
     * rounds of 20 ms for the workers to report in, cancels the task chain and shows play icons.
     * On this path it starts nothing.
     */
    private void stopCurrentSong() {
        if ((!this.isPlaying) && (!this.isPaused)) {
            togglePlayback();
        } else {
            songChanging = true;
            isPlaying = false;
            isPaused = false;
            pauseDecoding();
            int count = 0;
            // give the worker threads up to 30 x 20 ms to settle
            if (backgrounded) {
                // In the background only decodePaused and audioIdle are awaited; videoPaused is not
                // required.
                do {
                    if (decodePaused && audioIdle) {
                        break;
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Log.e("Sleep in onSongChanged:", e.toString());
                    }
                } while (++count < 30);
            } else {
                // In the foreground videoPaused must also be set before the wait ends early.
                do {
                    if (decodePaused && audioIdle && videoPaused) {
                        break;
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Log.e("Sleep in onSongChanged:", e.toString());
                    }
                } while (++count < 30);
            }


            // Same cancel chain as stopPlayback: the running audio decoder, else the running
            // playback task once the audio decoder has finished, else the video decoder once both
            // have finished. With no audio decoder task nothing is cancelled here.
            if (audioDecoderTask != null) {
                AsyncTask.Status status = audioDecoderTask.getStatus();
                if (status == AsyncTask.Status.RUNNING) {
                    audioDecoderTask.cancel(true);

                } else if (status == AsyncTask.Status.FINISHED) {
                    if (playbackTask != null) {
                        status = playbackTask.getStatus();
                        if (status == AsyncTask.Status.RUNNING) {
                            playbackTask.cancel(true);

                        } else if (status == AsyncTask.Status.FINISHED) {
                            videoDecoderTask.cancel(true);

                        }
                    } else {
                        videoDecoderTask.cancel(true);

                    }
                }
            }
            playButton.setImageResource(R.drawable.playred);
            dockedPlay.setImageResource(R.drawable.playgray);
            videoPlayButton.setImageResource(R.drawable.playred);
            playlistManager.setPlaying(false);
            albumsFragment.setPlayButtonState(false);
        }
    }

    /**
     * Hides the header while any of the three fragments shows its rear face, shows it otherwise,
     * and closes the audio effects panel if it is open.
     */
    @Override
    public void onFaceFlipped() {
        if (headerView.getVisibility() == View.VISIBLE
                && ((albumsFragment != null && albumsFragment.frontFace != null && albumsFragment.frontFace.getVisibility() == View.GONE)
                || (playlistFragment != null && playlistFragment.frontFace != null && playlistFragment.frontFace.getVisibility() == View.GONE)
                || (searchFragment != null && searchFragment.frontFace != null && searchFragment.frontFace.getVisibility() == View.GONE))) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }

        if (effectsPanelShown) {
            effectsLayout.startAnimation(slideRightAnimation);
            effectsLayout.setVisibility(View.GONE);
            effectsPanelShown = false;

        }
    }

    /**
     * The list is SongListStore's list of all tracks, and index must be valid in it. Marks
     * the all-songs list as playing, unlike onSongSelected.
     */
    @Override
    public void onPositionChanged(int index) {
        setAudioOnly(false);

        // The queue is replaced, not extended, so index must be valid in the all-tracks list.
        audioPlaylist.clear();
        audioPlaylist.addAll(songListStore.getAllTracks());

        SongItem item = (SongItem) audioPlaylist.get(index);

        currentSongIndex = index;

        playSongItem(item);
        playlistManager.setPlayingAllSongs(true);
    }

    /**
     * Shows item in the player and docked views and starts it unless that path is already playing.
     * getAlbumArt() is used as the image file path for all three artwork views, with the missed
     * drawable when it is null. getGenre() fills both the album and artist captions.
     */
    public void playSongItem(SongItem item) {

        // The queue adapter is rebuilt over audioPlaylist only while the queue is hidden; a queue
        // on screen keeps the adapter it has.
        if (queuePanel.getVisibility() == View.GONE) {
            playlistAdapter = new PlaylistAdapter(MainActivity.this, R.layout.cell_all_songs,
                    R.id.trackNameAll, audioPlaylist, "");
            queuePanel.setAdapter(playlistAdapter);
        }

        String title = item.getTitle();

        String album = item.getGenre();
        String path = item.getPath();
        String albumName = item.getAlbum();
        String albumArtPath = item.getAlbumArt();
        // Choosing a song drops the video list, so video next and previous start over from the
        // next video choice.
        videoPlaylist.clear();
        if (albumArtPath == null) {
            dockedImage.setImageResource(R.drawable.missed);
            playerAlbumArt.setImageResource(R.drawable.missed);
            playerBackground.setImageResource(R.drawable.missed);
        } else {
            dockedImage.setImageBitmap(BitmapFactory.decodeFile(albumArtPath));
            playerAlbumArt.setImageBitmap(BitmapFactory.decodeFile(albumArtPath));
            playerBackground.setImageBitmap(BitmapFactory.decodeFile(albumArtPath));
        }
        dockedAlbumText.setText(album);
        // The player caption joins album name and genre, for example "Hits | Rock"; a null album
        // name would fail at concat.
        albumText.setText(albumName.concat(" | " + album));
        songNameText.setText(title);
        artistText.setText(album);
        dockedSongText.setText(title);
        dockedPanel.setVisibility(View.VISIBLE);
        this.currentSongPath = path;
        // Plays when nothing was played before, when the path differs, or when nothing is playing.
        // Tapping the song that is already playing therefore changes nothing.
        if (lastSongPath == null || currentSongPath.compareTo(lastSongPath) != 0 || !isPlaying) {
            playAudioPath(currentSongPath);
            playlistManager.setPlaying(true);
            playlistManager.setPlaylist(audioPlaylist, albumName);

            albumsFragment.albumsAdapter.notifyDataSetChanged();
        }


    }

    /**
     * lastSongPath is updated before stopCurrentSong runs, and playbackType becomes AUDIO_PLAYING
     * only afterwards, so a togglePlayback started from here still sees the previous mode.
     */
    public void playAudioPath(String audioPath) {
        this.currentSongPath = audioPath;
        this.videoSeekPositionUs = 0L;
        this.lastSongPath = this.currentSongPath;
        stopCurrentSong();
        this.rightSeekText.setText(formatTime(this.songDurationMs));
        this.rightSeekTextVideo.setText(formatTime(this.songDurationMs));
        this.playbackType = PlayerState.AUDIO_PLAYING;
    }

    /**
     * The single Okay button is handled by DismissDialogListener.
     */
    public void showAlert(String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("Okay", new DismissDialogListener(this));
        builder.create().show();
    }

    /**
     * Position -1 is a play or pause request for the current song; any other position replaces the
     * queue with items and plays that entry without the all-songs mark.
     */
    @Override
    public void onSongSelected(ArrayList items, int position) {
        if (position == -1) {
            togglePlayback();
        } else {
            setAudioOnly(false);

            audioPlaylist.clear();
            audioPlaylist.addAll(items);

            SongItem item = (SongItem) items.get(position);

            currentSongIndex = position;

            playSongItem(item);
            playlistManager.setPlayingAllSongs(false);
        }
    }

    /**
     * togglePlayback reads this flag to skip the extension check and the duration read.
     */
    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    /**
     * The control callback opens the 3D-audio dialog.
     */
    @Override
    public void onControlClicked() {
        showThreedDialog();
    }

    /**
     * Undoes the all-songs mark that onPositionChanged sets and clears the manager's current index.
     */
    @Override
    public void playTrack(int position) {
        onPositionChanged(position);
        playlistManager.setPlayingAllSongs(false);
        playlistManager.setCurrentIndex(-1);
    }

    /**
     * Long-duration toast on this activity.
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Video choices from the listener take the same path as onSelectionChanged.
     */
    @Override
    public void playVideo(ArrayList items, int position) {
        onSelectionChanged(items, position);
    }

    /**
     * A pending resume waits until the surface exists and then calls togglePlayback. Without one,
     * a video decoder that was cancelled while the surface stayed alive is replaced by a new
     * VideoDecoderTask on the thread pool, in landscape.
     */
    public void resumePlayback() {
        if (this.pendingResume) {
            if (!this.surfaceGone) {
                this.pendingResume = false;

                if (this.currentSongPath != null) {
                    togglePlayback();
                }
            }
        } else if ((!this.surfaceGone) && (this.videoDecoder == null) && (this.currentSongPath != null) &&
                (this.videoDecoderTask != null) && (this.videoDecoderTask.isCancelled())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            this.videoDecoderTask = new VideoDecoderTask(this, this.videoSurfaceView.getHolder().getSurface());
            this.decodeCancelled = false;
            this.playbackType = PlayerState.VIDEO_PLAYING;
            this.videoDecoderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    /**
     * Any rear face is flipped back and the header restored first. Types 0 to 5 select albums, all
     * songs, camera, videos, playlists and search. The chosen tab turns white and bold (style 1)
     * and the others grey and normal (style 0). Only all songs re-applies currentSongIndex, and
     * only while the all-songs list plays.
     */
    public void selectTab(int type) {
        if (((this.albumsFragment != null) && (this.albumsFragment.frontFace.getVisibility() == View.GONE)) || ((this.playlistFragment != null) && (this.playlistFragment.frontFace.getVisibility() == View.GONE)) || ((this.searchFragment != null) && (this.searchFragment.frontFace.getVisibility() == View.GONE))) {
            if (this.albumsFragment != null) {
                this.albumsFragment.frontFace.setVisibility(View.VISIBLE);
                this.albumsFragment.rearFace.setVisibility(View.GONE);
            }
            if (this.playlistFragment != null) {
                this.playlistFragment.frontFace.setVisibility(View.VISIBLE);
                this.playlistFragment.rearFace.setVisibility(View.GONE);
            }
            if (this.searchFragment != null) {
                this.searchFragment.frontFace.setVisibility(View.VISIBLE);
                this.searchFragment.rearFace.setVisibility(View.GONE);
            }
            this.headerView.setVisibility(View.VISIBLE);
        }
        // The highlighted index is cleared for every tab first; only the all-songs branch may set
        // it again.
        this.playlistManager.setCurrentIndex(-1);
        if (type == 0) {
            this.albumsTabText.setTextColor(Color.parseColor("#ffffff"));
            this.albumsTabText.setTypeface(null, 1);
            this.allSongsTabText.setTextColor(Color.parseColor("#acacac"));
            this.allSongsTabText.setTypeface(null, 0);
            this.videosTabText.setTextColor(Color.parseColor("#acacac"));
            this.videosTabText.setTypeface(null, 0);
            this.playlistsTabText.setTextColor(Color.parseColor("#acacac"));
            this.playlistsTabText.setTypeface(null, 0);
            this.searchTabText.setTextColor(Color.parseColor("#acacac"));
            this.searchTabText.setTypeface(null, 0);
            this.cameraTabText.setTextColor(Color.parseColor("#acacac"));
            this.cameraTabText.setTypeface(null, 0);

            this.libraryTab = LibraryTab.ALBUMS;
        } else if (type == 1) {
            this.allSongsTabText.setTextColor(Color.parseColor("#ffffff"));
            this.allSongsTabText.setTypeface(null, 1);
            this.albumsTabText.setTextColor(Color.parseColor("#acacac"));
            this.albumsTabText.setTypeface(null, 0);
            this.videosTabText.setTextColor(Color.parseColor("#acacac"));
            this.videosTabText.setTypeface(null, 0);
            this.playlistsTabText.setTextColor(Color.parseColor("#acacac"));
            this.playlistsTabText.setTypeface(null, 0);
            this.searchTabText.setTextColor(Color.parseColor("#acacac"));
            this.searchTabText.setTypeface(null, 0);
            this.cameraTabText.setTextColor(Color.parseColor("#acacac"));
            this.cameraTabText.setTypeface(null, 0);

            this.libraryTab = LibraryTab.ALL_TRACKS;
            // The index is restored only if the playing list is the all-songs list, so another
            // list's position is not highlighted there.
            if (this.playlistManager.isPlayingAllSongs()) {
                this.playlistManager.setCurrentIndex(this.currentSongIndex);
            }
        } else if (type == 2) {
            this.cameraTabText.setTextColor(Color.parseColor("#ffffff"));
            this.cameraTabText.setTypeface(null, 1);
            this.albumsTabText.setTextColor(Color.parseColor("#acacac"));
            this.albumsTabText.setTypeface(null, 0);
            this.allSongsTabText.setTextColor(Color.parseColor("#acacac"));
            this.allSongsTabText.setTypeface(null, 0);
            this.searchTabText.setTextColor(Color.parseColor("#acacac"));
            this.searchTabText.setTypeface(null, 0);
            this.playlistsTabText.setTextColor(Color.parseColor("#acacac"));
            this.playlistsTabText.setTypeface(null, 0);
            this.videosTabText.setTextColor(Color.parseColor("#acacac"));
            this.videosTabText.setTypeface(null, 0);

            this.libraryTab = LibraryTab.CAMERA;
        } else if (type == 3) {
            this.videosTabText.setTextColor(Color.parseColor("#ffffff"));
            this.videosTabText.setTypeface(null, 1);
            this.albumsTabText.setTextColor(Color.parseColor("#acacac"));
            this.albumsTabText.setTypeface(null, 0);
            this.allSongsTabText.setTextColor(Color.parseColor("#acacac"));
            this.allSongsTabText.setTypeface(null, 0);
            this.searchTabText.setTextColor(Color.parseColor("#acacac"));
            this.searchTabText.setTypeface(null, 0);
            this.playlistsTabText.setTextColor(Color.parseColor("#acacac"));
            this.playlistsTabText.setTypeface(null, 0);
            this.cameraTabText.setTextColor(Color.parseColor("#acacac"));
            this.cameraTabText.setTypeface(null, 0);

            this.libraryTab = LibraryTab.VIDEOS;
        } else if (type == 4) {
            this.playlistsTabText.setTextColor(Color.parseColor("#ffffff"));
            this.playlistsTabText.setTypeface(null, 1);
            this.albumsTabText.setTextColor(Color.parseColor("#acacac"));
            this.albumsTabText.setTypeface(null, 0);
            this.allSongsTabText.setTextColor(Color.parseColor("#acacac"));
            this.allSongsTabText.setTypeface(null, 0);
            this.videosTabText.setTextColor(Color.parseColor("#acacac"));
            this.videosTabText.setTypeface(null, 0);
            this.cameraTabText.setTextColor(Color.parseColor("#acacac"));
            this.cameraTabText.setTypeface(null, 0);
            this.searchTabText.setTextColor(Color.parseColor("#acacac"));
            this.searchTabText.setTypeface(null, 0);

            this.libraryTab = LibraryTab.PLAYLISTS;
        } else if (type == 5) {
            this.playlistsTabText.setTextColor(Color.parseColor("#acacac"));
            this.playlistsTabText.setTypeface(null, 0);
            this.albumsTabText.setTextColor(Color.parseColor("#acacac"));
            this.albumsTabText.setTypeface(null, 0);
            this.allSongsTabText.setTextColor(Color.parseColor("#acacac"));
            this.allSongsTabText.setTypeface(null, 0);
            this.videosTabText.setTextColor(Color.parseColor("#acacac"));
            this.videosTabText.setTypeface(null, 0);
            this.searchTabText.setTextColor(Color.parseColor("#FFFFFF"));
            this.searchTabText.setTypeface(null, 1);
            this.cameraTabText.setTextColor(Color.parseColor("#acacac"));
            this.cameraTabText.setTypeface(null, 0);

            this.libraryTab = LibraryTab.SEARCH;
        }
    }

    /**
     * Track choices from the listener take the same path as onSongSelected, including position -1.
     */
    @Override
    public void playTracks(ArrayList items, int position) {
        onSongSelected(items, position);
    }

    /**
     * Chooses the next index from the mode flags and plays it through playSongItem. Shuffle takes
     * precedence over every repeat mode.
     */
    public void playNext() {
        int index;
        if (shuffleMode == 1) {
            index = popShuffledIndex();
        } else {
            if (repeatMode == 1) {
                // Clearing lastSongPath makes playSongItem's comparison see a different path, so
                // the same song starts again.
                index = currentSongIndex;
                lastSongPath = "";
            } else if (this.repeatMode == 2) {
                index = currentSongIndex + 1;
                // Repeat-all wraps to the start; for example, with 5 songs index 4 goes to 5 and
                // then 0.
                if (index >= audioPlaylist.size()) {
                    index = 0;
                }
            } else {
                index = currentSongIndex + 1;
                // Without repeat, running past the end stops: a toast shows, every play icon goes
                // back to play and the method returns.
                if (index >= audioPlaylist.size()) {
                    showToast("No Media Found");
                    playButton.setImageResource(R.drawable.playred);
                    dockedPlay.setImageResource(R.drawable.playgray);
                    videoPlayButton.setImageResource(R.drawable.playred);
                    albumsFragment.albumsAdapter.notifyDataSetChanged();
                    playlistManager.setPlaying(false);
                    albumsFragment.setPlayButtonState(false);
                    return;
                }
            }
        }
        // While the all-songs list plays, the new index is passed to the playlist manager and the songs list
        // is refreshed.
        if (playlistManager.isPlayingAllSongs()) {
            playlistManager.setCurrentIndex(index);
            if (songsFragment != null) {
                songsFragment.adapter.notifyDataSetChanged();
            }
        }

        SongItem item = (SongItem) audioPlaylist.get(index);

        currentSongIndex = index;

        playSongItem(item);
    }

    /**
     * Hides the soft keyboard if a view has focus, forces landscape, starts the chosen video, and
     * then stores the list and index. The dock shows placeholder text because audio is no longer
     * the current item.
     */
    @Override
    public void onSelectionChanged(ArrayList items, int position) {
        this.setAudioOnly(false);
        View currentFocus = this.getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), 0);
        }

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        this.playVideo((SongInfo) items.get(position));

        this.videoPlaylist.clear();
        this.videoPlaylist.addAll(items);
        this.videoPlaylistIndex = position;

        this.dockedImage.setImageResource(R.drawable.missed);
        this.dockedSongText.setText("Song Name");
        this.dockedAlbumText.setText("Album");

        if (this.videoHeader.getVisibility() == View.INVISIBLE) {
            this.videoHeader.setVisibility(View.VISIBLE);
            this.videoFooter.setVisibility(View.VISIBLE);
        }
        // The header and footer are shown now and HideHeaderRunnable is posted to run five seconds
        // later on the handler of the current thread.
        new Handler().postDelayed(new HideHeaderRunnable(this), 5000L);
    }

    int videoPlaylistIndex;

    /**
     * Mirror of playNext with one difference on the first element: without repeat, stepping back
     * from index 0 only shows a toast and returns.
     */
    public void playPrevious() {
        int position;

        if (this.shuffleMode == 1) {
            position = popShuffledIndex();
        } else {
            if (this.repeatMode == 1) {
                position = this.currentSongIndex;
            } else if (this.repeatMode == 2) {
                position = this.currentSongIndex - 1;
                // Wraps to the last index; for example, with 5 songs index 0 goes to 4.
                if (position < 0) {
                    position = this.audioPlaylist.size() - 1;
                }
            } else {
                position = this.currentSongIndex - 1;
                if (position < 0) {
                    showToast("No Media Found");
                    return;
                }
            }
        }
        if (this.playlistManager.isPlayingAllSongs()) {
            this.playlistManager.setCurrentIndex(position);
            if (this.songsFragment != null) {
                this.songsFragment.adapter.notifyDataSetChanged();
            }
        }

        SongItem item = (SongItem) this.audioPlaylist.get(position);

        this.currentSongIndex = position;

        playSongItem(item);
    }

    /**
     * The order is rebuilt on every call before one index is popped.
     */
    public int popShuffledIndex() {

        refreshShuffle();
        return shuffler.popNext();
    }


    /**
     * Page 5 of the pager; the method takes a View so a layout can name it as a click handler.
     */
    public void fileBrowsingClicked(View v) {
        pager.setCurrentItem(5);
    }

    /**
     * The null check allows a call before the shuffler field holds an object.
     */
    public void resetShuffler() {
        if (shuffler != null) {
            shuffler.clearShuffleOrder();
        }
    }

    /**
     * Blocks the calling thread for about 150 ms, then clears decodingAllowed, which holds the
     * decoders until resumeDecoding sets it again.
     */
    public void pauseDecoding() {
        try {
            Thread.sleep(150L);
        } catch (InterruptedException e) {
        }
        decodingAllowed = false;
    }

    /**
     * Sets decodingAllowed, so the decoders run again.
     */
    public void resumeDecoding() {
        decodingAllowed = true;
    }

    ViewPager pager;
    RelativeLayout playerLayout;
    PlaylistAdapter playlistAdapter;


    /**
     * Wires every player, dock and video button to its listener object. A view keeps only its last
     * click listener, so playerLayout ends up with EmptyClickListener, and onCreate later replaces
     * videoScreenLayout's CloseQueuePanelListener with ControlsTapListener.
     */
    public void setupClickListeners() {
        this.videoForwardButton.setOnClickListener(new NextTrackListener(this));
        this.videoBackwardButton.setOnClickListener(new PreviousTrackListener(this));
        this.backVideoButton.setOnClickListener(new RestoreOrientationListener(this));
        this.showHidePortraitButton.setOnClickListener(new OrientationToggleListener(this));
        this.videoPlayButton.setOnClickListener(new VideoToggleListener(this));
        this.effectsList.setOnItemClickListener(this.effectItemClickListener);
        this.effectsListVideo.setOnItemClickListener(this.effectItemClickListener);
        this.appNameText.setOnClickListener(new DismissQueuePanelListener(this));
        this.videoScreenLayout.setOnClickListener(new CloseQueuePanelListener(this));
        this.pager.addOnPageChangeListener(new PageChangeListener(this));
        this.dockedPlayerView.setOnTouchListener(new DockedTouchListener(this));
        this.playerLayout.setOnClickListener(new NoOpClickListener(this));
        this.playlistButton.setOnClickListener(new PlaylistButtonListener(this));
        this.doneButton.setOnClickListener(new DoneButtonListener(this));
        this.headerView.setOnClickListener(new CloseEffectsPanelListener(this));
        this.playerLayout.setOnClickListener(new EmptyClickListener(this));
        this.playerAlbumArt.setOnClickListener(new HideQueuePanelListener(this));
        this.backButton.setOnClickListener(new ToggleOverlayListener(this));
        this.volumeButton.setOnClickListener(new VolumeUpListener(this));
        this.equalizerButton.setOnClickListener(new EffectsPanelToggleListener(this));
        this.eqMainButton.setOnClickListener(new ToggleEffectsListener(this));
        this.eqMainVideoButton.setOnClickListener(new ToggleEffectsAltListener(this));
        this.effectsLayout.setOnClickListener(new EffectPresetListener(this));
        this.forwardButton.setOnClickListener(new ForwardButtonListener(this));
        this.dockedForward.setOnClickListener(new ForwardButtonListener(this));
        this.backwardButton.setOnClickListener(new BackwardButtonListener(this));
        this.dockedBackward.setOnClickListener(new BackwardButtonListener(this));
        this.repeatButton.setOnClickListener(new RepeatCycleListener(this));
        this.shuffleButton.setOnClickListener(new ShuffleToggleListener(this));
        this.playButton.setOnClickListener(new PlayVideoListener(this));
        this.videoRepeatButton.setOnClickListener(new VideoRepeatCycleListener(this));
        this.videoShuffleButton.setOnClickListener(new VideoShuffleToggleListener(this));
        this.dockedPlay.setOnClickListener(new PlayVideoListener(this));
    }

    /**
     * Read by togglePlayback to skip the extension check and duration read.
     */
    public boolean isAudioOnly() {
        return audioOnly;
    }

    /**
     * onBackPressed, selectTab and onFaceFlipped check these fragment references for null before
     * use.
     */
    SongsFragment songsFragment;
    AlbumsFragment albumsFragment;
    VideosFragment videosFragment;
    PlaylistFragment playlistFragment;
    SearchFragment searchFragment;
    CameraFragment cameraFragment;
    private ListView effectsList;
    private ListView effectsListVideo;
    /**
     * List view of the current queue; playSongItem sets its adapter and onCreate its item click
     * listener.
     */
    ListView queuePanel;
    RelativeLayout effectsLayout;
    RelativeLayout effectsLayoutVideo;
    SeekBar videoSeekBar;
    SeekArc seekArc;
    private TextView rightSeekText;
    TextView leftSeekText;
    TextView leftSeekTextVideo;
    private TextView rightSeekTextVideo;
    ImageView volumeBoosterButton;
    private ImageView backButton;
    ImageView showHidePortraitButton;
    ImageView shuffleButton;
    ImageView backwardButton;
    ImageView forwardButton;
    ImageView repeatButton;
    private ImageView volumeButton;
    private ImageView equalizerButton;
    private ImageView playlistButton;
    private ImageView playButton;
    ImageView videoPlayButton;
    ImageView videoForwardButton;
    ImageView videoBackwardButton;
    private ImageView backVideoButton;
    ImageView videoRepeatButton;
    ImageView videoShuffleButton;
    private TextView appNameText;
    private TextView albumsTabText;
    private TextView allSongsTabText;
    private TextView videosTabText;
    private TextView playlistsTabText;
    private TextView searchTabText;
    private TextView cameraTabText;
    SeekBar volumeBar;
    SeekBar volumeBarVideo;
    ImageView doneButton;
    private View dockedPlayerView;
    private RelativeLayout headerView;
    private RelativeLayout dockedPanel;
    RelativeLayout playerInnerLayout;
    private ImageView playerBackground;
    private CircleImageView dockedImage;
    private ImageView dockedForward;
    private ImageView dockedPlay;
    private ImageView dockedBackward;
    private TextView dockedSongText;
    private TextView dockedAlbumText;
    private TextView artistText;
    private TextView albumText;
    private TextView songNameText;
    private TextView videoNameText;
    private CircleImageView playerAlbumArt;

    Animation slideDownAnimation;
    Animation slideUpAnimation;
    Animation slideRightAnimation;
    private Animation slideLeftAnimation;

    /**
     * Handles request code 1 with returned data: the URI is turned into a file path and looked up
     * in MediaStore. A .mp4 or .3gp match starts video playback of the found rows; an audio
     * extension starts audio playback of the found rows; any other path shows the unsupported-file
     * alert.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (requestCode == 1) {
                Uri uri = data.getData();
                String path = "";
                try {
                    path = PathResolver.getPath(this, uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String[] params = null;
                Cursor cursor;
                // The video check is case-sensitive; the audio check below accepts both .mp3 and
                // .MP3.
                if (path.endsWith(".mp4") || path.endsWith(".3gp")) {
                    ArrayList videoList = new ArrayList();

                    String[] mediaColumns = {

                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.SIZE,
                            MediaStore.Video.Media.ALBUM
                    };

                    params = new String[]{path};

                    cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, MediaStore.Video.Media.DATA + "=?", params, null);

                    // Each row becomes a SongInfo with its path, title and a thumbnail made from
                    // the path; playback starts only when at least one row matched.
                    int size = cursor.getCount();
                    Integer dataColumn = Integer.valueOf(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    Integer titleColumn = Integer.valueOf(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                    Integer durationColumn = Integer.valueOf(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            SongInfo tempSongInfo = new SongInfo();
                            cursor.moveToPosition(i);
                            tempSongInfo.setPath(cursor.getString(dataColumn.intValue()));

                            cursor.moveToPosition(i);
                            tempSongInfo.setTitle(cursor.getString(titleColumn.intValue()));

                            cursor.moveToPosition(i);
                            String songPath = cursor.getString(durationColumn.intValue());
                            tempSongInfo.setThumbnail(createThumbnail(songPath));
                            tempSongInfo.setDisplayName(songPath);

                            videoList.add(tempSongInfo);

                        }
                        onSelectionChanged(videoList, 0);
                    }
                    cursor.close();
                } else if (path.endsWith(".mp3") || path.endsWith(".MP3") || path.endsWith(".aac") || path.endsWith(".wav") || path.endsWith(".m4a") || path.endsWith(".ogg") || path.endsWith(".opus") || path.endsWith(".flac")) {

                    String where = MediaStore.Audio.Media.DATA + "=?";
                    String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM};

                    cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, where, new String[]{path}, null);
                    ArrayList<SongItem> files = new ArrayList();
                    // When the external audio table has no row for the path, the query is tried
                    // again on the content URI that MediaStore picks for that path.
                    if (cursor == null || cursor.getCount() == 0) {
                        if (cursor != null) cursor.close();
                        cursor = getContentResolver().query(MediaStore.Audio.Media.getContentUriForPath(path), projection, where, new String[]{path}, null);

                    }

                    if (cursor != null && cursor.getCount() != 0) {

                        if (cursor.moveToFirst()) {
                            do {
                                SongItem item = new SongItem();
                                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                                String rtnPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                                String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                                item.setTitle(displayName);
                                item.setPath(rtnPath);
                                item.setAlbum(albumName);
                                item.setAlbumArt("");
                                item.setGenre("");
                                files.add(item);
                            } while (cursor.moveToNext());
                            cursor.close();
                        }
                        // The found rows replace the queue and the first one plays.
                        onSongSelected(files, 0);
                    } else if (cursor != null) {
                        cursor.close();
                    }
                } else {
                    showAlert("Failed!", "Invalid file. This file type not supported..");
                }
            }
        }
    }

    /**
     * Back closes things in priority order: the open effects panel of the current screen, then the
     * video player, then the full player, then any rear face of the albums, playlists or search
     * pages; only when none applies is the exit dialog shown.
     */
    @Override
    public void onBackPressed() {
        if (effectsPanelShown && playbackType == PlayerState.VIDEO_PLAYING) {
            eqMainVideoButton.performClick();
        } else if (effectsPanelShown) {
            eqMainButton.performClick();
        } else if (playbackType == PlayerState.VIDEO_PLAYING) {
            if (backVideoButton != null)
                backVideoButton.performClick();
            // After leaving video, the first queued song becomes the current path without being
            // started.
            if (audioPlaylist.size() > 0)
                currentSongPath = ((SongItem) audioPlaylist.get(0)).path;
            dockedPlay.setImageResource(R.drawable.playgray);
            playlistManager.setPlaying(false);
            albumsFragment.albumsAdapter.notifyDataSetChanged();
        } else if (playerLayout.getVisibility() == View.VISIBLE) {
            backButton.performClick();
        } else if (libraryTab == LibraryTab.ALBUMS || libraryTab == LibraryTab.PLAYLISTS || libraryTab == LibraryTab.SEARCH) {
            // Each fragment's back handler runs only while its rear face is visible, and a true
            // result stops the chain.
            if (!(albumsFragment != null && albumsFragment.rearFace.getVisibility() == View.VISIBLE && albumsFragment.hideRearFace())) {
                if (!(playlistFragment != null && playlistFragment.rearFace.getVisibility() == View.VISIBLE && playlistFragment.handleBackPressed())) {
                    if (!(searchFragment != null && searchFragment.rearFace.getVisibility() == View.VISIBLE && searchFragment.handleBackPress())) {
                        showExitDialog();
                    }
                }
            }
        } else {
            showExitDialog();
        }
    }

    /**
     * Reacts only while video is playing, with full height in landscape.
     * Portrait uses a third of the current width; for example, 1080 px wide gives 360.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && playbackType == PlayerState.VIDEO_PLAYING) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            showHidePortraitButton.setImageResource(R.drawable.exit);
            videoSurfaceView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && playbackType == PlayerState.VIDEO_PLAYING) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            showHidePortraitButton.setImageResource(R.drawable.show);

            ViewGroup.LayoutParams params = this.videoSurfaceView.getLayoutParams();
            int orientedWidthMin = this.videoSurfaceView.getWidth();
            // The surface keeps its current width and gets a third of it as height.
            params.height = (orientedWidthMin / 3);
            this.videoSurfaceView.setLayoutParams(params);
        }
    }

    /**
     * Sets up the screen in order: layout scaling, content view, preset names, view lookups,
     * colour and font styling, native audio init, the AudioTrack, display metrics, the pager,
     * animations, and all listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutScaler.initFrame(this);

        setContentView(R.layout.activity_main);

        playlistManager.setContext(this);

        // The seven names fill both effect lists through refreshAudioEffects and
        // refreshVideoEffects.
        effectPresetNames.add("3D_Audio_Preset1");
        effectPresetNames.add("3D_Audio_Preset2");
        effectPresetNames.add("3D_Audio_Preset3");
        effectPresetNames.add("Custom");
        effectPresetNames.add("PEQ");
        effectPresetNames.add("Speaker Array");
        effectPresetNames.add("No Effect");
        this.effectsList = ((ListView) findViewById(R.id.effectsList));

        this.effectsListVideo = ((ListView) findViewById(R.id.effectsListVideo));

        this.queuePanel = ((ListView) findViewById(R.id.currentPlaylist));

        // One adapter serves both the audio and video effect lists.
        equalizerAdapter = new EqualizerAdapter(MainActivity.this, R.layout.cell_equalizer_list, effectItems);

        this.effectsList.setAdapter(this.equalizerAdapter);
        this.effectsListVideo.setAdapter(this.equalizerAdapter);

        this.volumeBoosterButton = ((ImageView) findViewById(R.id.volumeBooster));

        this.effectsLayout = ((RelativeLayout) findViewById(R.id.EQEffectsLayout));

        this.effectsLayoutVideo = ((RelativeLayout) findViewById(R.id.EQEffectsLayoutVideo));

        this.eqMainVideoButton = ((ImageView) findViewById(R.id.eQMainVideo));

        this.eqMainButton = ((ImageView) findViewById(R.id.eQMain));

        this.appNameText = ((TextView) findViewById(R.id.AppName));

        this.rightSeekText = ((TextView) findViewById(R.id.rightSeekText));

        this.leftSeekText = ((TextView) findViewById(R.id.leftSeekText));

        this.rightSeekTextVideo = ((TextView) findViewById(R.id.rightSeekTextVideo));

        this.leftSeekTextVideo = ((TextView) findViewById(R.id.leftSeekTextVideo));

        this.dockedPlayerView = findViewById(R.id.dockedAudioPlayer);

        this.playerLayout = ((RelativeLayout) findViewById(R.id.playerLayout));

        this.headerView = ((RelativeLayout) findViewById(R.id.headerView));

        this.dockedPanel = ((RelativeLayout) findViewById(R.id.innerDock));

        this.playerInnerLayout = ((RelativeLayout) findViewById(R.id.playerInnerLayout));

        this.playerBackground = ((ImageView) findViewById(R.id.playerBackground));

        this.dockedImage = ((CircleImageView) findViewById(R.id.dockedImage));

        this.dockedForward = ((ImageView) findViewById(R.id.dockedForward));

        this.dockedPlay = ((ImageView) findViewById(R.id.dockedPlay));

        this.dockedBackward = ((ImageView) findViewById(R.id.dockedBackward));

        this.dockedSongText = ((TextView) findViewById(R.id.dockedSong));

        this.dockedAlbumText = ((TextView) findViewById(R.id.dockedAlbum));

        this.albumText = ((TextView) findViewById(R.id.Album));

        this.artistText = ((TextView) findViewById(R.id.artist));

        this.songNameText = ((TextView) findViewById(R.id.songName));

        this.equalizerButton = ((ImageView) findViewById(R.id.equalizer));

        this.volumeButton = ((ImageView) findViewById(R.id.Volume));

        this.playlistButton = ((ImageView) findViewById(R.id.playlist));

        this.playButton = ((ImageView) findViewById(R.id.play));

        this.backwardButton = ((ImageView) findViewById(R.id.backward));

        this.forwardButton = ((ImageView) findViewById(R.id.forward));

        this.repeatButton = ((ImageView) findViewById(R.id.repeat));

        this.shuffleButton = ((ImageView) findViewById(R.id.shuffle));

        this.playerAlbumArt = ((CircleImageView) findViewById(R.id.playerAlbumArt));

        this.seekArc = ((SeekArc) findViewById(R.id.seekBar));

        this.videoSeekBar = ((SeekBar) findViewById(R.id.videoSeekBar));

        this.videoSurfaceView = ((SurfaceView) findViewById(R.id.surface));

        this.videoScreenLayout = ((RelativeLayout) findViewById(R.id.videoScreenLayout));

        this.videoPlayButton = ((ImageView) findViewById(R.id.videoPlay));

        this.videoForwardButton = ((ImageView) findViewById(R.id.videoForward));

        this.videoBackwardButton = ((ImageView) findViewById(R.id.videoBackward));

        this.backVideoButton = ((ImageView) findViewById(R.id.backVideo));

        this.backButton = ((ImageView) findViewById(R.id.back));

        this.showHidePortraitButton = ((ImageView) findViewById(R.id.showHidePortrait));

        this.videoRepeatButton = ((ImageView) findViewById(R.id.videoRepeat));

        this.videoShuffleButton = ((ImageView) findViewById(R.id.videoShuffle));

        this.videoHeader = ((RelativeLayout) findViewById(R.id.videoHeader));

        this.videoFooter = ((RelativeLayout) findViewById(R.id.videofooter));

        this.albumsTabText = ((TextView) findViewById(R.id.ALBUMSvIEW));

        this.allSongsTabText = ((TextView) findViewById(R.id.allSongsView));

        this.videosTabText = ((TextView) findViewById(R.id.VideosView));

        this.playlistsTabText = ((TextView) findViewById(R.id.Playlists));

        this.searchTabText = ((TextView) findViewById(R.id.Search));

        this.cameraTabText = ((TextView) findViewById(R.id.CameraView));

        this.volumeBar = ((SeekBar) findViewById(R.id.volumeBar));

        this.volumeBarVideo = ((SeekBar) findViewById(R.id.volumeBarVideo));

        this.doneButton = ((ImageView) findViewById(R.id.done));

        this.videoNameText = ((TextView) findViewById(R.id.video_name));

        // A drawable keeps one colour filter, so the second call on each progress drawable
        // replaces the first and MULTIPLY is the mode kept.
        this.volumeBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        this.volumeBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        this.volumeBar.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        this.videoSeekBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        this.videoSeekBar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        this.videoSeekBar.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        this.volumeBarVideo.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        this.volumeBarVideo.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        this.volumeBarVideo.getThumb().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

        // Registers this activity for the surface callbacks that stop and restart video decoding.
        this.videoSurfaceView.getHolder().addCallback(this);

        Typeface appNameFont = Typeface.createFromAsset(getAssets(), "fonts/gothlic.otf");
        this.appNameText.setTypeface(appNameFont);

        Typeface tabsFont = Typeface.createFromAsset(getAssets(), "fonts/myFont.otf");
        this.albumsTabText.setTypeface(tabsFont);
        // setTypeface with null and BOLD replaces the asset font just set with the default bold
        // typeface.
        this.albumsTabText.setTypeface(null, Typeface.BOLD);

        this.systemAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
        this.allSongsTabText.setTextColor(Color.parseColor("#acacac"));

        // The native side is set up before the AudioTrack is created.
        nativeAudioInit(48000);
        nativeInitTCPTuning();

        // The track buffer is eight times the platform minimum for 44.1 kHz 16-bit stereo.
        // Example: a minimum of 4096 bytes gives bufferBytes 32768 and startThresholdBytes 2048.
        int sampleBufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        this.bufferBytes = sampleBufferSize * 8;
        this.startThresholdBytes = (sampleBufferSize / 2);
        this.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, this.bufferBytes, AudioTrack.MODE_STREAM);
        audioChunkQueue = new ArrayList();

        // sampleRate matches the 44100 Hz the AudioTrack was built with.
        sampleRate = 44100;
        Display display = getWindowManager().getDefaultDisplay();

        screenSize = new Point();
        display.getSize(screenSize);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);


        // The measured densities replace the default 161.
        xDpi = outMetrics.xdpi;
        yDpi = outMetrics.ydpi;

        pager = ((ViewPager) findViewById(R.id.my_pager));

        // The pager adapter builds the tab pages inside this activity.
        TabPagerAdapter adapter = new TabPagerAdapter(MainActivity.this, getSupportFragmentManager());

        this.pager.setAdapter(adapter);


        this.slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        this.slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        this.slideRightAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);

        this.slideLeftAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);

        setupClickListeners();

        setupSeekListeners();

        setupBoosterClick();

        refreshAudioEffects();

        refreshVideoEffects();

        setupVolumeControls();
        // Taps on queue entries go to PlaylistItemClickListener.
        this.queuePanel.setOnItemClickListener(new PlaylistItemClickListener(this));

        // Replaces the CloseQueuePanelListener that setupClickListeners set on the same view.
        this.videoScreenLayout.setOnClickListener(new ControlsTapListener(this));


        // Alpha 60 of 255 keeps the enlarged album art faint behind the player controls.
        this.playerBackground.setAlpha(60);

        // blur the album art into the player background
        jp.wasabeef.blurry.Blurry.with(this).radius(10).sampling(8).async().capture(findViewById(R.id.playerAlbumArt)).into((ImageView) findViewById(R.id.playerBackground));

        albumsTabText.setOnClickListener(new AlbumsTabClickListener(this));

        allSongsTabText.setOnClickListener(new AllSongsTabClickListener(this));
        cameraTabText.setOnClickListener(new CameraTabClickListener(this));

        videosTabText.setOnClickListener(new VideosTabClickListener(this));


        playlistsTabText.setOnClickListener(new PlaylistsTabClickListener(this));

        searchTabText.setOnClickListener(new SearchTabClickListener(this));
    }


    /**
     * After the native tuning is destroyed the whole process is killed, so nothing runs after this
     * method.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        nativeDestroyTCPTuning();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The first pause while either codec exists marks the activity as backgrounded, blocks
     * resuming, flags decoding as cancelled, sleeps 200 ms on the UI thread and then cancels the
     * video decoder task. Later pauses, or pauses without a codec, only clear the keep-screen-on
     * flag and set activityPaused.
     */
    @Override
    protected void onPause() {
        super.onPause();


        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.activityPaused = true;
        if ((!this.backgrounded) && ((this.mediaCodec != null) || (this.videoDecoder != null))) {
            this.backgrounded = true;

            this.resumeAllowed = false;
            this.decodeCancelled = true;
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
            }
            this.videoDecoderTask.cancel(true);
        }
    }

    /**
     * Three cases. Coming back from the background with decoding held restarts the track if it was
     * playing. If onPause blocked resuming, resumeRunnable is posted after 2 s. Otherwise
     * resumePlayback runs.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        this.activityPaused = false;
        // Restarting here resumes decoding and plays the track, then sleeps 100 ms on the UI
        // thread.
        if ((this.backgrounded) && (!this.decodingAllowed)) {
            if (this.isPlaying) {
                resumeDecoding();
                this.audioTrack.play();
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    Log.e("onPause:", e.toString());
                }
            }
        } else if (!this.resumeAllowed) {
            this.uiHandler.postDelayed(this.resumeRunnable, 2000L);
        } else {
            resumePlayback();
        }
    }

    /**
     * Size and format changes need no action.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * With a pending resume, the new surface lets togglePlayback run. Otherwise a video decoder is
     * started on this surface when a file is set, no video decoder exists and the audio codec
     * does.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceGone = false;
        if (!pendingResume) {
            if (currentSongPath != null && videoDecoder == null && mediaCodec != null) {

                videoDecoderTask = new VideoDecoderTask(this, holder.getSurface());

                decodeCancelled = false;

                videoDecoderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        } else {
            pendingResume = false;
            if (currentSongPath != null) {
                togglePlayback();
            }
        }
    }

    /**
     * resumePlayback and surfaceCreated check this flag before starting anything on the surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceGone = true;
    }
}
