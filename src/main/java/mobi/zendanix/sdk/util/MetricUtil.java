/*
 * Converts dp to pixels for the current screen density.
 */
package mobi.zendanix.sdk.util;

import android.content.Context;

public class MetricUtil {

	/**
	 * dp转换为px
	 */
	public static int getDip(Context context, int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5 + 0.5
		// = 5.
		return (int) (dp * density + 0.5f);
	}
}
