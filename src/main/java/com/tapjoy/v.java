/*
 * Cancel listener that logs the cancel and then makes the same access$1300 call with its stored
 * item that the click listener u makes.
 */
package com.tapjoy;

import android.content.DialogInterface;

final class v implements DialogInterface.OnCancelListener
{

	final TJCVirtualGoods a;

	private final cc b;

	v(TJCVirtualGoods goods, cc item)
	{
		this.a = goods;
		this.b = item;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		bk.a("Virtual Goods","onCANCEL");
		TJCVirtualGoods.access$1300(a, b);
	}

}
