/*
 * Fetches the user's point balance on a background thread, parses the XML reply, tells the static
 * earned-points listener e about any rise over the stored balance, then stores the new balance and
 * passes it to the static callback d. Calling a(bl) sets d before starting the runnable d, which
 * reads the same field to report failure.
 */
package com.tapjoy;

import android.content.Context;

import org.w3c.dom.Document;

public final class c
{
	Context c;

  private static bc e;

	String a = null;
	int b = 0;

	private String f = "";
	private String g = "";
  static bl d;

	public c(Context context)
	{
		this.c = context;
	}

  public static void a(bc listener)
  {
    e = listener;
  }

	static boolean access$300(c manager, String response)
	{
		return manager.a(response);
	}

	private synchronized boolean a(String response)
	{
		Document doc = bn.b(response);
		if (doc != null)
		{
			String success = bn.a(doc.getElementsByTagName("Success"));
			if (success != null && success.equals("true"))
			{
				String pts = bn.a(doc.getElementsByTagName("TapPoints"));
				String currencyName = bn.a(doc.getElementsByTagName("CurrencyName"));
				if (pts != null && currencyName != null)
				{
					try
					{
						int points = Integer.parseInt(pts);
						int oldPoints = av.l();

						// Call callback if one has been set by the user.
						if (e != null)
						{
							if (oldPoints != -9999)
							{
								// Only a rise is reported: stored 40 and server 55 gives 15, while
								// a drop or equal value reports nothing; a stored -9999 skips the
								// check.
								if (points > oldPoints)
								{
									bk.a("TapjoyPoints", "earned: " + (points - oldPoints));
									e.a(points - oldPoints);
								}
							}
						}

						// The balance is stored whether or not a listener is set and whether it
						// went up or down.
						av.a(points);
						bl callback = d;
						if (callback != null) callback.a(currencyName, points);
						return true;
					}
					catch (Exception ex)
					{
						bk.b("TapjoyPoints", "Error parsing XML.");
					}
				}
				else
				{
					bk.b("TapjoyPoints", "Invalid XML: Missing tags.");
				}
			}
			else
			{
				bk.b("TapjoyPoints", "Invalid XML: Missing <Success> tag.");
			}
		}

		return false;
	}

	public final void a(bl callback)
	{
                d = callback;
                Thread t = new Thread(new d(this));
                t.start();
	}
}
