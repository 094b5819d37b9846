/*
 * Robolectric tests that drive the effects list and its dialogs in MainActivity and check the
 * results through the activity's native getters and setters for the 3D audio state. Setup launches
 * the app on the sample media and resets the preset and speaker array to 0. Every comparison
 * against "no effect" is therefore made against that reset state. The helpers tap list rows and
 * then idle the main looper, move seek bars the way a user does, and read the 3D values or one PEQ
 * band as arrays. The last test captures the PCM bytes written to the activity's audio track and
 * compares them with the source WAV file.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.idle;
import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.tap;
import static garnera.products.apps.equalizeraudioplayer.v3.view.MainLooper.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import device.DeviceMedia;
import device.StartRun;
import garnera.products.apps.equalizeraudioplayer.v3.R;
import garnera.products.apps.equalizeraudioplayer.v3.model.EqualizerBand;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    MainActivity activity;
    /**
     * Kept in a field so stop() can remove it even when a test fails before playFieldTones removes
     * it.
     */
    ShadowAudioTrack.OnAudioDataWrittenListener pcmListener;

    @Before
    public void start() throws Exception {
        activity = (MainActivity) StartRun.launch(DeviceMedia.SAMPLE, true).get();
        // Preset 0 and array 0 are the baseline, so threed() read right after setup is the "none"
        // state that later tapping of No Effect must restore.
        activity.nativeConsThreedAudioPreset(0);
        activity.nativeSetThreedAudioArray(0);
    }

    @After
    public void stop() {
        if (pcmListener != null) {
            ShadowAudioTrack.removeAudioDataListener(pcmListener);
        }
        activity.nativeConsThreedAudioPreset(0);
    }

    void tapRow(int listId, int row) {
        tap((ListView) activity.findViewById(listId), row);
    }

    /**
     * The accessibility set-progress action goes through the framework's user-change path, so the
     * app's seek listeners react as to a drag; assertTrue fails if the bar does not accept the
     * action.
     */
    void userSets(SeekBar seek, int progress) {
        Bundle args = new Bundle();
        args.putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, progress);
        assertTrue(seek.performAccessibilityAction(android.R.id.accessibilityActionSetProgress, args));
    }

    /**
     * The order is left elevation, left horizontal, right elevation, right horizontal, then bass
     * boost cast to int; the tests index their text and seek-bar id arrays in this same order.
     */
    int[] threed() {
        return new int[] {activity.nativeGetThreedAudioLeftEle(), activity.nativeGetThreedAudioLeftHor(),
                activity.nativeGetThreedAudioRightEle(), activity.nativeGetThreedAudioRightHor(),
                (int) activity.nativeGetThreedAudioBassBoost()};
    }

    /**
     * Reads band n (1 to 5) by reflection, since each band has its own getter, and returns filter
     * type, frequency, dB gain and Q.
     */
    float[] band(int n) throws Exception {
        EqualizerBand band = new EqualizerBand();
        MainActivity.class.getMethod("nativeGetThreedAudioPEQ" + n, EqualizerBand.class).invoke(activity, band);
        return new float[] {band.getFilterType(), band.getFreq(), band.getDbGain(), band.getQ()};
    }

    String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void effectsListRowsDoTheirJobs() {
        activity.eqMainButton.performClick();
        assertEquals(View.VISIBLE, activity.effectsLayout.getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.effectsList);
        // Row indexes used below: 0 to 2 apply presets, 3 opens the custom 3D dialog, 4 the PEQ
        // dialog, 5 the speaker-array chooser, 6 clears effects.
        String[] names = {"3D_Audio_Preset1", "3D_Audio_Preset2", "3D_Audio_Preset3", "Custom", "PEQ", "Speaker Array", "No Effect"};
        assertEquals(names.length, list.getAdapter().getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], list.getAdapter().getItem(i));
        }
        int[] none = threed();
        // Each preset row must change the state, and applying preset row + 1 directly must give
        // the same values, so row 0 is preset 1, and so on.
        for (int row = 0; row < 3; row++) {
            tapRow(R.id.effectsList, row);
            int[] shown = threed();
            assertFalse(Arrays.equals(none, shown));
            activity.nativeConsThreedAudioPreset(row + 1);
            assertArrayEquals(threed(), shown);
            for (int i = 0; i < names.length; i++) {
                // A row built with no convert view reflects the current selection: only the tapped
                // row is drawn in green, the rest in white.
                TextView cell = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.trackName);
                assertEquals(i == row ? Color.parseColor("#00FF00") : Color.WHITE, cell.getCurrentTextColor());
            }
        }
        tapRow(R.id.effectsList, 3);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.threedFront));
        tapRow(R.id.effectsList, 4);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.peq1));
        tapRow(R.id.effectsList, 5);
        assertEquals("Speaker Array", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        // The video effects list behaves the same way: row 1 applies an effect and row 6 brings
        // back the reset state.
        tapRow(R.id.effectsListVideo, 1);
        assertFalse(Arrays.equals(none, threed()));
        tapRow(R.id.effectsListVideo, 6);
        assertArrayEquals(none, threed());
    }

    @Test
    public void threedDialogPresetsSlidersAndToggle() {
        tapRow(R.id.effectsList, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Index-matched with threed(): num4 shows left elevation, num2 left horizontal, num3 right
        // elevation, num1 right horizontal and num5 bass boost.
        int[] texts = {R.id.num4, R.id.num2, R.id.num3, R.id.num1, R.id.num5};
        int[] buttons = {R.id.threedmusic, R.id.threedcinema};
        // The music button applies preset 1 and the cinema button preset 2, and the five labels
        // show the resulting values.
        for (int b = 0; b < 2; b++) {
            dialog.findViewById(buttons[b]).performClick();
            int[] shown = threed();
            activity.nativeConsThreedAudioPreset(b + 1);
            assertArrayEquals(threed(), shown);
            for (int i = 0; i < 5; i++) {
                assertEquals("" + shown[i], text(dialog, texts[i]));
            }
        }
        dialog.findViewById(R.id.noeffect).performClick();
        assertArrayEquals(new int[5], threed());
        assertEquals("0", text(dialog, R.id.num2));
        int[] seeks = {R.id.seek4, R.id.seek2, R.id.seek3, R.id.seek1, R.id.seek5};
        // the angle sliders hold 0 as 90 (their offset), bass boost as 0
        for (int i = 0; i < 5; i++) {
            assertEquals(i < 4 ? 90 : 0, ((SeekBar) dialog.findViewById(seeks[i])).getProgress());
        }
        // Angle value = progress - 90, and bass boost = progress, so 100 gives 10, 60 gives -30,
        // 150 gives 60, 120 gives 30, and 12 stays 12.
        int[] progress = {100, 60, 150, 120, 12};
        int[] expected = {10, -30, 60, 30, 12};
        for (int i = 0; i < 5; i++) {
            userSets((SeekBar) dialog.findViewById(seeks[i]), progress[i]);
        }
        assertArrayEquals(expected, threed());
        for (int i = 0; i < 5; i++) {
            assertEquals("" + expected[i], text(dialog, texts[i]));
        }
        // Each click on showthreedslider swaps which panel is visible, so two clicks bring back
        // the front panel.
        View front = dialog.findViewById(R.id.threedFront);
        View back = dialog.findViewById(R.id.threedBack);
        dialog.findViewById(R.id.showthreedslider).performClick();
        assertEquals(View.GONE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        dialog.findViewById(R.id.showthreedslider).performClick();
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());
    }

    @Test
    public void peqDialogLoadsAndSetsBands() throws Exception {
        // Band n is set to type n + 2, frequency 1000n, gain n - 3.5 and Q n; for example, band 1
        // becomes type 3, 1000 Hz, -2.5 dB, Q 1.
        for (int n = 1; n <= 5; n++) {
            MainActivity.class.getMethod("nativeSetThreedAudioPEQ" + n, int.class, int.class, float.class, float.class)
                    .invoke(activity, n + 2, 1000 * n, n - 3.5f, (float) n);
        }
        tapRow(R.id.effectsList, 4);
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar freq = (SeekBar) dialog.findViewById(R.id.seek1);
        SeekBar gain = (SeekBar) dialog.findViewById(R.id.seek2);
        SeekBar q = (SeekBar) dialog.findViewById(R.id.seek3);
        Spinner type = (Spinner) dialog.findViewById(R.id.spinner);
        int[] buttons = {R.id.peq1, R.id.peq2, R.id.peq3, R.id.peq4, R.id.peq5};
        // The bands are walked from 5 down to 1, so band 1 is left loaded; idle() runs the posted
        // spinner selection before it is read.
        for (int n = 5; n >= 1; n--) {
            dialog.findViewById(buttons[n - 1]).performClick();
            idle();
            assertEquals(n + 2, type.getSelectedItemPosition());
            assertEquals("" + 1000 * n, text(dialog, R.id.num1));
            // Frequency progress = Hz - 10, gain progress = (int)(dB + 12), and Q progress = 2Q -
            // 1; band 1 gives 990, 9 (from 9.5) and 1.
            assertEquals(1000 * n - 10, freq.getProgress());
            assertEquals("" + (n - 3.5f), text(dialog, R.id.num2));
            assertEquals((int) (n - 3.5f + 12), gain.getProgress());
            assertEquals("" + (float) n, text(dialog, R.id.num3));
            assertEquals((n - 1) * 2 + 1, q.getProgress());
        }
        // band 1 is the one shown: the user moves its sliders and picks a filter type
        float[] second = band(2);
        userSets(freq, 490);
        userSets(gain, 18);
        userSets(q, 3);
        // A touch down and cancel reach the spinner before the selection, so the pick follows a
        // touch as a user's pick does.
        type.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        type.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        type.setSelection(7);
        idle();
        // The expected band follows from the mappings above: 490 + 10 = 500 Hz, 18 - 12 = 6 dB, (3
        // + 1) / 2 = 2 Q, and type 7.
        assertArrayEquals(new float[] {7, 500, 6, 2}, band(1), 0);
        assertArrayEquals(second, band(2), 0);
        // long-pressing a label asks for a value; out of range or not a number is refused
        String[] typed = {"2500", "13", "."};
        int[] labels = {R.id.text1, R.id.text2, R.id.text3};
        String[] toasts = {null, "Invalid dbGain value. Please choose between -12.0 and 12.0", "Invalid Q value. Please choose between 0.5 and 20.0"};
        for (int i = 0; i < 3; i++) {
            float[] before = band(1);
            assertTrue(dialog.findViewById(labels[i]).performLongClick());
            AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) shadowOf(ask).getView()).setText(typed[i]);
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            if (toasts[i] == null) {
                assertEquals(2500, band(1)[1], 0);
                assertEquals("2500", text(dialog, R.id.num1));
            } else {
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
                // A refused value must leave every field of band 1 as it was.
                assertArrayEquals(before, band(1), 0);
            }
        }
    }

    @Test
    public void speakerArrayChoiceIsSetAndShownOnReopening() {
        tapRow(R.id.effectsList, 5);
        ListView arrays = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The array was reset to 0 in setup, so no row is checked on first opening.
        assertEquals(ListView.INVALID_POSITION, arrays.getCheckedItemPosition());
        // List position 1 stores array value 2, so a row maps to its position + 1.
        arrays.performItemClick(arrays.getAdapter().getView(1, null, arrays), 1, 1);
        assertEquals(2, activity.nativeGetThreedAudioArray());
        ShadowDialog.getLatestDialog().dismiss();
        tapRow(R.id.effectsList, 5);
        arrays = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // On reopening, the stored value 2 is shown as checked position 1.
        assertEquals(1, arrays.getCheckedItemPosition());
    }

    /**
     * Collects the bytes written to the activity's audio track while the "Field Tones" album
     * plays, until the "No Media Found" toast marks the end.
     */
    byte[] playFieldTones() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The listener runs on the audio thread, so writes and the final read both lock on out;
        // writes to any other track are ignored.
        pcmListener = (track, data, format) -> {
            if (track == activity.audioTrack) {
                synchronized (out) {
                    out.write(data, 0, data.length);
                }
            }
        };
        ShadowAudioTrack.addAudioDataListener(pcmListener);
        // Clearing toasts stops a "No Media Found" from an earlier run ending the wait at once.
        ShadowToast.reset();
        GridView grid = (GridView) activity.findViewById(R.id.albumsGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            // Labels are trimmed before matching, and the play button of every cell named "Field
            // Tones" is clicked.
            if ("Field Tones".equals(((TextView) cell.findViewById(R.id.txt_libAlbum)).getText().toString().trim())) {
                cell.findViewById(R.id.playAlbum).performClick();
            }
        }
        waitFor(() -> "No Media Found".equals(ShadowToast.getTextOfLatestToast()));
        // The listener is removed before the bytes are read, so no later writes are added.
        ShadowAudioTrack.removeAudioDataListener(pcmListener);
        synchronized (out) {
            return out.toByteArray();
        }
    }

    @Test
    public void effectsChangeWhatIsPlayed() throws Exception {
        // The 44 bytes skipped below are the standard WAV header, so the comparisons cover only
        // sample data.
        byte[] wav = Files.readAllBytes(new File(DeviceMedia.SAMPLE, "Music/Field Tones/Sine Sweep.wav").toPath());
        // Band 2 is set to type 8 at 1000 Hz with a +12 dB gain and Q 1, which must change the
        // output.
        activity.nativeSetThreedAudioPEQ2(8, 1000, 12.0f, 1.0f);
        byte[] withBand = playFieldTones();
        // More than 40000 bytes makes sure a real stretch of audio was captured before comparing.
        assertTrue(withBand.length > 40000);
        assertFalse(Arrays.equals(Arrays.copyOfRange(wav, 44, 44 + withBand.length), withBand));
        // With No Effect, playback must match the file's samples byte for byte and have the same
        // length as the filtered run.
        tapRow(R.id.effectsList, 6);
        byte[] plain = playFieldTones();
        assertEquals(withBand.length, plain.length);
        assertArrayEquals(Arrays.copyOfRange(wav, 44, 44 + plain.length), plain);
    }
}
