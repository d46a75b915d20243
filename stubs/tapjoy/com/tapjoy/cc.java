// Stand-in for a virtual good of the bundled third-party ad SDK (the rest of that SDK is not
// available).
package com.tapjoy;

final class cc {
}
