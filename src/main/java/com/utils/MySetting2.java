/*
 * Refreshes the app's server list and ad settings in the background, storing them in the default
 * SharedPreferences and the App.database tables. On first run, onPreExecute seeds six server
 * entries from the bundled data.dat asset. doInBackground then downloads a Base64-encoded JSON
 * config and writes its servers at indices 0 to pre_length-1, and it can append a second server
 * list after them. It then sets fileCount and tab1_count from the two lengths, reads the stored
 * ad_content back to refresh ad keys, and rebuilds the myBanner and myInterstitial tables. All
 * servers share indexed keys such as flag0, city0 and link0, so a later write at the same index
 * replaces an earlier one.
 */
package com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import app.prefs.LinkStore;
import app.prefs.PreferenceWriter;

public class MySetting2 extends AsyncTask {
    Context context;
    /**
     * Opened once in the constructor and used by most writers here; compareAndStore and
     * configureTestAds fetch their own handle instead.
     */
    SharedPreferences prefs;

    public MySetting2(Context context){
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Runs compareAndStore on six string keys and five int keys, and each call also stores its
     * incoming value. Every call runs before the test because each result is assigned first, so
     * every key is stored even when an early one returned true. The method returns true when any
     * single call returned true.
     */
    private boolean hasConfigChanged(JSONObject jsonObject){
        try{
            boolean AId = compareAndStore(jsonObject, "AId", true);

            boolean ABanner = compareAndStore(jsonObject, "ABanner", true);
            boolean AInterstitial = compareAndStore(jsonObject, "AInterstitial", true);
            boolean ANative = compareAndStore(jsonObject, "ANative", true);
            boolean AAppOpen = compareAndStore(jsonObject, "AAppOpen", true);
            boolean ARewarded = compareAndStore(jsonObject, "ARewarded", true);

            boolean ModeBanner = compareAndStore(jsonObject, "ModeBanner", false);
            boolean ModeNativeMain = compareAndStore(jsonObject, "ModeNativeMain", false);
            boolean ModeNative = compareAndStore(jsonObject, "ModeNative", false);
            boolean ModeAppOpen = compareAndStore(jsonObject, "ModeAppOpen", false);
            boolean AType = compareAndStore(jsonObject, "AType", false);

            if(AId || ABanner || AInterstitial || ANative || AAppOpen || ARewarded
                    || ModeBanner || ModeNativeMain || ModeNative || ModeAppOpen || AType){
                return true;
            }

            return false;
        }catch (Exception ex){
            return false;
        }
    }

    /**
     * Returns true when the previously stored value equals the incoming one. With nothing stored,
     * the comparison uses the public AdHelper field of the same name, read by reflection from a
     * new AdHelper. A missing key, a missing field or a null jsonObject gives false. The incoming
     * value is stored whatever the comparison gave, unless reading it throws, which keeps the old
     * value. Example: stored ModeBanner 2 and incoming 2 give true, and 2 is written again.
     */
    private boolean compareAndStore(JSONObject jsonObject, String key, boolean isString) {
        boolean isChanged = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        try{
            if (isString) {
                isChanged = preferences.getString(key, String.valueOf(AdHelper.class.getField(key).get(new AdHelper()))).equals(jsonObject.getString(key));
            } else {
                isChanged = (preferences.getInt(key, AdHelper.class.getField(key).getInt(new AdHelper()))) == (jsonObject.getInt(key));
            }
        }catch (Exception ex){
            ex.printStackTrace();
            isChanged = false;
        }

        try{
            if(isString){
                preferences.edit().putString(key, jsonObject.getString(key)).commit();
            }else{
                // Int keys are stored by parsing the JSON value's string form, so 3 and "3" both
                // store 3, while a non-numeric value throws and keeps the old value.
                preferences.edit().putInt(key, Integer.parseInt(jsonObject.getString(key))).commit();
            }
        }catch (Exception ex){

        }

        return isChanged;
    }

    /**
     * Writes one seed server with an empty city, user and password and a signal of "4".
     * link<index> holds only the name "link<index>", while the config text is passed to LinkStore
     * under the same index.
     */
    private void saveServerEntry(int index, String config, String flag) {
        prefs.edit().putString("flag" + index, flag).commit();
        prefs.edit().putString("city" + index, "").commit();
        prefs.edit().putString("user" + index, "").commit();
        prefs.edit().putString("pass" + index, "").commit();
        prefs.edit().putString("signal" + index, "4").commit();
        prefs.edit().putString("link" + index, "link" + index).commit();
        LinkStore.saveLink(context, index, config);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Initial server setup on first run
        if (prefs.getBoolean("firstRunA", true)) {
            // fileCount 6 matches the six entries written below; doInBackground falls back to this
            // same count when both downloaded lists come out empty.
            PreferenceWriter.saveInt(prefs, "fileCount", 6);
            PreferenceWriter.saveInt(prefs, "selected", 0);

            // Server 1: US (UDP)
            String link = readAsset(context, "data.dat");
            // Each step edits the previous result, not the raw asset, so each entry's own remote
            // line comes right after dev tun, followed by the remote lines of all earlier entries.
            // The third entry, for example, lists remotes 3, 2 and 1 in that order. If the asset
            // is empty or lacks dev tun, all six entries get the unchanged text.
            String data = link.replace("dev tun", "dev tun" + "\n" + "proto udp" + "\n" + "remote 203.0.113.1");
            saveServerEntry(0, data, "us");

            // Server 2: US (UDP)
            link = data;
            data = link.replace("dev tun", "dev tun" + "\n" + "proto udp" + "\n" + "remote 203.0.113.2");
            saveServerEntry(1, data, "us");

            // Server 3: DE (UDP)
            link = data;
            data = link.replace("dev tun", "dev tun" + "\n" + "proto udp" + "\n" + "remote 203.0.113.3");
            saveServerEntry(2, data, "de");

            // Server 4: JP (UDP)
            link = data;
            data = link.replace("dev tun", "dev tun" + "\n" + "proto udp" + "\n" + "remote 203.0.113.4");
            saveServerEntry(3, data, "jp");

            // Server 5: LU (UDP)
            link = data;
            data = link.replace("dev tun", "dev tun" + "\n" + "proto udp" + "\n" + "remote 203.0.113.5");
            saveServerEntry(4, data, "lu");

            // Server 6: LV (UDP)
            link = data;
            // Only this last seed entry carries a port after its address.
            data = link.replace("dev tun", "dev tun" + "\n" + "proto udp" + "\n" + "remote 203.0.113.6 1194");
            saveServerEntry(5, data, "lv");
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String result = "";
        try {
            // The response lines are joined, each with a leading newline, then trimmed,
            // Base64-decoded and parsed as UTF-8 JSON. Any failure here jumps to the outer catch,
            // which clears firstRunA and skips the server list, leaving pre_length at its earlier
            // value.
            URL url = new URL(AdLauncher.getBaseUrl() + "&ver=2");
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(url.openStream()));

            StringBuffer buffer = new StringBuffer();
            String line;
            try {
                while ((line = reader.readLine()) != null)
                    buffer.append("\n" + line);
            } finally {
                reader.close();
            }
            result = buffer.toString().trim();

            result = new String(Base64.decode(result, Base64.DEFAULT), "UTF8");
            result = result.trim();

            JSONObject jsonObject = new JSONObject(result);
            // In debuggable builds configureTestAds commits fixed ad keys and returns true, so the
            // downloaded ad keys are not stored; in other builds hasConfigChanged stores them.
            if(!configureTestAds(context)){
                hasConfigChanged(jsonObject);
            }

            JSONArray jsonArray = jsonObject.getJSONArray("data");

            String ad_content ="";
            int selected = 0;
            int useZ = 1;
            //GetUseZ
            try{
                // ad_content, selected and UseZ are all read before the first write, so if any one
                // is missing nothing in this block is stored and firstRunA stays set. If
                // ad_content holds bad Base64, UseZ is stored but ad_content is not.
                ad_content = jsonObject.getString("ad_content");
                selected = jsonObject.getInt("selected");
                useZ = jsonObject.getInt("UseZ");
                prefs.edit().putInt("UseZ", useZ).commit();
                ad_content = ad_content.trim();
                ad_content = new String(Base64.decode(ad_content, Base64.DEFAULT), "UTF8");
                ad_content = ad_content.trim();

                prefs.edit().putString("ad_content", ad_content).commit();

                // The server's selected index is copied only on the first run that gets this far;
                // firstRunA is then cleared, so later runs leave selected as it is.
                if(prefs.getBoolean("firstRunA", true)){
                    prefs.edit().putInt("selected", selected).commit();
                    prefs.edit().putBoolean("firstRunA", false).commit();}
            }catch (Exception ex){
            }
            // GetInfo //
            try {
                // pre_length is the full array length, committed before any entry is written, and
                // tab1_count goes back to 0 until an "other:" entry below sets it.
                prefs.edit().putInt("pre_length", jsonArray.length()).putInt("tab1_count", 0).commit();
                // Entry i writes flag<i>, city<i>, user<i>, pass<i>, signal<i> and link<i>, and
                // here link holds the config URL itself, unlike the seed entries. A missing field
                // throws out of the loop, so entries from i on keep their older values even though
                // pre_length already counts them.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String link = object.getString("config_url");
                    String country = object.getString("country");
                    String city = object.getString("city");
                    String user = object.getString("user");
                    String pass = object.getString("pass");
                    String signal = object.getString("signal");

                    // tab1_count ends as the index of the last entry whose config_url starts with
                    // other:. Marked entries 3 and 5, for example, leave 5. A mark at index 0
                    // leaves 0, which is later replaced by length_basic.
                    if (link.startsWith("other:")) {
                        link = link.replace("other:", "");
                        prefs.edit().putInt("tab1_count", i).commit();
                    }
                    prefs.edit().putString("flag" + i, country).commit();
                    prefs.edit().putString("city" + i, city).commit();
                    prefs.edit().putString("user" + i, user).commit();
                    prefs.edit().putString("pass" + i, pass).commit();
                    prefs.edit().putString("signal" + i, signal).commit();
                    prefs.edit().putString("link" + i, link).commit();
                    // count_<i> is 1 unless the entry has a d array, whose length replaces it, so
                    // an empty d gives 0. Sub-entries use keys such as flag2_0 and flag2_1 for
                    // entry 2, and their link holds the sub-entry's config_url.
                    prefs.edit().putInt("count_" + i, 1).commit();

                    if (jsonArray.getJSONObject(i).has("d")) {
                        JSONArray sub = jsonArray.getJSONObject(i).getJSONArray("d");
                        prefs.edit().putInt("count_" + i, sub.length()).commit();
                        for (int j = 0; j < sub.length(); j++) {
                            JSONObject ob = sub.getJSONObject(j);
                            String config_url = ob.getString("config_url");
                            String _country = ob.getString("country");
                            String _city = ob.getString("city");
                            String _user = ob.getString("user");
                            String _pass = ob.getString("pass");
                            String _signal = ob.getString("signal");
                            prefs.edit().putString("flag" + i + "_" + j, _country).commit();
                            prefs.edit().putString("city" + i + "_" + j, _city).commit();
                            prefs.edit().putString("user" + i + "_" + j, _user).commit();
                            prefs.edit().putString("pass" + i + "_" + j, _pass).commit();
                            prefs.edit().putString("signal" + i + "_" + j, _signal).commit();
                            prefs.edit().putString("link" + i + "_" + j, config_url).commit();
                        }
                    }
                }
            } catch (Exception e) {
                prefs.edit().putBoolean("firstRunA", false).commit();
                e.printStackTrace();
            }

        } catch (Exception e) {
            prefs.edit().putBoolean("firstRunA", false).commit();
            e.printStackTrace();
        }

        // pre_length is read back, so after a failed download length_basic is the last stored
        // length, or 0 if none was ever stored.
        int length_basic = prefs.getInt("pre_length", 0);
        int UseZ = prefs.getInt("UseZ", 1);
        // UseZ defaults to 1, so the second list is fetched unless a download once stored another
        // value.
        if (UseZ == 1) {


            ////Mid-config----------------------------------------------------------------------

            try {

                // The second server list comes from a fixed encoded address. Its JSON needs a
                // servers array whose items each have ip, port, protocol, country_code and city.
                String url = new String(Base64.decode("aHR0cHM6Ly9tb243My5jb20vYXBpL3YxL2xpc3Q/a2V5SGFzaD1yTHl2eXBvN2pCR3pzVTlxb3JXUHAlMkI1bnIlMkZjJTNEJTBB", Base64.DEFAULT));

                URL listUrl = new URL(url);
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(listUrl.openStream()));

                StringBuffer buffer = new StringBuffer();
                String line;
                try {
                    while ((line = in.readLine()) != null)
                        buffer.append("\n" + line);
                } finally {
                    in.close();
                }
                result = buffer.toString();

            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("servers");
            // config starts from the asset and is edited in place as in onPreExecute, so the nth
            // server's config lists its own remote and protocol first, then those of all earlier
            // servers.
            String config = readAsset(context, "data.dat");
                int length_mid = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String ip = object.getString("ip");
                    String port = object.getString("port");
                    String protocol = object.getString("protocol");
                    String flag = object.getString("country_code");
                    String city = object.getString("city");
                    // The country code uk is stored as gb; any other code is kept as sent.
                    if (flag.toLowerCase().equals("uk")) flag = "gb";

                    config = config.replace("dev tun", "dev tun" + "\n" + "proto " + protocol + "\n" + "remote " + ip + " " + port);

                    // A failed save skips this server without stopping the loop
                    try {
                        // Servers go at the indices after the first list: with length_basic 4, the
                        // first saved server lands at 4 and the next at 5. length_mid rises only
                        // after LinkStore.saveLink returns, so a failed save leaves its index to
                        // the next server.
                        prefs.edit().putString("flag" + (length_basic + length_mid), flag).commit();
                        prefs.edit().putString("city" + (length_basic + length_mid), city).commit();
                        prefs.edit().putString("user" + (length_basic + length_mid), "").commit();
                        prefs.edit().putString("pass" + (length_basic + length_mid), "").commit();
                        // nextInt(2) yields 0 or 1, so the stored signal is "4" or "5".
                        prefs.edit().putString("signal" + (length_basic + length_mid), "" + (4 + new Random().nextInt(2))).commit();
                        prefs.edit().putString("link" + (length_basic + length_mid), "link" + (length_basic + length_mid)).commit();
                        LinkStore.saveLink(context, length_basic + length_mid, config);
                        length_mid++;
                    } catch (Exception ex) {
                    }
                }
                // mid_length is written only when the whole list was read. A failure before this
                // line keeps the value from an earlier run, and that value still counts toward
                // fileCount.
                prefs.edit().putInt("mid_length", length_mid).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
            }else {
                PreferenceWriter.saveInt(prefs, "mid_length", 0);
            }
        int length_mid  = prefs.getInt("mid_length", 0);

