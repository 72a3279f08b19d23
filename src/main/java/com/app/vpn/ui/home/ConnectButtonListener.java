/*
 * Handles a press on a dialog button. Mode 0 either disconnects, or picks a stored link and
 * imports it before connecting; in both cases it starts a ProgressDialogTimer. Any other mode only
 * closes the dialog. The link is chosen from the default shared preferences, which hold a file
 * count and a variant count for each entry. One variant per entry is picked by the time of day,
 * then one entry is picked at random.
 */
package com.app.vpn.ui.home;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.app.vpn.MainActivity2;
import com.utils.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

class ConnectButtonListener implements View.OnClickListener {
    final HomeClickListener owner;
    final AlertDialog dialog;
    /**
     * Selects the action in onClick; only 0 does more than dismiss the dialog.
     */
    public final int mode;

    public ConnectButtonListener(HomeClickListener owner, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        CountDownTimer progressTimer;
        ProgressDialog progress;
        switch (this.mode) {
            case 0:
                String lang = Locale.getDefault().getLanguage();
                // When the default locale reports a non-empty language code this branch runs: it
                // shows a dialog and disconnects only when connected, and otherwise hands the
                // timer a null dialog.
                if (!lang.toLowerCase(Locale.US).equals("")) {
                    if (HomeFragment.isConnected()) {
                        progress = ProgressDialog.show(App.activity, "", "Disconnecting...", true);
                        App.activity.disconnect(false);
                    } else {
                        progress = null;
                    }
                    // 5000 and 500 are the timer's total length and tick interval in milliseconds;
                    // the last argument is 1 here and 0 on the connecting path.
                    progressTimer = new ProgressDialogTimer(this, 5000L, 500L, progress, 1);
                } else {
                    if (!HomeFragment.isConnected()) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.activity);
                        int fileCount = preferences.getInt("fileCount", 0);
                        ArrayList<String> elements = new ArrayList<>();
                        for (int i = 0; i < fileCount; i++) {
                            // An entry whose lookup or parsing throws is skipped and the loop
                            // moves on to the next index.
                            try {
                                int count = preferences.getInt("count_" + i, 1);
                                // Entries with several variants pick one by the current minute and second
                                Calendar now = Calendar.getInstance();
                                // The variant index is (seconds + minutes * 60) % count: at
                                // 12:34:56 with count 3 that is (56 + 2040) % 3 = 2, so entry 4
                                // uses key "4_2"; an entry with count 1 uses just "4".
                                String key = count != 1 ? i + "_" + ((((Integer.parseInt(new SimpleDateFormat("ss", Locale.US).format(now.getTime())) + (Integer.parseInt(new SimpleDateFormat("mm", Locale.US).format(now.getTime())) * 60)) % count) + "")) : i + "";
                                if (preferences.getString("link" + key, "").startsWith("")) {
                                    elements.add(key);
                                }
                            } catch (Exception e) {
                            }
                        }
                        // With no candidate keys no profile is imported, but the connecting dialog
                        // and timer below still start.
                        if (elements.size() > 0) {
                            // One candidate key is chosen uniformly at random, and the link stored
                            // under it is passed to importProfiles.
                            String link = preferences.getString("link" + elements.get(new Random().nextInt(elements.size())), "");
                            MainActivity2.openVpnMode = false;
                            this.owner.fragment.importProfiles(link);
                        }
                    }
                    progress = ProgressDialog.show(App.activity, "", "Connecting...", true);
                    progressTimer = new ProgressDialogTimer(this, 5000L, 500L, progress, 0);
                }
                // Both paths start the timer before the button's dialog is dismissed.
                progressTimer.start();
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
