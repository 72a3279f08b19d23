/*
 * Item click handler shared by both server tabs: it stores the tapped row as the global "selected"
 * index and then closes the hosting activity. The commit finishes before finish is called. Mode 0
 * stores the position as is; mode 1 adds the owner's tabOffset.
 */
package app.servers;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class ServerClickListener implements AdapterView.OnItemClickListener {

    final SharedPreferences preferences;
    final Object owner;
    public final int mode;

    public ServerClickListener(ServerListFragment owner, SharedPreferences preferences) {
        this.mode = 0;
        this.owner = owner;
        this.preferences = preferences;
    }

    public ServerClickListener(OffsetServerListFragment owner, SharedPreferences preferences) {
        this.mode = 1;
        this.owner = owner;
        this.preferences = preferences;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (this.mode) {
            case 0:
                // Executed on main thread
                preferences.edit().putInt("selected", i).commit();
                ((ServerListFragment)owner).getActivity().finish();
                break;
            // Example: offset 5 and a tap on position 2 store 7, which the adapter and scroll task
            // map back to position 2 of this tab.
            case 1:
                // Executed on main thread
                preferences.edit().putInt("selected", i + ((OffsetServerListFragment)owner).tabOffset).commit();
                ((OffsetServerListFragment)owner).getActivity().finish();
                break;
        }
    }
}
