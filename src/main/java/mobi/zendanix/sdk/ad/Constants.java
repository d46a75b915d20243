/*
 * Holds shared keys, codes and ids for the ad client: meta-data and storage keys, request protocol
 * numbers, broadcast action names and ad type ids.
 */
package mobi.zendanix.sdk.ad;

public class Constants {
	
	public final static String NS = "http://www.adsdk.example/android";
	
	public final static int CODE_SUCCESS = 0;
	
	public final static String LAST_ACTIVE_DATE = "last_active_date";
	
	public final static String ACTION_DOWNLOAD = "download";
	public final static String ACTION_START = "start";
	
	/**
	 * ADSDK reads these with MetaDataUtil.getInt, falling back to member 1 and app 0 when a value
	 * is missing.
	 */
	public final static String META_MEMBER_ID = "MEMBER_ID";
	public final static String META_APP_ID = "APP_ID";
	
	public final static String PROTOCOL_KEY = "protocol";
	/**
	 * Protocol numbers run from 10000 to 10013, one per request kind.
	 */
	public final static int PROTOCOL_INIT = 10000;
	public final static int PROTOCOL_ACTIVATE = 10001;
	public final static int PROTOCOL_BANNER = 10002;
	public final static int PROTOCOL_COVER_SCREEN = 10003;
	public final static int PROTOCOL_EXIT_AD = 10004;
	public final static int PROTOCOL_PUSH_AD = 10005;
	public final static int PROTOCOL_APP_WALL = 10006;
	public final static int PROTOCOL_REPORT_VIEW = 10007;
	public final static int PROTOCOL_REPORT_CLICK = 10008;
	public final static int PROTOCOL_REPORT_DOWNLOAD = 10009;
	public final static int PROTOCOL_REPORT_INSTALL = 10010;
	public final static int PROTOCOL_APP_INFO = 10011;
	public final static int PROTOCOL_REPORT_DOWNLOAD_COMPLETE = 10012;
	public final static int PROTOCOL_REPORT_DETAIL_PAGE = 10013;
	
	/**
	 * ADSDK broadcasts SDK_READY_ACTION after init succeeds and BANNER_READY_ACTION when banners
	 * are available.
	 */
	public final static String SDK_READY_ACTION = "com.910app.action.sdk.ready";
	public final static String BANNER_READY_ACTION = "com.910app.action.banner.ready";
	public final static String PUSH_READY_ACTION = "com.910app.action.push.ready";
	
	/**
	 * DEVICE_ID is also the LocalStorage key under which ADSDK keeps the device id.
	 */
	public final static String DEVICE_ID = "device_id";
	public final static String MEMBER_ID = "member_id";
	public final static String APP_ID = "app_id";
		
	/**
	 * Ad type ids passed to ADSDK.start; prepareAdvertise switches on them and ignores any other
	 * value.
	 */
	public final static int AD_TYPE_BANNER = 1;
	public final static int AD_TYPE_COVER_SCREEN = 2;
	public final static int AD_TYPE_EXIT = 3;
	public final static int AD_TYPE_RECOMMEND_APPS = 4;
	public final static int AD_TYPE_PUSH = 5;
}
