// Stand-in for the bundled third-party ad SDK's points callback (the rest of that SDK is not
// available).
package com.tapjoy;

public interface bl {

    /** The points balance, with its currency name. */
    void a(String currencyName, int points);

    /** The balance could not be read. */
    void b(String error);
}
