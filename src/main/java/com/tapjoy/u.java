/*
 * Click listener that passes its stored item b to TJCVirtualGoods.access$1300, whichever dialog
 * button was pressed.
 */
package com.tapjoy;

import android.content.DialogInterface;

final class u implements DialogInterface.OnClickListener
{
    final TJCVirtualGoods a;
    
    private final cc b;
    
    u(TJCVirtualGoods goods, cc item)
    {
        this.a = goods;
        this.b = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        TJCVirtualGoods.access$1300(a, b);
    }
}
