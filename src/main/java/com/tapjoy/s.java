/*
 * Click listener for dialog r that forwards any button press to TJCVirtualGoods.access$3000 with
 * r's field a.
 */
package com.tapjoy;

import android.content.DialogInterface;

final class s implements DialogInterface.OnClickListener {

    final r a;

    s(r dialog) {
        this.a = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        TJCVirtualGoods.access$3000(a.a);
    }
}
