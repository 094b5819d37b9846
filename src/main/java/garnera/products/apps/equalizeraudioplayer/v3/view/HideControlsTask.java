package garnera.products.apps.equalizeraudioplayer.v3.view;

class HideControlsTask implements Runnable {

         HideControlsTask(ControlsTapListener listener) {
        this.listener = listener;
    }

@Override
public void run() {
              // Checks only the bottom bar, so hideControls runs only if that bar is still visible
              // after the delay.
              if (this.listener.activity.videoFooter.getVisibility() == 0)
              {
              this.listener.activity.hideVideoChrome();
              }
              return;
            }

final ControlsTapListener listener;
}
