/*
 * Applies native 3D preset 1 on click, marks the first of three preset buttons as selected, then
 * reads the four angles and the bass boost back from the native side. Those values refresh five
 * labels and five sliders, all passed in through the constructor. Each angle slider gets its
 * native value plus 90, the inverse of the minus-90 step in the angle listeners. For example, a
 * native value of -30 puts the slider at 60.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import garnera.products.apps.equalizeraudioplayer.v3.R;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

class ThreedPresetOneListener implements View.OnClickListener {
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

    ThreedPresetOneListener(MainActivity mainActivity, Button firstButton, Button secondButton, Button thirdButton, TextView leftEleText, TextView rightEleText, TextView rightHorText, TextView leftHorText, TextView bassText, SeekBar leftEleSeek, SeekBar rightEleSeek, SeekBar rightHorSeek, SeekBar leftHorSeek, SeekBar bassSeek) {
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
        // This must run before the getters below, because they read the values this preset sets.
        activity.nativeConsThreedAudioPreset(1);
        firstPresetButton.setBackgroundResource(R.drawable.roundbtnclicked);
        secondPresetButton.setBackgroundResource(R.drawable.roundbtn);
        thirdPresetButton.setBackgroundResource(R.drawable.roundbtn);
        leftElevationText.setText("" + activity.nativeGetThreedAudioLeftEle());
        rightElevationText.setText("" + activity.nativeGetThreedAudioRightEle());
        rightHorizontalText.setText("" + activity.nativeGetThreedAudioRightHor());
        leftHorizontalText.setText("" + activity.nativeGetThreedAudioLeftHor());
        // The bass value is read once and cast to int, so the label and the slider get the same
        // whole number.
        int progress = (int)activity.nativeGetThreedAudioBassBoost();
        bassBoostText.setText("" + progress);
        // Preset 1 stores 1 here. Preset 2 stores 0 and preset 0 stores 2.
        activity.initialEffectTab = 1;
        // Progress set from code reaches a bar's change listener with `fromUser` false. The angle
        // listeners shown act only on user changes, so the value is not sent back.
        leftElevationSeek.setProgress( activity.nativeGetThreedAudioLeftEle() + 90);
        rightElevationSeek.setProgress( activity.nativeGetThreedAudioRightEle() + 90);
        rightHorizontalSeek.setProgress(activity.nativeGetThreedAudioRightHor() + 90);
        leftHorizontalSeek.setProgress( activity.nativeGetThreedAudioLeftHor() + 90);
        bassBoostSeek.setProgress(progress);
    }
}
