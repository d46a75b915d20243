// Stand-in for the bundled third-party ad SDK's HTTP helper (the rest of that SDK is not available).
package com.tapjoy;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class bm {

    /** GETs url + params and returns the body, or null on failure. */
    static String b(String url, String params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url + params).openConnection();
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            is.close();
            return bos.toString("UTF-8");
        } catch (Exception e) {
            bk.b("TapjoyURLConnection", e.toString());
            return null;
        }
    }
}
