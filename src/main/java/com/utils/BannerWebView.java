/*
 * WebView that renders a locally stored banner ad. On construction it hides itself, enables
 * JavaScript with a "myad" bridge, and calls loadBanner. loadBanner returns early when no network
 * is connected; otherwise it fills an HTML template read from the asset "d.ttf" with one row of
 * the myBanner table and loads it as base64 data. BannerWebViewClient then shows the view only if
 * the page title matches, and advances the stored BannerId so the next banner rotates. Once
 * attached, the view is sized screen-wide and 50 dp tall.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Random;

public class BannerWebView extends WebView {
    private Context context;

    @SuppressLint("JavascriptInterface")
    public BannerWebView(Context c) {
        super(c);
        this.context = c;
        try {
            clearCache(false);
            setFocusable(false);
            setFocusableInTouchMode(false);
            // Starts hidden; only BannerWebViewClient makes it visible, after a page with the
            // expected title loads.
            setVisibility(GONE);
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);
            getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            getSettings().setUserAgentString("myad");
            getSettings().setSupportZoom(false);
            getSettings().setBuiltInZoomControls(false);
            getSettings().setJavaScriptEnabled(true);
            // The bridge and client are registered before loadBanner runs, so they are in place
            // when the first page loads.
            addJavascriptInterface(new MyJavascriptInterfaceImpl(context), "myad");
            setWebViewClient(new BannerWebViewClient(this));
            loadBanner();
        } catch (Exception e) {
            // ignore
        }
    }

    public void loadBanner() {
        try {
            Context c = this.getContext();
            // The network counts as available if any listed interface reports CONNECTED, and a
            // lookup failure counts as offline. When offline, the view keeps its current
            // visibility, which is hidden after construction.
            boolean netAvailable = false;
            try {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                    if (netInfo != null) {
                        for (int i = 0; i < netInfo.length; i++) {
                            if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                                netAvailable = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                netAvailable = false;
            }
            if (!netAvailable) {
                return;
            }
            String html = buildBannerHtml();
            // An empty result means no banner row was found or preferences failed, so the view is
            // hidden. Otherwise loadData with the "base64" encoding decodes the bytes back into
            // the page.
            if (html.equals("")) {
                setVisibility(View.GONE);
            } else {
                String encoded = android.util.Base64.encodeToString(html.getBytes(), android.util.Base64.DEFAULT);
                loadData(encoded, "text/html; charset=UTF-8", "base64");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the filled banner page, or "" when there is no stored row or preferences fail to
     * read. The template placeholders are the quoted tokens 'pn', 'pn_' and 'pn_check' and the
     * text banner.gif, and each is replaced with the row's value escaped for its context.
     */
    String buildBannerHtml() {
        String myHtml = "";
        int BannerId;
        boolean IsRandom;
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this.context);
            // BannerId is the rotation counter advanced by BannerWebViewClient; RandomBanner set
            // to 1 picks a random row instead.
            BannerId = pref.getInt("BannerId", 0);
            IsRandom = pref.getInt("RandomBanner", 0) == 1;
        } catch (Exception e) {
            setVisibility(GONE);
            destroy();
            return myHtml;
        }
        String html = "";
        try {
            // The whole asset is read in one read call sized by available(). If reading fails,
            // html stays empty, the filled page is also empty, and loadBanner hides the view.
            InputStream is = context.getAssets().open("d.ttf");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            html = new String(buffer);
        } catch (Exception e) {
            // ignore
        }
        Cursor cursor = null;
        boolean found;
        String imgUrl = null, pn_ = null, pn_check = null;
        try {
            cursor = App.database.rawQuery("select * from myBanner ORDER BY id", null);
            found = cursor.moveToFirst();
            if (found) {
                if (IsRandom) {
                    cursor.moveToPosition(new Random().nextInt(cursor.getCount()));
                } else {
                    // Modulo wraps the counter onto the rows: with 3 rows and BannerId 7, 7 % 3 =
                    // 1 picks the second row in id order.
                    int curr = BannerId % cursor.getCount();
                    cursor.moveToPosition(curr);
                }
                String pn = cursor.getString(cursor.getColumnIndex("pn"));
                imgUrl = cursor.getString(cursor.getColumnIndex("imgUrl"));
                pn_ = cursor.getString(cursor.getColumnIndex("pn_"));
                pn_check = cursor.getString(cursor.getColumnIndex("pn_check"));
                // jsString returns a single-quoted literal, so replacing the quoted token 'pn'
                // swaps the template's own quotes for the literal's quotes.
                String myJs = jsString(pn);
                myHtml = html.replace("'pn'", myJs);
            }
        } catch (Exception e) {
            // the unfilled template is returned when the banner row can't be read
            if (cursor != null) cursor.close();
            myHtml = html;
            setVisibility(GONE);
            destroy();
            return myHtml;
        }
        try {
            if (found) {
                // The image URL sits in an HTML context, so it gets entity escaping rather than
                // JavaScript escaping. A null imgUrl makes replace throw, which hides and destroys
                // the view and returns the page filled only with pn.
                myHtml = myHtml.replace("banner.gif", htmlAttr(imgUrl));
                String myJs = jsString(pn_);
                myHtml = myHtml.replace("'pn_'", myJs);
                myJs = jsString(pn_check);
                myHtml = myHtml.replace("'pn_check'", myJs);
            }
        } catch (Exception e) {
            setVisibility(GONE);
            destroy();
        } finally {
            // Every failure in the query block returns early, so the cursor is non-null whenever
            // this is reached.
            cursor.close();
        }
        return myHtml;
    }

    private static String jsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\x27"); break;
                case '"': sb.append("\\x22"); break;
                case '<': sb.append("\\x3C"); break;
                case '>': sb.append("\\x3E"); break;
                case '&': sb.append("\\x26"); break;
                default:
                    if (ch < 0x20 || ch == 0x2028 || ch == 0x2029) {
                        sb.append(String.format("\\u%04x", (int) ch));
                    } else {
                        sb.append(ch);
                    }
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    /**
     * Escapes & first, so the entities added afterwards are not escaped again; null passes through
     * as null.
     */
    private static String htmlAttr(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Forces the view to full screen width and 50 dp height; at density 2.0 the height is 100 px.
     * Missing LayoutParams throw, the exception is ignored, and the laid-out size is kept.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            final float scale = getContext().getResources().getDisplayMetrics().density;
            layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (50 * scale);
            setMeasuredDimension(layoutParams.width, layoutParams.height);
            setLayoutParams(layoutParams);
        } catch (Exception e) {
            // ignore
        }
    }
}
