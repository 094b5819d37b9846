package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.MotionEvent;
import android.view.View;

class UserTouchListener implements android.view.View.OnTouchListener {

    // Supplied with the outer MainActivity object
    final MainActivity mainActivity;

    // Set once the user touches the view
    final Boolean[] userTouchFlag;

    UserTouchListener(MainActivity mainActivity, Boolean[] userTouchFlag) {
        this.mainActivity = mainActivity;
        this.userTouchFlag = userTouchFlag;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        userTouchFlag[0] = true;
        return false;
    }
}
