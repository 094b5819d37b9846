/*
 * Keeps one list of pending indices; shuffle refills it and popNext takes from its tail.
 */
package garnera.products.apps.equalizeraudioplayer.v3.model;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Hands out the indices start..end-1 in a shuffled order, one per popNext. shuffle makes a new
 * order from the current start and end; popNext returns -1 once every index has been handed out.
 */
public class Shuffler {
    public int start = 0;
    public int end = 0;
    private ArrayList<Integer> order = new ArrayList<Integer>();

    /**
     * With start 2 and end 5, the list is filled with 2, 3 and 4 and then shuffled; three pops
     * return them and a fourth returns -1. An end not above start leaves the list empty. Changing
     * start or end has no effect until shuffle runs again.
     */
    public void shuffle() {
        order.clear();
        for (int i = start; i < end; i++) {
            order.add(i);
        }
        Collections.shuffle(order);
    }

    public int popNext() {
        if (order.isEmpty()) {
            return -1;
        }
        return order.remove(order.size() - 1);
    }

    public void clearShuffleOrder() {
        order.clear();
    }
}
