/*
 * Static helpers for the app's house promotion, all reading process-wide App state or default
 * shared preferences. They read the config server address, decide whether a promoted package may
 * be shown, and open store or web links with a toast when that fails. They also start the house
 * interstitial from the myInterstitial table and build the update dialog from the V_* settings.
 * App.onCreate must have set App.context and App.database before getBaseUrl or showInterstitial
 * runs, or those calls hit null.
 */
package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.Random;

/**
 * The app's own ads and links: the config server's address, house-ad rows, the house
 * interstitial, store links and the update prompt.
 */
public class AdLauncher {

    /** The config server's list address, from the "ConfigUrl" setting; it points at this machine. */
    public static String getBaseUrl() {
        // The default is used only while the "ConfigUrl" key is absent; any stored value wins.
        return PreferenceManager.getDefaultSharedPreferences(App.context).getString("ConfigUrl", "http://127.0.0.1:8080/list?app=com.app.vpn");
    }

    /** A house ad is shown only for an app that is not installed here, this app included. */
    public static boolean isAllowed(Context context, String pn) {
        try {
            // Flags 0 asks for no extra details; only whether the lookup throws
            // NameNotFoundException matters here.
            context.getPackageManager().getPackageInfo(pn, 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    public static void openMarketLink(Activity activity, String link, String title, String message) {
        try {
            // If no app can handle the link, the failure is caught and a short toast joining title
            // and message with ": " is shown instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            Toast.makeText(activity, title + ": " + message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows MyActivity with one myInterstitial row: a random one when RandomInterstitial is 1, else the first. */
    public static void showInterstitial(Context context) {
        // Any stored value other than 1, the default 0 included, means the first row is used.
        boolean random = PreferenceManager.getDefaultSharedPreferences(context).getInt("RandomInterstitial", 0) == 1;
        Cursor cursor = App.database.rawQuery("select * from myInterstitial ORDER BY id", null);
        try {
            // The random index is drawn only when rows exist, because Random.nextInt(0) throws;
            // with no rows, moving to position 0 fails and nothing starts. Example: with 3 rows
            // and random on, the index is 0, 1 or 2.
            if (cursor.moveToPosition(random && cursor.getCount() > 0 ? new Random().nextInt(cursor.getCount()) : 0)) {
                // NEW_TASK is needed because context may be the application context rather than an
                // activity.
                Intent intent = new Intent(context, MyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Every column becomes a string extra under its own name; MyActivity reads imgUrl,
                // title, content, btnOK, btnCancel and pn_ from these.
                for (String column : cursor.getColumnNames()) {
                    intent.putExtra(column, cursor.getString(cursor.getColumnIndex(column)));
                }
                context.startActivity(intent);
            }
        } finally {
            // The finally block closes the cursor even when startActivity throws.
            cursor.close();
        }
    }

    public static void onRewardedAdFailed(Activity activity) {
        Toast.makeText(activity, "No ad available now: all servers unlocked!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Offers the update the stored V_* settings announce (V_ the newest version name, V_pn_ its
     * store package or "p_" link, V_force 1 to leave no other choice) unless this version is it or
     * the user chose never to see it ("showupdate").
     */
    public static void showUpdatePrompt(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String version = prefs.getString("V_", "");
        String current;
        try {
            // The installed versionName of this package; if the lookup fails, current stays empty,
            // so a non-empty announced version never matches and the prompt still shows.
            current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            current = "";
        }
        // Versions are compared by exact text, so a stored "2.0" against an installed "2.0.0"
        // still prompts.
        if (version.equals("") || version.equals(current) || !prefs.getBoolean("showupdate", true)) {
            return;
        }
        String message = "Version " + version + " is available.";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Update").setMessage(message)
                .setPositiveButton("Update", new MarketLinkListener(activity, prefs.getString("V_pn_", activity.getPackageName()), "Update", message));
        // Forced updates get only the Update button; with setCancelable(false) below, back and
        // outside taps cannot dismiss the dialog either.
        if (prefs.getInt("V_force", 0) != 1) {
            builder.setNegativeButton("Later", new DismissDialogListener()).setNeutralButton("Never", new NoUpdateListener(prefs));
        }
        builder.setCancelable(false).show();
    }
}
