/*
 * Builds and shows, in code alone, one of two non-cancelable rounded dialogs, each with a title, a
 * message and two buttons. Two boolean flags in a private preferences file choose which dialog
 * appears. showFirstPrompt shows the first dialog while its flag is true or unset, and otherwise
 * hands off to showSecondPrompt, which shows the second only while its own flag is true. Each
 * button closes its dialog and writes false to that dialog's flag, and one button also launches a
 * link, so each prompt ends after one press. The text, colors and font paths are decoded strings.
 */
package com.google.ads.mediation.admob.AdMobAdapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import nplus.n.p.NPStringFogPlus;

public class PromoDialogHelper {

    /**
     * Entry point; it has the same effect as calling showFirstPrompt directly.
     */
    public static void showPrompt(Context context) {
        showFirstPrompt(context);
    }

    /**
     * Shows at most one dialog per call: the first if its flag allows it, else whatever
     * showSecondPrompt decides; with both flags false nothing appears.
     */
    public static void showFirstPrompt(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "",
                Context.MODE_PRIVATE);
        // Defaults to true, so the dialog keeps showing until one of the first prompt's buttons
        // has been pressed.
        boolean shouldPrompt = preferences.getBoolean("", true);
        if (shouldPrompt) {
            // The dialog is created but not shown, so its window and view can be configured before
            // the show at the end.
            AlertDialog promptDialog = new AlertDialog.Builder(context)
                    .create();
            TextView mainTitle;
            TextView contentText;
            TextView firstBtn;
            TextView secondBtn;
            TextView thirdBtn;
            LinearLayout promptLayout;
            LinearLayout btnsLayout;
            LinearLayout.LayoutParams promptParams;
            LinearLayout.LayoutParams titleParams;
            LinearLayout.LayoutParams btnsParams;
            // One params object is shared by the title and the message: full width, wrapped
            // height, centered, weight 1.
            titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER;
            titleParams.weight = 1.0f;
            promptLayout = new LinearLayout(context);
            mainTitle = new TextView(context);
            contentText = new TextView(context);
            btnsLayout = new LinearLayout(context);
            firstBtn = new TextView(context);
            secondBtn = new TextView(context);
            // thirdBtn never gets text; with the row's weighted params it takes the free width
            // between the two real buttons and pushes them to the ends.
            thirdBtn = new TextView(context);

            mainTitle.setGravity(Gravity.CENTER);
            mainTitle.setLayoutParams(titleParams);
            mainTitle.setText(NPStringFogPlus.decode(new byte[] {}));

            contentText.setLayoutParams(titleParams);
            contentText.setText(NPStringFogPlus.decode(new byte[] {}));
            contentText.setGravity(Gravity.CENTER);
            firstBtn.setText(NPStringFogPlus.decode(new byte[] {}));
            secondBtn.setText(NPStringFogPlus.decode(new byte[] {}));

            // Bottom padding of 50 px separates the title from the message, and the message from
            // the button row.
            mainTitle.setPadding(0, 0, 0, 50);

            contentText.setPadding(0, 0, 0, 50);
            // Sizes are in scaled pixels, as TextView.setTextSize(float) takes them.
            mainTitle.setTextSize(18);
            // Color.parseColor sits outside the try below, so an unparsable color string throws
            // out of this method and no dialog is shown.
            mainTitle.setTextColor(Color.parseColor(NPStringFogPlus.decode(new byte[] {})));
            // Loading a font from assets throws if the file is missing or unreadable. The catch
            // then sets all four views to sans serif, so a failure part way through never leaves a
            // mix of fonts.
            try {
                mainTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        NPStringFogPlus.decode(new byte[] {})),
                        Typeface.BOLD);
                contentText.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        NPStringFogPlus.decode(new byte[] {})),
                        Typeface.NORMAL);
                firstBtn.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        NPStringFogPlus.decode(new byte[] {})),
                        Typeface.NORMAL);
                secondBtn.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        NPStringFogPlus.decode(new byte[] {})),
                        Typeface.NORMAL);
            } catch (Exception e) {
                mainTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                contentText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                firstBtn.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                secondBtn.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }

            contentText.setTextSize(16);
            contentText.setTextColor(Color.parseColor(NPStringFogPlus
                    .decode(new byte[] {})));
            firstBtn.setTextSize(15);
            // Horizontal padding differs between the buttons: 50 px here, 30 px on the second.
            firstBtn.setPadding(50, 7, 50, 7);
            firstBtn.setGravity(Gravity.CENTER);
            firstBtn.setTextColor(
                    Color.parseColor(NPStringFogPlus.decode(new byte[] {})));
            secondBtn.setTextSize(15);
            secondBtn.setPadding(30, 7, 30, 7);
            secondBtn.setGravity(Gravity.CENTER);
            secondBtn.setTextColor(Color.parseColor(
                    NPStringFogPlus.decode(new byte[] {})));

            // Each button gets its own drawable instance, with a 15 px corner radius and the
            // opaque ARGB color 0xFF736DE9, because one instance shared by two views would share
            // its bounds and drawing state.
            firstBtn.setBackgroundDrawable(new PrimaryButtonDrawable().getIns(15, 0xFF736DE9));
            secondBtn.setBackgroundDrawable(new SecondaryButtonDrawable().getIns(15, 0xFF736DE9));

            btnsLayout.setPadding(15, 0, 15, 0);
            btnsLayout.setOrientation(LinearLayout.HORIZONTAL);
            // promptParams gives the whole panel 20 px side margins and is applied to it further
            // down.
            promptParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            promptParams.gravity = Gravity.CENTER_VERTICAL;
            promptParams.weight = 1;
            promptParams.setMargins(20, 0, 20, 0);
            // btnsParams is shared by the button row and the spacer view.
            btnsParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            btnsParams.gravity = Gravity.CENTER;
            btnsParams.weight = 1;
            btnsLayout.setLayoutParams(btnsParams);
            thirdBtn.setLayoutParams(btnsParams);
            firstBtn.setGravity(Gravity.CENTER);
            // Explicit indexes fix the row order as first button, spacer, second button, and the
            // panel order as title, message, row.
            btnsLayout.addView(firstBtn, 0);
            btnsLayout.addView(thirdBtn, 1);
            btnsLayout.addView(secondBtn, 2);
            promptLayout.addView(mainTitle, 0);
            promptLayout.addView(contentText, 1);
            promptLayout.addView(btnsLayout, 2);
            promptLayout.setPadding(50, 50, 40, 60);
            promptLayout.setElevation(4.0f);
            promptLayout.setOrientation(LinearLayout.VERTICAL);
            // A white fill with 50 px rounded corners forms the visible panel.
            promptLayout.setBackgroundDrawable(new DialogBackgroundDrawable().getIns(
                    50,
                    Color.WHITE));

            promptLayout.setLayoutParams(promptParams);

            // A transparent window background, inset by 20 px, hides the default dialog frame so
            // only the rounded panel shows.
            promptDialog.getWindow()
                    .setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), 20));
            // setView adds 20 px of spacing left and right of the panel, and none above or below.
            promptDialog.setView(promptLayout, 20, 0, 20, 0);
            // Back presses and outside touches do not close it, so only the two button listeners
            // can dismiss it.
            promptDialog.setCancelable(false);
            // Requested before show, because window features must be set before the dialog
            // installs its content.
            promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            promptDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // The second button opens the link and the first only closes the dialog; both write
            // false to the first prompt's flag, so the next call goes to showSecondPrompt.
            secondBtn.setOnClickListener(new OpenLinkListener(promptDialog, context));
            firstBtn.setOnClickListener(new DismissListener(promptDialog, context));

            // Showing the dialog needs a context able to host a window, such as an Activity; the
            // call returns without waiting for a press.
            promptDialog.show();
        } else {
            // Reached only once the first prompt's flag has been set to false.
            showSecondPrompt(context);
        }
    }

    /**
     * Builds the same layout as showFirstPrompt, but is gated by a separate flag with a decoded
     * key, and does nothing further when that flag is false.
     */
    public static void showSecondPrompt(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "",
                Context.MODE_PRIVATE);
        // Defaults to true, so this dialog shows on every call until one of its buttons is
        // pressed.
        boolean shouldPrompt = preferences.getBoolean(
                NPStringFogPlus.decode(new byte[] {}),
                true);
        if (shouldPrompt) {
            AlertDialog promptDialog = new AlertDialog.Builder(context)
                    .create();
            TextView mainTitle;
            TextView contentText;
            TextView firstBtn;
            TextView secondBtn;
            TextView thirdBtn;
            LinearLayout promptLayout;
            LinearLayout btnsLayout;
            LinearLayout.LayoutParams promptParams;
            LinearLayout.LayoutParams titleParams;
            LinearLayout.LayoutParams btnsParams;
            titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            titleParams.gravity = Gravity.CENTER;
            titleParams.weight = 1.0f;
            promptLayout = new LinearLayout(context);
            mainTitle = new TextView(context);
            contentText = new TextView(context);
            btnsLayout = new LinearLayout(context);
            firstBtn = new TextView(context);
            secondBtn = new TextView(context);
            thirdBtn = new TextView(context);

            mainTitle.setGravity(Gravity.CENTER);
            mainTitle.setLayoutParams(titleParams);
            mainTitle.setText(NPStringFogPlus.decode(new byte[] {}));

            contentText.setLayoutParams(titleParams);
            contentText.setText(NPStringFogPlus.decode(new byte[] {}));
            contentText.setGravity(Gravity.CENTER);
            firstBtn.setText(NPStringFogPlus.decode(new byte[] {}));
            secondBtn.setText(NPStringFogPlus.decode(new byte[] {}));

            mainTitle.setPadding(0, 0, 0, 50);

            contentText.setPadding(0, 0, 0, 50);
            mainTitle.setTextSize(18);
            mainTitle.setTextColor(Color.parseColor(NPStringFogPlus.decode(new byte[] {})));
            // Same font fallback as in the first dialog: any asset failure reverts all four views
            // to sans serif.
            try {
                mainTitle.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        NPStringFogPlus.decode(new byte[] {})),
                        Typeface.BOLD);
                contentText.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        NPStringFogPlus.decode(new byte[] {})),
                        Typeface.NORMAL);
                firstBtn.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        NPStringFogPlus.decode(new byte[] {})),
                        Typeface.NORMAL);
                secondBtn.setTypeface(Typeface.createFromAsset(context.getAssets(),
                        NPStringFogPlus.decode(new byte[] {})),
                        Typeface.NORMAL);
            } catch (Exception e) {
                mainTitle.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                contentText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                firstBtn.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                secondBtn.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            }

            contentText.setTextSize(16);
            contentText.setTextColor(Color.parseColor(NPStringFogPlus
                    .decode(new byte[] {})));
            firstBtn.setTextSize(15);
            firstBtn.setPadding(50, 7, 50, 7);
            firstBtn.setGravity(Gravity.CENTER);
            firstBtn.setTextColor(
                    Color.parseColor(NPStringFogPlus.decode(new byte[] {})));
            secondBtn.setTextSize(15);
            secondBtn.setPadding(30, 7, 30, 7);
            secondBtn.setGravity(Gravity.CENTER);
            secondBtn.setTextColor(Color.parseColor(
                    NPStringFogPlus.decode(new byte[] {})));

            firstBtn.setBackgroundDrawable(new PrimaryButtonDrawable().getIns(15, 0xFF736DE9));
            secondBtn.setBackgroundDrawable(new SecondaryButtonDrawable().getIns(15, 0xFF736DE9));

            btnsLayout.setPadding(15, 0, 15, 0);
            btnsLayout.setOrientation(LinearLayout.HORIZONTAL);
            promptParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            promptParams.gravity = Gravity.CENTER_VERTICAL;
            promptParams.weight = 1;
            promptParams.setMargins(20, 0, 20, 0);
            btnsParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            btnsParams.gravity = Gravity.CENTER;
            btnsParams.weight = 1;

            btnsLayout.setLayoutParams(btnsParams);
            // The empty thirdBtn spaces the two buttons here, as it does in the first dialog.
            thirdBtn.setLayoutParams(btnsParams);
            firstBtn.setGravity(Gravity.CENTER);
            btnsLayout.addView(firstBtn, 0);
            btnsLayout.addView(thirdBtn, 1);
            btnsLayout.addView(secondBtn, 2);
            promptLayout.addView(mainTitle, 0);
            promptLayout.addView(contentText, 1);
            promptLayout.addView(btnsLayout, 2);
            promptLayout.setPadding(50, 50, 40, 60);
            promptLayout.setElevation(4.0f);
            promptLayout.setOrientation(LinearLayout.VERTICAL);
            promptLayout.setBackgroundDrawable(new DialogBackgroundDrawable().getIns(
                    50,
                    Color.WHITE));

            promptLayout.setLayoutParams(promptParams);

            promptDialog.getWindow()
                    .setBackgroundDrawable(new InsetDrawable(new ColorDrawable(Color.TRANSPARENT), 20));
            promptDialog.setView(promptLayout, 20, 0, 20, 0);
            // Not cancelable, so this dialog's flag changes only through a button press.
            promptDialog.setCancelable(false);
            promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            promptDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Both listeners here write false to this dialog's own flag, and the second button
            // also opens a link.
            secondBtn.setOnClickListener(new OpenLinkAndDisableListener(promptDialog, context));
            firstBtn.setOnClickListener(new DisableListener(promptDialog, context));

            promptDialog.show();
        }
    }
}
