/*
 * Tests the app's ad paths under Robolectric: the splash setting up the interstitial and app-open
 * ads, the rewarded-ad offer that stands between the country panel and the picker, the in-house
 * banner and interstitial built from the myBanner and myInterstitial tables, and the update
 * prompt. Each test drives real activities and advances the main looper with AppTestSupport.idle
 * so posted timers fire. It then checks the static fields on AdHelper, App and AppOpenManager
 * together with Robolectric shadows of started intents, dialogs and toasts. AdNetwork.fill decides
 * whether ad loads succeed, and AdNetwork.close ends a shown ad.
 */
package com.utils;

import static com.utils.AppTestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app.vpn.CountryActivity;
import com.app.vpn.IPAddress;
import com.app.vpn.MainActivity2;
import com.app.vpn.R;
import com.google.android.gms.ads.AdNetwork;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import configserver.ConfigServer;
import de.blinkt.openvpn.core.VpnStatus;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Runs before each test. It puts back the static state that earlier tests changed, then stores
     * UseZ 0 before any activity reads the preferences.
     */
    @Before
    public void reset() {
        AppTestSupport.reset();
        prefs().edit().putInt("UseZ", 0).commit();
    }

    private static void insertBanner(int id, String pn, String imgUrl) {
        App.database.execSQL("INSERT INTO myBanner VALUES(?,?,?,?,?);", new Object[]{id, pn, imgUrl, "p_http://127.0.0.1/" + id, "check" + id});
    }

    /**
     * Adds a single myInterstitial row with id 1 and the given link in the fourth column. The last
     * four values are the title, message, positive text and negative text; the disconnect test
     * checks that the dialog shows "Play now" and "Get".
     */
    private static void insertInterstitial(String link) {
        App.database.execSQL("INSERT INTO myInterstitial VALUES(?,?,?,?,?,?,?,?,?);",
                new Object[]{1, "org.example.game", "http://127.0.0.1:9/i.png", link, "", "Game", "Play now", "Get", "Later"});
    }

    @Test
    public void theSplashSetsUpAdsUnlessAdFreeAndWritesTestIdsInDebuggableBuilds() {
        // With the default preferences, setup alone creates the interstitial, and six seconds of
        // looper time still leave the splash open.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(AdHelper.interstitial);
        AppTestSupport.idle(6000);
        assertFalse(splash.isFinishing());

        // Clearing both ad objects and storing AType 0 makes App.isAdFree true. The next splash
        // must then create neither ad object and must finish within four seconds.
        AdHelper.interstitial = null;
        App.appOpenManager = null;
        prefs().edit().putInt("AType", 0).commit();
        assertTrue(App.isAdFree());
        SplashActivity adFree = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(AdHelper.interstitial);
        AppTestSupport.idle(4000);
        assertTrue(adFree.isFinishing());
        assertNull(App.appOpenManager);

        // Once the application carries FLAG_DEBUGGABLE, a new splash stores ad type 4 and the
        // fixed ARewarded unit id that is asserted below.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(4, AdHelper.getAdType());
        assertEquals("ca-app-pub-3940256099942544/5224354917", prefs().getString("ARewarded", ""));
    }

    @Test
    public void anAppOpenAdFetchedAtOneStartShowsOverTheNextSplashAndTheNextIsFetchedOnClose() {
        // The first splash creates the AppOpenManager. Since ads are not filled yet, its appOpenAd
        // stays null.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.idle(600);
        AppOpenManager manager = App.appOpenManager;
        assertNull(manager.appOpenAd);

        // With fill on, a second splash keeps the same manager, and that manager now stores an ad
        // without showing it.
        AdNetwork.fill(true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppTestSupport.idle(600);
        assertSame(manager, App.appOpenManager);
        AppOpenAd first = manager.appOpenAd;
        assertNotNull(first);
        assertFalse(AppOpenManager.isAdShowing);

        // A third splash finds the stored ad and shows it over itself; AdNetwork.shownOver returns
        // that activity.
        SplashActivity next = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idle(600);
        assertTrue(AppOpenManager.isAdShowing);
        assertSame(next, AdNetwork.shownOver());
        // Closing the ad clears isAdShowing and starts a new fetch, so the manager ends up holding
        // a different AppOpenAd from the one that was shown.
        AdNetwork.close(true);
        AppTestSupport.idle(10);
        assertFalse(AppOpenManager.isAdShowing);
        assertNotNull(manager.appOpenAd);
        assertNotSame(first, manager.appOpenAd);
    }

    /**
     * Starts the app against a ConfigServer for which the test sets no list, closes the server
     * once the home screen is up, and then taps the country panel. The tests below expect that tap
     * to show the rewarded offer dialog rather than the picker.
     */
    private static MainActivity2 startAndTapCountryPanel() throws Exception {
        MainActivity2 main;
        try (ConfigServer server = AppTestSupport.server()) {
            main = AppTestSupport.startApp();
        }
        main.findViewById(R.id.countrypanel).performClick();
        return main;
    }

    @Test
    public void anUnfilledRewardedAdUnlocksThePickerOnce() throws Exception {
        MainActivity2 main = startAndTapCountryPanel();
        // The first tap only shows the offer, and its negative button dismisses the offer without
        // starting the picker.
        androidx.appcompat.app.AlertDialog offer = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(offer.isShowing());
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        // Connects first, by tapping power and granting the permission, so the test can check that
        // accepting the offer disconnects the VPN.
        com.app.vpn.ui.home.HomeFragment.powerAnimation.performClick();
        AppTestSupport.grantVpnPermission(main);
        AppTestSupport.idle(100);
        assertTrue(VpnStatus.isVPNActive());

        // Accepting the offer while connected stops the VPN and starts IPAddress; with no fill
        // set, the rewarded load then fails.
        main.findViewById(R.id.countrypanel).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(VpnStatus.isVPNActive());
        assertEquals(IPAddress.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After the failed load, the loading flag is cleared, the offer is gone, and adBusy stays
        // true. The picker opens anyway, and a toast reports that all servers are unlocked.
        AppTestSupport.idle(10);
        assertFalse(App.isAdLoading());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AdHelper.adBusy);
        assertEquals(CountryActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals("No ad available now: all servers unlocked!", ShadowToast.getTextOfLatestToast());

        // Once unlocked, a further tap starts the picker directly with request code 200.
        main.findViewById(R.id.countrypanel).performClick();
        assertEquals(200, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    /** Taps "Watch ad" in the offer; the rewarded ad loads and shows. */
    private static void watchAd() {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ten milliseconds of looper time are enough for the rewarded load to finish, and the
        // offer dialog must already be dismissed by then.
        AppTestSupport.idle(10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRewardedAdOpensThePickerOnceWhenWatchedToTheEndAndNotWhenClosedEarly() throws Exception {
        AdNetwork.fill(true);
        MainActivity2 main;
        // The locale is set to Russian only for this block and restored in finally, so later tests
        // run with US English again. The toast text checked here is still the English one.
        Locale.setDefault(new Locale("ru"));
        try {
            main = startAndTapCountryPanel();
            watchAd();
            // close(false) ends the ad before the reward. Only the toast appears, and even after
            // 36 seconds no picker has been started.
            AdNetwork.close(false);
            assertEquals("Please watch the ad completely to unlock servers!", ShadowToast.getTextOfLatestToast());
            AppTestSupport.idle(36000);
            assertNull(shadowOf(main).getNextStartedActivityForResult());
        } finally {
            Locale.setDefault(Locale.US);
        }

        // The offer appears again, which shows that the early close unlocked nothing. The picker
        // starts only at close(true), not while the ad is still showing.
        main.findViewById(R.id.countrypanel).performClick();
        watchAd();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        AdNetwork.close(true);
        assertEquals(CountryActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // Six more seconds start nothing further, so each reward opens the picker exactly once.
        AppTestSupport.idle(6000);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void inRussianTheWatchdogLeavesTheFallbackToTheLoadAndOpensThePickerOnce() throws Exception {
        Locale.setDefault(new Locale("ru"));
        try {
            // With no fill, accepting the offer and waiting 36 seconds yields exactly one started
            // picker: the first poll finds it, and the second poll is empty.
            MainActivity2 main = startAndTapCountryPanel();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle(36000);
            assertNotNull(shadowOf(main).getNextStartedActivityForResult());
            assertNull(shadowOf(main).getNextStartedActivityForResult());
        } finally {
            Locale.setDefault(Locale.US);
        }
    }

    @Test
    public void theHouseBannerFillsTheTemplateFromTheRowAndShowsOnlyUnderItsTitle() {
        // With rows 1 and 2 and BannerId at 3, the constructor loads HTML built from row 2.
        insertBanner(1, "org.example.one", "one.gif");
        insertBanner(2, "org.example.two", "two.gif");
        prefs().edit().putInt("BannerId", 3).commit();
        // getTitle is overridden so that the page-finished callback sees a non-empty title.
        BannerWebView banner = new BannerWebView(RuntimeEnvironment.getApplication()) {
            @Override
            public String getTitle() {
                return "MyTITLE";
            }
        };
        // The page is loaded as Base64 data, so it is decoded before checking that the image and
        // the myad.open call carry row 2's package, link and check.
        String html = new String(Base64.decode(shadowOf(banner).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html, html.contains("<img src=\"two.gif\""));
        assertTrue(html, html.contains("myad.open('org.example.two', 'p_http://127.0.0.1/2', 'check2')"));
        // The banner stays hidden until its page has finished loading.
        assertEquals(View.GONE, banner.getVisibility());

        // When a titled page finishes, the banner becomes visible and BannerId advances from 3 to
        // 4.
        new BannerWebViewClient(banner).onPageFinished(banner, "data:");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(4, prefs().getInt("BannerId", 0));

        // A banner without the overridden title stays hidden, and BannerId is left at 4.
        BannerWebView untitled = new BannerWebView(RuntimeEnvironment.getApplication());
        new BannerWebViewClient(untitled).onPageFinished(untitled, "data:");
        assertEquals(View.GONE, untitled.getVisibility());
        assertEquals(4, prefs().getInt("BannerId", 0));

        // With every network marked disconnected, a new banner loads no data at all.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        assertNull(shadowOf(new BannerWebView(RuntimeEnvironment.getApplication())).getLastLoadData());
    }

    /** Starts the app with a list whose ad_content holds one myBanner row for an app not installed here. */
    private static MainActivity2 startWithABannerRow() throws Exception {
        // The ads JSON is Base64-encoded without line wraps into ad_content, next to a single FR
        // entry. The app starts inside the try, so the server answers the download and is closed
        // on return.
        String ads = "{\"myBanner\":[{\"id\":\"1\",\"pn\":\"org.example.game\",\"imgUrl\":\"game.gif\",\"pn_\":\"p_http://127.0.0.1/g\",\"pn_check\":\"c\"}]}";
        try (ConfigServer server = AppTestSupport.server()) {
            server.serveList("/list", "{\"selected\":0,\"UseZ\":0,\"ad_content\":\"" + Base64.encodeToString(ads.getBytes(), Base64.NO_WRAP)
                    + "\",\"data\":[" + AppTestSupport.entry(server.url("/fr.ovpn"), "FR", "Paris", "5") + "]}");
            return AppTestSupport.startApp();
        }
    }

    private static void assertLoadedFromTheRow(BannerWebView banner) {
        // Checks that the decoded HTML holds the row's image and that myad.open receives the row's
        // package, link and check.
        String html = new String(Base64.decode(shadowOf(banner).getLastLoadData().data, Base64.DEFAULT));
        assertTrue(html, html.contains("<img src=\"game.gif\""));
        assertTrue(html, html.contains("myad.open('org.example.game', 'p_http://127.0.0.1/g', 'c')"));
    }

    private static void assertHiddenAndUnloaded(BannerWebView banner) {
        // A missing row must leave the banner both hidden and never loaded.
        assertEquals(View.GONE, banner.getVisibility());
        assertNull(shadowOf(banner).getLastLoadData());
    }

    @Test
    public void theHomeScreenLaysTheHouseBannerOverTheBottomOfConnectLayout() throws Exception {
        MainActivity2 main = startWithABannerRow();
        FrameLayout connectLayout = main.findViewById(R.id.connectLayout);
        // The banner is the last child of connectLayout, and its FrameLayout gravity puts it at
        // the bottom.
        BannerWebView banner = (BannerWebView) connectLayout.getChildAt(connectLayout.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertLoadedFromTheRow(banner);

        // Once the rows are deleted, a fresh MainActivity2 still adds the banner but hides it
        // without loading anything.
        App.database.execSQL("DELETE from myBanner;");
        MainActivity2 again = Robolectric.buildActivity(MainActivity2.class).setup().get();
        AppTestSupport.idle(300);
        FrameLayout emptyLayout = again.findViewById(R.id.connectLayout);
        assertHiddenAndUnloaded((BannerWebView) emptyLayout.getChildAt(emptyLayout.getChildCount() - 1));
    }

    @Test
    public void thePickerHoldsTheHouseBannerInTemplateView() throws Exception {
        MainActivity2 main = startWithABannerRow();
        // openCountryPicker is called directly, so no offer dialog is involved. The intent it
        // starts is reused to build the picker twice, once with the row and once without it.
        AdHelper.openCountryPicker();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        LinearLayout templateView = Robolectric.buildActivity(CountryActivity.class, picker).setup().get().findViewById(R.id.templateView);
        // Inside the picker, the banner is the first child of templateView.
        assertLoadedFromTheRow((BannerWebView) templateView.getChildAt(0));

        App.database.execSQL("DELETE from myBanner;");
        templateView = Robolectric.buildActivity(CountryActivity.class, picker).setup().get().findViewById(R.id.templateView);
        assertHiddenAndUnloaded((BannerWebView) templateView.getChildAt(0));
    }

    @Test
    public void theFirstDisconnectShowsTheHouseInterstitialWhoseButtonOpensItsLink() throws Exception {
        MainActivity2 main;
        try (ConfigServer server = AppTestSupport.server()) {
            main = AppTestSupport.startApp();
        }
        // The interstitial row is inserted after startup and before the first disconnect.
        insertInterstitial("p_http://127.0.0.1/game");
        // Power is tapped to connect, the permission is granted, and power is tapped again to
        // disconnect.
        com.app.vpn.ui.home.HomeFragment.powerAnimation.performClick();
        AppTestSupport.grantVpnPermission(main);
        AppTestSupport.idle(100);
        com.app.vpn.ui.home.HomeFragment.powerAnimation.performClick();
        // Started intents are polled from the application shadow, skipping any that do not name
        // MyActivity, until the MyActivity intent or the end of the queue is reached.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shown != null && (shown.getComponent() == null || !shown.getComponent().getClassName().equals(MyActivity.class.getName()))) {
            shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(shown);

        MyActivity screen = Robolectric.buildActivity(MyActivity.class, shown).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Play now", shadowOf(dialog).getMessage().toString());
        assertEquals("Get", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(10);
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://127.0.0.1/game", link.getDataString());
        assertTrue(screen.isFinishing());

        // A second instance built from the same intent finishes through its close view.
        MyActivity again = Robolectric.buildActivity(MyActivity.class, shown).setup().get();
        again.findViewById(R.id.close).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theUpdatePromptOffersTheStoredVersionUntilNeverIsChosen() throws Exception {
        // The stored version 2.0 and package com.app.vpn are enough for the home screen to show
        // the update prompt.
        prefs().edit().putString("V_", "2.0").putString("V_pn_", "com.app.vpn").commit();
        Robolectric.buildActivity(MainActivity2.class).setup();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2.0 is available.", shadowOf(prompt).getMessage().toString());
        // The neutral button stores showupdate false, after which a new MainActivity2 shows no
        // prompt.
        prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppTestSupport.idle(10);
        assertFalse(prefs().getBoolean("showupdate", true));

        // Resetting the shadow clears the last dialog, so the null check only sees dialogs shown
        // after this point.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(MainActivity2.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        prefs().edit().putBoolean("showupdate", true).putInt("V_force", 1).commit();
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle(10);
        assertEquals("market://details?id=com.app.vpn", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