        // A tab1_count of 0, whether no entry was marked or the mark was at index 0, is replaced
        // by length_basic, the size of the first list.
        if(prefs.getInt("tab1_count", 0) == 0) PreferenceWriter.saveInt(prefs, "tab1_count", length_basic);

        // fileCount covers both lists, so 10 basic and 5 mid give 15. When both are empty, it
        // falls back to the six seed entries with tab1_count 6.
        int fileCount = length_basic + length_mid;
        prefs.edit().putInt("fileCount",fileCount).commit();
        if(fileCount==0) {
            PreferenceWriter.saveInt(prefs, "fileCount", 6);
            PreferenceWriter.saveInt(prefs, "tab1_count", 6);
        }

        ////----------------------------------- Ad Config --------------------------------//
        String ad_content;
        // ad_content is read back from preferences, so a failed download reuses the last stored
        // one. If it is absent or not JSON, jsonObject stays null: each compareAndStore returns
        // false without storing, and the tables below are emptied but not refilled.
        ad_content = prefs.getString("ad_content", "");
        JSONObject jsonObject= null;
        try{
            ad_content = ad_content.trim();
            jsonObject = new JSONObject(ad_content);
        }catch (Exception ex){}
        try {
            compareAndStore(jsonObject, "V_", true);
            compareAndStore(jsonObject, "V_pn_", true);
            compareAndStore(jsonObject, "V_pn_check", true);
            compareAndStore(jsonObject, "V_force", false);
            compareAndStore(jsonObject, "V_again", false);
        }catch (Exception ex){}
        try {
            compareAndStore(jsonObject, "RandomBanner", false);
            // The table is cleared before the array is read, so a missing myBanner array leaves it
            // empty and a bad row leaves it partly filled. A row is inserted only when
            // AdLauncher.isAllowed accepts its pn.
            App.database.execSQL("DELETE from myBanner;");
            JSONArray jsonArray = jsonObject.getJSONArray("myBanner");
            {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String id = object.getString("id");
                    String pn = object.getString("pn");
                    String imgUrl = object.getString("imgUrl");
                    String pn_ = object.getString("pn_");
                    String pn_check = object.getString("pn_check");
                    String sql;
                    if (AdLauncher.isAllowed(context, pn)) {
                        sql = "INSERT INTO myBanner VALUES(?,?,?,?,?);";
                        App.database.execSQL(sql, new Object[]{id, pn, imgUrl, pn_, pn_check});
                    }

                }
            }
        }catch (Exception ex){
        }
        try {
            compareAndStore(jsonObject, "NumInterstitial", false);
            compareAndStore(jsonObject, "RandomInterstitial", false);

            // Same steps as for myBanner, with nine columns per row, including the title, content
            // and both button texts.
            App.database.execSQL("DELETE from myInterstitial;");
            JSONArray jsonArray = jsonObject.getJSONArray("myInterstitial");
            {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String id = object.getString("id");
                    String pn = object.getString("pn");
                    String imgUrl = object.getString("imgUrl");
                    String pn_ = object.getString("pn_");
                    String pn_check = object.getString("pn_check");
                    String title = object.getString("title");
                    String content = object.getString("content");
                    String btnOK = object.getString("btnOK");
                    String btnCancel = object.getString("btnCancel");
                    String sql;
                    if (AdLauncher.isAllowed(context, pn)) {
                        sql = "INSERT INTO myInterstitial VALUES(?,?,?,?,?,?,?,?,?);";
                        App.database.execSQL(sql, new Object[]{id, pn, imgUrl, pn_, pn_check, title, content, btnOK, btnCancel});

                    }
                }
            }
        }catch (Exception ex){}

        // The return value carries no status; the outcome shows only in which preferences and
        // table rows were written.
        return "ok";
    }

    /**
     * Reads the asset with a single read into a buffer sized by available() and decodes it with
     * the platform default charset. Returns an empty string if the asset can't be opened or read.
     */
    public String readAsset(Context context, String FILE_NAME) {
        String text = "";
        try {
            InputStream is = context.getAssets().open(FILE_NAME);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            text = new String(buffer);
        } catch (IOException e) {

        }
        return text;
    }
    /**
     * Only in builds with the debuggable flag does this put a fixed application ID into the
     * package metadata bundle, commit fixed ad keys and return true; otherwise it changes nothing
     * and returns false.
     */
    private boolean configureTestAds(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) // false for release APK
        {
            String applicationName = context.getPackageName();
            Context ctx = context.getApplicationContext();
            try {
                Bundle bundle = ctx.getPackageManager().getApplicationInfo(applicationName, PackageManager.GET_META_DATA).metaData;
                bundle.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-3940256099942544~3347511713");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

            prefs.edit().putInt("AType", 4).commit();
            prefs.edit().putString("AId", "ca-app-pub-3940256099942544~3347511713").commit();

            // The nested helpers run innermost first. ABanner through ARewarded are passed first,
            // then AInt, ABan, ANat, AApp and ARew with 1, then the four Mode keys with 0. The
            // editor returned last gets ModeRewarded 0 and is committed.
            IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(IntPrefWriter.commitIntThenEdit(
                    StringPrefWriter.commitStringThenEdit(StringPrefWriter.commitStringThenEdit(StringPrefWriter.commitStringThenEdit(StringPrefWriter.commitStringThenEdit(StringPrefWriter.commitStringThenEdit(prefs.edit(), "ABanner", "ca-app-pub-3940256099942544/6300978111", prefs),
                    "AInterstitial", "ca-app-pub-3940256099942544/1033173712", prefs),
                    "ANative", "ca-app-pub-3940256099942544/2247696110", prefs), "AAppOpen", "ca-app-pub-3940256099942544/3419835294", prefs),
                    "ARewarded", "ca-app-pub-3940256099942544/5224354917", prefs), "AInt", 1, prefs),
                    "ABan", 1, prefs), "ANat", 1, prefs), "AApp", 1, prefs), "ARew", 1, prefs), "ModeBanner", 0, prefs), "ModeNativeMain", 0, prefs), "ModeNative", 0, prefs), "ModeAppOpen", 0,
                    prefs).putInt("ModeRewarded", 0).commit();

            return true;
        }
        return false;
    }
}
