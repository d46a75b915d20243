/*
 * Formats today's date as a text value.
 */
package mobi.zendanix.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	/**
	 * 当前日期，每天一个值，如 2014-05-20
	 */
	public static String getCurrentDate() {
		// Uses the default time zone, so the date changes at local midnight.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
