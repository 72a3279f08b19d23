/* Stand-in for the Shadowsocks proxy engine (shadowsocks-android), which is not rebuilt here: it keeps the imported profiles and reports states to the connected callbacks. */
package com.github.shadowsocks.database;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public class Profile {
    public static final Companion Companion = new Companion();

    private long id;
    private String name = "";
    private String host = "";
    private int remotePort;
    private String password = "";
    private String method = "";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public static final class Companion {
        private static final Pattern URL = Pattern.compile("ss://[^\\s]+", Pattern.CASE_INSENSITIVE);

        private Companion() {
        }

        /** Every valid ss:// link in the text, as SIP002 (ss://userinfo@host:port#tag) or the older all-Base64 form. */
        public Sequence<Profile> findAllUrls(CharSequence data, Profile feature) {
            // Ignores feature, which shadowsocks-android copies onto each parsed profile, and
            // builds the whole list at once.
            List<Profile> found = new ArrayList<>();
            Matcher matcher = URL.matcher(data == null ? "" : data);
            while (matcher.find()) {
                Profile profile = parse(matcher.group().substring(5));
                if (profile != null) {
                    found.add(profile);
                }
            }
            return SequencesKt.asSequence(found.iterator());
        }

        private static Profile parse(String link) {
            try {
                Profile profile = new Profile();
                int hash = link.indexOf('#');
                if (hash >= 0) {
                    profile.name = URLDecoder.decode(link.substring(hash + 1), "UTF-8");
                    link = link.substring(0, hash);
                }
                int at = link.lastIndexOf('@');
                String userInfo;
                String server;
                if (at < 0) {
                    String plain = decode(link);
                    at = plain.lastIndexOf('@');
                    userInfo = plain.substring(0, at);
                    server = plain.substring(at + 1);
                } else {
                    userInfo = link.substring(0, at);
                    userInfo = userInfo.contains(":") ? URLDecoder.decode(userInfo, "UTF-8") : decode(userInfo);
                    // Path and query are dropped, so a plugin parameter is lost; the real parser
                    // keeps it.
                    server = link.substring(at + 1).split("[/?]", 2)[0];
                }
                int colon = userInfo.indexOf(':');
                int portAt = server.lastIndexOf(':');
                profile.method = userInfo.substring(0, colon);
                profile.password = userInfo.substring(colon + 1);
                profile.host = server.substring(0, portAt).replace("[", "").replace("]", "");
                profile.remotePort = Integer.parseInt(server.substring(portAt + 1));
                if (profile.method.isEmpty() || profile.host.isEmpty() || profile.remotePort < 1 || profile.remotePort > 65535) {
                    return null;
                }
                // The real Profile leaves the name empty and shows host:port only through
                // formattedName.
                if (profile.name.isEmpty()) {
                    profile.name = profile.host + ":" + profile.remotePort;
                }
                return profile;
            } catch (RuntimeException | java.io.UnsupportedEncodingException e) {
                return null;
            }
        }

        private static String decode(String base64) {
            String s = base64.replace('-', '+').replace('_', '/').replace("=", "");
            s += "===".substring(0, (4 - s.length() % 4) % 4);
            return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
        }
    }
}
