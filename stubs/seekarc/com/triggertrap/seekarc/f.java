// Stand-in for the SeekArc library (com.triggertrap.seekarc), which is not served: its change
// listener, written from its one caller (SeekArcListener), under the name that caller implements.
package com.triggertrap.seekarc;

/**
 * Told by a SeekArc as its progress changes. A drag by the user calls b, then a with fromUser
 * true for every step, then a(SeekArc) when the finger lifts; SeekArc.setProgress calls the
 * progress method with fromUser false.
 */
public interface f {

    /** The user lifted the finger: the drag is over. */
    void a(SeekArc seekArc);

    /** The progress is now progress (0 to the arc's max); fromUser is true for a drag. */
    void a(SeekArc seekArc, int progress, boolean fromUser);

    /** The user touched the arc: a drag starts. */
    void b(SeekArc seekArc);
}
