/*
 * Runnable posted 100 ms after a server list is created; it scrolls that list to the stored
 * selection. The constructor chosen sets mode: 0 for the first tab, which scrolls only when
 * selected is below tab1_count. Mode 1 is for the offset tab and subtracts the owner's tabOffset.
 * owner is kept as Object and cast back according to mode.
 */
package app.servers;

import android.content.SharedPreferences;
import android.widget.ListView;

class ScrollToSelectionTask implements Runnable {

    final SharedPreferences preferences;
    final ListView listView;
    final Object owner;
    public final int mode;

    public ScrollToSelectionTask(ServerListFragment owner, SharedPreferences preferences, ListView listView) {
        this.mode = 0;
        this.owner = owner;
        this.preferences = preferences;
        this.listView = listView;
    }

    public ScrollToSelectionTask(OffsetServerListFragment owner, SharedPreferences preferences, ListView listView) {
        this.mode = 1;
        this.owner = owner;
        this.preferences = preferences;
        this.listView = listView;
    }

    @Override
    public void run() {
        // The constructors fix mode and owner type together, so each cast below matches its
        // branch.
        switch (this.mode) {
            case 0:
                // Executed on main thread
                try {
                    int selected = preferences.getInt("selected", 0);
                    int maxCount = preferences.getInt("tab1_count", 0);
                    // Example: tab1_count 5 and selected 3 scrolls to position 3; selected 7
                    // belongs to the other tab and leaves this list unscrolled.
                    if (selected < maxCount) {
                        listView.smoothScrollToPosition(selected);
                    }
                } catch (Exception e) {
                    // do nothing
                }
                break;
            case 1:
                // Executed on main thread
                try {
                    int selected = preferences.getInt("selected", 0);
                    // Selections from the first tab are ignored here. With offset 5 and selected
                    // 7, it scrolls toward position 7 - 5 = 2.
                    if (selected >= ((OffsetServerListFragment)owner).tabOffset) {
                        listView.smoothScrollToPosition(selected - ((OffsetServerListFragment)owner).tabOffset);
                    }
                } catch (Exception e) {
                    // do nothing
                }
                break;
        }
    }
}
