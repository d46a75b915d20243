// Stand-in for the bundled third-party ad SDK's earned-points listener (the rest of that SDK is
// not available).
package com.tapjoy;

public interface bc {

    /** Points earned since the last read. */
    void a(int earned);
}
