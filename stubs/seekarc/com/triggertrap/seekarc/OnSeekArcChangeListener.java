// Stand-in for the SeekArc library (com.triggertrap.seekarc), which is not served: its change
// listener, written from its one caller (SeekArcListener), the type that caller implements.
package com.triggertrap.seekarc;

/**
 * Told by a SeekArc as its progress changes. A drag by the user calls onStartTrackingTouch, then
 * onProgressChanged with fromUser true for every step, then onStopTrackingTouch when the finger
 * lifts; SeekArc.setProgress calls onProgressChanged with fromUser false.
 */
public interface OnSeekArcChangeListener {

    /** The user lifted the finger: the drag is over. */
    void onStopTrackingTouch(SeekArc seekArc);

    /** The progress is now progress (0 to the arc's max); fromUser is true for a drag. */
    void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

    /** The user touched the arc: a drag starts. */
    void onStartTrackingTouch(SeekArc seekArc);
}
