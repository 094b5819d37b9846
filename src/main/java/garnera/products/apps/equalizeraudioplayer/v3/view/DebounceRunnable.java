/*
 * Holds MainActivity's isDebouncing flag true for about 200 ms on whichever thread runs this, then
 * clears it along with isPending.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

class DebounceRunnable implements Runnable {

    final MainActivity mainActivity;

    DebounceRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        mainActivity.isDebouncing = true;
        try {
            // An interrupt only cuts the wait short; both flags are still cleared afterwards.
            Thread.sleep(200);

        } catch (InterruptedException ignored) {

        }
        mainActivity.isDebouncing = false;
        mainActivity.isPending = false;
    }
}
