// Stand-in for the bundled third-party ad SDK's logger (the rest of that SDK is not available).
package com.tapjoy;

import android.util.Log;

final class bk {

    static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void b(String tag, String msg) {
        Log.e(tag, msg);
    }
}
