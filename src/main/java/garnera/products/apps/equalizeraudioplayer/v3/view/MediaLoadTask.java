/*
 * Background step of the loader: doInBackground fills the loader's video and audio lists and hands
 * the audio list to the shared library. onPostExecute then runs on the UI thread, hides the
 * loading view, starts MainActivity and finishes the loader, so the library is filled before
 * MainActivity is created.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.content.Intent;
import android.os.AsyncTask;

/**
 * Runs the loader's video and audio loading off the UI thread, then opens MainActivity. The
 * loader opens both cursors before it executes this task.
 */
class MediaLoadTask extends AsyncTask<String,Integer,String> {
	final LoaderOfAllMediaFiles loader;

	MediaLoadTask(LoaderOfAllMediaFiles loader) {
		this.loader = loader;
	}

	@Override
	protected String doInBackground(String... params) {
		loader.loadVideos();
		loader.loadAudio();
		// Every kept track is the list the all-songs screens read.
		loader.library.setAllTracks(loader.audioTracks);
		// execute must be given at least one string, or params[0] throws; onPostExecute receives
		// this value but does not use it.
		return params[0];
	}

	@Override
	protected void onPostExecute(String result) {
		loader.hideLoading();
		Intent i = new Intent(loader, MainActivity.class);
		loader.startActivity(i);
		loader.finish();
	}
}
