// Stand-in for the bundled third-party ad SDK's virtual goods screen (the rest of that SDK is not
// available): it only keeps what its dialogs hand it.
package com.tapjoy;

public class TJCVirtualGoods {

    /** The good whose dialog was answered last. */
    cc answeredItem;

    boolean closed;

    static void access$1300(TJCVirtualGoods goods, cc item) {
        goods.answeredItem = item;
    }

    static void access$3000(TJCVirtualGoods goods) {
        goods.closed = true;
    }
}
