package garnera.products.apps.equalizeraudioplayer.v3.view;

/**
 * Posted 5000 ms after the video header and footer are shown; hides them if the footer is still
 * visible.
 */
class HideHeaderRunnable implements Runnable {

    HideHeaderRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.videoFooter.getVisibility() == 0) {
            this.activity.hideVideoChrome();
        }
    }

    final MainActivity activity;
}
