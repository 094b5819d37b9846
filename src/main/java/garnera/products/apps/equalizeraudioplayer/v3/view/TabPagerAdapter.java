/*
 * Maps pager positions 0–5 to six fragments held on MainActivity fields. Each fragment is built
 * once with a Bundle of its position and title, and the same instance is returned on later calls.
 * Page order is albums, songs, camera, videos, playlists, search, which differs from LibraryTab's
 * declaration order, so an enum ordinal is not a page position.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;

// Supplies the library tab fragments, creating each one on first use
class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Must match the cases in getItem, since a larger count reaches the default branch and returns
     * null.
     */
    private int pageCount = 6;
    final MainActivity activity;

    TabPagerAdapter(MainActivity activity, android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    /**
     * FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
     * position. The activity-field check also stops a second call from building a new instance.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (activity.albumsFragment == null) {
                    activity.albumsFragment = new AlbumsFragment();
                    Bundle b = new Bundle();
                    // The position and a display title are stored under these keys for the
                    // fragment to read.
                    b.putInt("someInt", 0);
                    b.putString("someTitle", "Album");
                    activity.albumsFragment.setArguments(b);
                }
                return activity.albumsFragment;
            case 1:
                if (activity.songsFragment == null) {
                    activity.songsFragment = new SongsFragment();
                    Bundle b1 = new Bundle();
                    b1.putInt("someInt", 1);
                    b1.putString("someTitle", "Songs");
                    activity.songsFragment.setArguments(b1);
                }
                return activity.songsFragment;
            case 2:
                if (activity.cameraFragment == null) {
                    activity.cameraFragment = new CameraFragment();
                    Bundle b2 = new Bundle();
                    b2.putInt("someInt", 2);
                    b2.putString("someTitle", "Camera");
                    activity.cameraFragment.setArguments(b2);
                }
                return activity.cameraFragment;
            case 3:
                if (activity.videosFragment == null) {
                    activity.videosFragment = new VideosFragment();
                    Bundle b3 = new Bundle();
                    b3.putInt("someInt", 3);
                    b3.putString("someTitle", "Videos");
                    activity.videosFragment.setArguments(b3);
                }
                return activity.videosFragment;
            case 4:
                if (activity.playlistFragment == null) {
                    activity.playlistFragment = new PlaylistFragment();
                    Bundle b2 = new Bundle();
                    b2.putInt("someInt", 4);
                    b2.putString("someTitle", "Playlists");
                    activity.playlistFragment.setArguments(b2);
                }
                return activity.playlistFragment;
            case 5:
                if (activity.searchFragment == null) {
                    activity.searchFragment = new SearchFragment();
                    Bundle b3 = new Bundle();
                    b3.putInt("someInt", 5);
                    b3.putString("someTitle", "Search");
                    activity.searchFragment.setArguments(b3);
                }
                return activity.searchFragment;
            // Reached only for positions outside 0–5.
            default:
                  return null;

        }
    }


}
