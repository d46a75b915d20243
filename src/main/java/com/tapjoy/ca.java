/*
 * On cancel, dismisses the dialog, seeks a.h to a.w, starts it again and then calls access$1000 on
 * the view.
 */
package com.tapjoy;

import android.content.DialogInterface;

final class ca implements DialogInterface.OnCancelListener
{
	final TapjoyVideoView a;

	ca(TapjoyVideoView videoView)
	{
		this.a = videoView;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		bk.a("VIDEO", "dialog onCancel");
		dialog.dismiss();
		a.h.seekTo(a.w);
		a.h.start();
		TapjoyVideoView.access$1000(a);
	}
}
