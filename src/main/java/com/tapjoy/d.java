/*
 * Sends the point request off the caller's thread, adding publisher_user_id to av's parameters,
 * and lets c parse the reply.
 */
package com.tapjoy;

final class d implements Runnable
{
	final c a;

	d(c manager)
	{
		this.a = manager;
	}

	@Override
	public final void run()
	{
		String tpParams = av.c();
		tpParams += "&publisher_user_id=" + av.e();

		String url = "https://ws.tapjoyads.com/get_vg_store_items/user_account?";
		String responseXml = bm.b(url, tpParams);

		boolean didSucceed = false;

		if (responseXml != null)
		{
			if (c.access$300(a, responseXml))
			{
				didSucceed = true;
			}
		}

		// A null reply and a failed parse both go to the static callback c.d, if set.
		if (!didSucceed)
		{
			bl callback = c.d;
			if (callback != null) callback.b("Failed to retrieve points from server");
		}
	}
}
