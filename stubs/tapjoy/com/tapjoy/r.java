// Stand-in for a dialog of the bundled third-party ad SDK's virtual goods screen (the rest of that
// SDK is not available): it only holds its screen.
package com.tapjoy;

final class r {

    final TJCVirtualGoods a;

    r(TJCVirtualGoods goods) {
        this.a = goods;
    }
}
