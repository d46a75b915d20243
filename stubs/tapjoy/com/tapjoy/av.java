// Stand-in for the bundled third-party ad SDK's kept state (the rest of that SDK is not available):
// the common URL parameters and the publisher user id stay empty, as nothing here sets them.
package com.tapjoy;

final class av {

    private static String urlParams = "";

    private static String publisherUserId = "";

    private static int points = -9999;

    /** The common URL parameters. */
    static String c() {
        return urlParams;
    }

    /** The publisher user id. */
    static String e() {
        return publisherUserId;
    }

    /** The kept points balance; -9999 before the first read. */
    static synchronized int l() {
        return points;
    }

    /** Keeps a new points balance. */
    static synchronized void a(int balance) {
        points = balance;
    }
}
