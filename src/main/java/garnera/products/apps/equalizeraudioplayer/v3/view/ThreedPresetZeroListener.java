/*
 * Resets the 3D effect on click by applying native preset 0. It then puts every label and slider
 * at fixed neutral values without asking the native side, and highlights the third preset button.
 * The result matches the other preset listeners only if preset 0 on the native side really leaves
 * every value at zero.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

class ThreedPresetZeroListener implements View.OnClickListener {
    final MainActivity activity;
    final Button firstPresetButton;
    final Button secondPresetButton;
    final Button thirdPresetButton;
    final TextView leftElevationText;
    final TextView rightElevationText;
    final TextView rightHorizontalText;
    final TextView leftHorizontalText;
    final TextView bassBoostText;
    final SeekBar leftElevationSeek;
    final SeekBar rightElevationSeek;
    final SeekBar rightHorizontalSeek;
    final SeekBar leftHorizontalSeek;
    final SeekBar bassBoostSeek;

    ThreedPresetZeroListener(MainActivity mainActivity, Button firstButton, Button secondButton, Button thirdButton, TextView leftEleText, TextView rightEleText, TextView rightHorText, TextView leftHorText, TextView bassText, SeekBar leftEleSeek, SeekBar rightEleSeek, SeekBar rightHorSeek, SeekBar leftHorSeek, SeekBar bassSeek) {
        activity = mainActivity;
        firstPresetButton = firstButton;
        secondPresetButton = secondButton;
        thirdPresetButton = thirdButton;
        leftElevationText = leftEleText;
        rightElevationText = rightEleText;
        rightHorizontalText = rightHorText;
        leftHorizontalText = leftHorText;
        bassBoostText = bassText;
        leftElevationSeek = leftEleSeek;
        rightElevationSeek = rightEleSeek;
        rightHorizontalSeek = rightHorSeek;
        leftHorizontalSeek = leftHorSeek;
        bassBoostSeek = bassSeek;
    }

    public void onClick(View view) {
        // Nothing is read back from the native side here. All labels show fixed zeros, and the
        // sliders hold 0 too (the angle sliders as 0 plus their offset of 90).
        activity.nativeConsThreedAudioPreset(0);
        firstPresetButton.setBackgroundResource(R.drawable.roundbtn);
        secondPresetButton.setBackgroundResource(R.drawable.roundbtn);
        // The third button is the one lit for preset 0. The other two preset listeners light the
        // first and second buttons.
        thirdPresetButton.setBackgroundResource(R.drawable.roundbtnclicked);
        leftElevationText.setText("0");
        rightElevationText.setText("0");
        rightHorizontalText.setText("0");
        leftHorizontalText.setText("0");
        bassBoostText.setText("0");
        // Preset 0 stores 2 here. Preset 1 stores 1 and preset 2 stores 0.
        activity.initialEffectTab = 2;
        leftElevationSeek.setProgress(90);
        rightElevationSeek.setProgress(90);
        rightHorizontalSeek.setProgress(90);
        leftHorizontalSeek.setProgress(90);
        // The bass slider has no offset, so zero boost is progress 0.
        bassBoostSeek.setProgress(0);
    }
}
