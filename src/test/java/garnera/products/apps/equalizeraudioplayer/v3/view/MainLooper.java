/*
 * Static helpers shared by the screen tests. idle() runs the tasks queued on the main looper.
 * idle(ms) and waitFor repeat that with short sleeps, so the app's worker threads can progress and
 * post results that then get run. tap and rows build row views from the adapter rather than
 * reading what is on screen.
 */
package garnera.products.apps.equalizeraudioplayer.v3.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper while the app's worker threads go on, and reads and taps list rows, for
 * the screen tests.
 */
final class MainLooper {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps the main looper running for ms, and at least once. */
    static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The do-while runs at least once even for 0 ms, which is how waitFor uses it.
        do {
            idle();
            Thread.sleep(10L);
        } while (System.currentTimeMillis() < end);
    }

    /** Keeps the main looper running until condition holds, and fails after 20 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is checked before each poll, so a condition that never holds fails with
        // "timed out" after 20000 ms.
        long deadline = System.currentTimeMillis() + 20000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle(0);
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    static View row(AbsListView list, int position) {
        // With a null convert view the adapter builds a new view, not the one currently on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of textId in every row of list. */
    static ArrayList<String> rows(AbsListView list, int textId) {
        ArrayList<String> rows = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yields an empty result instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(text(row(list, i), textId));
        }
        return rows;
    }

    static void tap(AbsListView list, int position) {
        // The position is passed as the row id too; idle() then runs the work the click posted.
        list.performItemClick(row(list, position), position, position);
        idle();
    }
}
