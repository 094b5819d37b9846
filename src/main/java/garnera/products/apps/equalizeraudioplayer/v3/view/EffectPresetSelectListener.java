/*
 * Applies a tap on the effects list. It records the effect type and selected row in the playlist
 * manager, then, depending on the list mode, restarts a debounce worker or applies one of the 3D
 * presets before refreshing the equalizer adapter. The debounce thread and task live on the
 * activity, so each tap replaces the previous ones.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import android.view.View;
import android.widget.AdapterView;

class EffectPresetSelectListener implements AdapterView.OnItemClickListener {

    EffectPresetSelectListener(MainActivity activity) {
                this.activity = activity;
    }


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // effectListMode 0, 1 and 2 select effect types 1, 2 and 3; other modes only refresh
            // the adapter.
            if (this.activity.effectListMode == 0) {
        this.activity.playlistManager.setEffectType(1);
        this.activity.playlistManager.setSelectedEffectRow(position);
        // Each tap builds a fresh DebounceRunnable; a thread still alive from the previous tap is
        // interrupted and its reference dropped before the new thread starts.
        this.activity.debounceTask = new DebounceRunnable(this.activity);
        if (this.activity.debounceThread != null) {

            if (this.activity.debounceThread.isAlive()) {
                this.activity.debounceThread.interrupt();
            }
                this.activity.debounceThread = null;
            }

            this.activity.debounceThread = new Thread(this.activity.debounceTask);
            this.activity.debounceThread.start();
    }

            else if (this.activity.effectListMode == 1) {
        this.activity.playlistManager.setEffectType(2);
        this.activity.playlistManager.setSelectedEffectRow(position);
        }

        else if (this.activity.effectListMode == 2) {
            this.activity.playlistManager.setEffectType(3);
            this.activity.playlistManager.setSelectedEffectRow(position);
            // Rows 0 to 2 clear the preset and apply native presets 1 to 3. Rows 3 and 4 clear it,
            // then open the 3D or PEQ dialog. Row 5 opens the speaker array dialog without
            // clearing, row 6 applies preset 0, and other rows do nothing more.
            switch (position)
            {
            default:
                     break;
            case 0:
                    this.activity.clearPreset();
                    this.activity.nativeConsThreedAudioPreset(1);
                    break;
            case 1:
                    this.activity.clearPreset();
                    this.activity.nativeConsThreedAudioPreset(2);
                    break;
            case 2:
                    this.activity.clearPreset();
                    this.activity.nativeConsThreedAudioPreset(3);
                    break;
            case 3:
                    this.activity.clearPreset();
                    this.activity.showThreedDialog();
                    break;
            case 4:
                    this.activity.clearPreset();
                    this.activity.showPeqDialog();
                    break;
            case 5:
                    this.activity.showSpeakerArrayDialog();
                    break;
            case 6:
                    this.activity.nativeConsThreedAudioPreset(0);
                    break;
            }

}

    // Runs for every effectListMode, including values that match no branch.
    this.activity.equalizerAdapter.notifyDataSetChanged();
}

final MainActivity activity;
}
