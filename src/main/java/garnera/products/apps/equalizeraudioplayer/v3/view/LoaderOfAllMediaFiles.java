/*
 * Reads the device media store and fills the shared SongListStore with two things: mp4 videos
 * split into camera and other lists, and audio albums that each carry their tracks with a mm:ss
 * duration. onCreate first checks the storage read permission. Once it is held, queryMediaCursors
 * opens a video cursor and an album cursor, a loading dialog appears and MediaLoadTask is started.
 * loadVideos and loadAudio read those two cursors, so queryMediaCursors must succeed before either
 * runs. If permission is refused, the activity opens MainActivity and finishes.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.manager.SongListStore;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongInfo;
import garnera.products.apps.equalizeraudioplayer.v3.model.SongItem;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;

public class LoaderOfAllMediaFiles extends Activity  {

    /**
     * queryMediaCursors opens both cursors. loadVideos and loadAudio close them after reading,
     * empty or not.
     */
    private Cursor videoCursor;
    private Cursor audioCursor;
    SongListStore library = SongListStore.getInstance();
    ProgressDialog progressDialog;
    /**
     * Collects every non-.amr track loadAudio reads, across all albums; a track is added only when
     * contains finds no equal entry already there.
     */
    ArrayList<SongItem> audioTracks = new ArrayList<SongItem>();
    private TextView titleView;

    /**
     * Reads every video row into a SongInfo and keeps only mp4 paths, sorting each into the camera
     * or general list before replacing both store lists.
     */
    final void loadVideos() {
        ArrayList<SongInfo> allVideos = new ArrayList<SongInfo>();
        ArrayList<SongInfo> cameraVideo = new ArrayList<SongInfo>();
        SongInfo video = null;
        int count = videoCursor.getCount();

        int path = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int title = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        // display reads the same column as path, so setDisplayName receives the file path.
        int display = videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

        // With no rows, both store video lists are left unchanged, but the cursor is still closed
        // below.
        if (count > 0) {
            for (int n = 0; n < count; n++) {
                try {
                    video = new SongInfo();
                    videoCursor.moveToPosition(n);

                    String p = videoCursor.getString(path);
                    video.setPath(p);

                    videoCursor.moveToPosition(n);
                    String t = videoCursor.getString(title);
                    video.setTitle(t);

                    videoCursor.moveToPosition(n);
                    String d = videoCursor.getString(display);
                    video.setDisplayName(d);

                    // Only mp4 files are kept; camera recordings go to their own list
                    if (p.endsWith(".mp4") || p.endsWith(".MP4")) {
                        // A path such as /storage/DCIM/Camera/clip.mp4 goes to the camera list;
                        // any other mp4 goes to allVideos.
                        if (p.contains("/Camera")) {
                            cameraVideo.add(video);
                        } else {
                            allVideos.add(video);
                        }
                    }
                } catch (Exception e) {
                    // A failing row is logged and skipped; for example, a null path throws at
                    // endsWith, so that video is never added.
                    Log.d("Exception",
                            " In fillVideoMetaData || LoaderOfAllMediaFiles "
                                    + e.getMessage());
                }
            }

            // Each store list is cleared before it is filled, so a rescan replaces the videos
            // rather than appending to them.
            library.clearSongs();
            library.setSongs(allVideos);
            library.clearCameraVideos();
            library.addCameraVideos(cameraVideo);
        }
        videoCursor.close();
    }

    /**
     * Builds one SongInfo per album name with its tracks attached, leaving out .amr files, and
     * publishes the list as the store's albums. An empty album cursor leaves the store unchanged.
     */
    final void loadAudio() {
        ArrayList<SongInfo> allAlbums = new ArrayList<SongInfo>();
        SongInfo listAudio = null;
        String[] projection = new String[]{
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.ARTIST};
        // audioCursor holds one row per album from the albums table, ordered by album name.
        int count = audioCursor.getCount();
        if (count > 0) {
            int album = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM);
            // g, read from the ALBUM_ART column, becomes the album art of the album and of each of
            // its tracks.
            int genre = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART);
            int artist = audioCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST);
            for (int n = 0; n < count; n++) {
                listAudio = new SongInfo();

                audioCursor.moveToPosition(n);
                String al = audioCursor.getString(album);
                listAudio.setAlbum(al);

                audioCursor.moveToPosition(n);
                String g = audioCursor.getString(genre);
                listAudio.setAlbumArt(g);

                audioCursor.moveToPosition(n);
                // The artist string art is stored on the album through setArtist and on each track
                // through setGenre.
                String art = audioCursor.getString(artist);
                listAudio.setArtist(art);

                // Tracks belonging to this album
                String[] select = new String[]{
                        al
                };
                // Binds the album name into the ? placeholder and returns that album's tracks
                // ordered by title, with only the projection columns.
                Cursor audioCursor2 = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Audio.Media.ALBUM + "=?", select, android.provider.MediaStore.Audio.Media.TITLE);
                ArrayList<SongItem> audioList = new ArrayList<SongItem>();
                // An album whose query returns no rows gets no tracks attached but is still
                // considered for allAlbums.
                if (audioCursor2.moveToFirst()) {
                    do {
                        try {
                            SongItem track = new SongItem();
                            String t = audioCursor2.getString(audioCursor2.getColumnIndex(MediaStore.Audio.Media.TITLE));
                            String p = audioCursor2.getString(audioCursor2.getColumnIndex(MediaStore.Audio.Media.DATA));
                            Uri uri2 = Uri.parse(p);

                            // The retriever is released in finally, so it is freed even when
                            // setDataSource throws.
                            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                            String durationText;
                            try {
                                mmr.setDataSource(LoaderOfAllMediaFiles.this.getApplicationContext(), uri2);
                                durationText = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            } finally {
                                mmr.release();
                            }

                            // A null duration makes parseInt throw, and the outer catch skips the
                            // track. Example: 185000 ms gives duration 185, so min 3 and sec 5.
                            int durationMs = Integer.parseInt(durationText);
                            int duration = durationMs / 1000;
                            int min = duration / 60;
                            int sec = (duration) % 60;

                            track.setTitle(t);
                            track.setPath(p);
                            track.setAlbumArt(g);
                            track.setGenre(art);
                            track.setAlbum(al);
                            // Single digits are padded with 0, so 3 min 5 s becomes "03:05", 12
                            // min 5 s becomes "12:05" and 3 min 45 s becomes "03:45". The result
                            // is stored through setYear.
                            if (String.valueOf(min).length() == 1 && String.valueOf(sec).length() == 1)
                                track.setYear("0" + String.valueOf(min) + ":" + "0" + String.valueOf(sec));
                            else if (String.valueOf(min).length() == 1)
                                track.setYear("0" + String.valueOf(min) + ":" + String.valueOf(sec));
                            else if (String.valueOf(sec).length() == 1)
                                track.setYear(String.valueOf(min) + ":" + "0" + String.valueOf(sec));
                            else
                                track.setYear(String.valueOf(min) + ":" + String.valueOf(sec));
                            // .amr files are still probed for duration but are kept out of both
                            // the album's tracks and audioTracks.
                            if (!p.endsWith(".amr")) {
                                audioList.add(track);
                                if (!audioTracks.contains(track)) audioTracks.add(track);
                            }
                        } catch (Exception e) {
                            // A failure affects only this track; the loop moves on to the next
                            // row.
                            Log.d("Exception", " In fillAudioMetaData || LoaderOfAllMediaFiles " + e.getMessage());
                        }
                    } while (audioCursor2.moveToNext());
                    listAudio.addTracks(audioList);
                }
                audioCursor2.close();

                boolean add = false;

                // Albums are matched by name. A later row with a name already present is dropped,
                // and since tracks are queried by that name, the kept album already has those
                // tracks.
                for (int g2 = 0; g2 < allAlbums.size(); g2++) {
                    if (allAlbums.get(g2).getAlbum().equals(listAudio.getAlbum()))
                        add = true;
                }
                if (!add)
                    allAlbums.add(listAudio);
                // The store is cleared and refilled with the albums gathered so far after each
                // album row.
                library.clearAlbums();
                library.addAlbums(allAlbums);
            }

            // The final list is published once more after the loop; with zero album rows this
            // block is skipped and the store keeps its old albums.
            library.clearAlbums();
            library.addAlbums(allAlbums);
        }
        audioCursor.close();
    }

    /**
     * Returns 0 when both cursors open and -1 as soon as a query returns null. A failed video
     * query returns before the audio cursor is even queried.
     */
    private int queryMediaCursors() {

        String[] video = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.ALBUM
        };

        // An earlier cursor is closed before requerying, so calling this again does not leave the
        // old one open.
        if (videoCursor != null) {
            videoCursor.close();
            videoCursor = null;
        }
        videoCursor = getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                video,
                null,
                null,
                MediaStore.Video.Media.TITLE + " ASC");
        if (videoCursor == null) {
            return -1;
        }

        // Audio
        String[] audio = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ARTIST,
                MediaStore.Audio.Albums.ALBUM_ART,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS
        };
        if (audioCursor != null) {
            audioCursor.close();
            audioCursor = null;
        }

        // This queries the albums table, not individual tracks; loadAudio fetches each album's
        // tracks itself.
        audioCursor = getContentResolver().query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                audio,
                null,
                null,
                MediaStore.Audio.Albums.ALBUM + " ASC");
        if (audioCursor == null) {
            return -1;
        }

        return 0;
    }

    /**
     * Returns true only when the permission is already granted or the device is below API 23. In
     * every other case it starts a dialog or request and returns false, and loading then continues
     * from onRequestPermissionsResult.
     */
    public boolean checkStoragePermission() {
        boolean s = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(LoaderOfAllMediaFiles.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                // When Android says a rationale should be shown, a dialog handled by
                // PermissionDialogListener appears instead of the system request.
                if (ActivityCompat.shouldShowRequestPermissionRationale(LoaderOfAllMediaFiles.this,android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoaderOfAllMediaFiles.this);
                    builder.setCancelable(true);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Media permission is necessary to read device files!!!");
                    builder.setPositiveButton(android.R.string.yes, new PermissionDialogListener(this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // Request code 123 must match the case in onRequestPermissionsResult, or the
                    // result is ignored.
                    ActivityCompat.requestPermissions(LoaderOfAllMediaFiles.this,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},123);
                }
            } else {
                s=true;
            }
        } else {
            s=true;
        }
        return s;
    }

    public void showLoading(){
        progressDialog = ProgressDialog.show(this,"Loading","Please wait");
        // The custom layout replaces the dialog's standard content after it is shown.
        progressDialog.setContentView(R.layout.progress_dialog);
    }

    public void hideLoading(){
        // Safe to call when no dialog was ever created or it is already gone, because both cases
        // are checked first.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loader_of_media_files);
        titleView = (TextView) findViewById(R.id.mainTexst);
        Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/gothlic.otf");
        titleView.setTypeface(titleFont);

        // Without permission this method stops here, and loading resumes only through
        // onRequestPermissionsResult.
        boolean isPermissionAllow = checkStoragePermission();
        if (isPermissionAllow) {
            // If either cursor fails to open, no dialog is shown and no task runs, so the activity
            // stays on its title screen.
            if (queryMediaCursors() < 0) {
                return;
            }
            MediaLoadTask async=new MediaLoadTask(LoaderOfAllMediaFiles.this);
            // The loading dialog is shown before the task starts, so it is already visible when
            // the task runs.
            showLoading();
            async.execute("start");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // An empty grantResults array, as from a cancelled request, counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (queryMediaCursors() < 0) {
                        return;
                    }
                    MediaLoadTask async=new MediaLoadTask(LoaderOfAllMediaFiles.this);
                    showLoading();
                    async.execute("start");
                } else {
                    // On refusal the app moves on to MainActivity without scanning, and this
                    // activity finishes.
                    hideLoading();
                    Intent i = new Intent(LoaderOfAllMediaFiles.this,MainActivity.class);
                    startActivity(i);
                    finish();
                }
                return;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed on stop so it does not outlive the activity's visible state.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }
}
