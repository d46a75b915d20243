/*
 * Shared entry point for device details, host app details, network state and JSON requests to the
 * server. One lazily created instance keeps the application context, which the query methods use
 * for system services and the package manager. makeRequest posts a ServerRequest's parameters as
 * JSON on a background thread and maps the JSON reply into the request's response class through
 * JSONReader. It then hands that object, or null on any failure, to the callback on the main
 * thread.
 */
package mobi.zendanix.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.sdk.json.JSONReader;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.ThreadedTask;

/**
 * SDK核心：设备与应用信息、网络状态以及与服务器的通信
 */
public class ZendaNixSDK {

	private static ZendaNixSDK instance;

	private Context context;

	private ZendaNixSDK(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that two threads cannot both create an instance. The context from the first
	 * call decides what is kept; contexts passed on later calls are ignored.
	 */
	public static synchronized ZendaNixSDK getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context rather than the caller's, so the long-lived instance
			// does not hold on to an activity.
			instance = new ZendaNixSDK(context.getApplicationContext());
		}
		return instance;
	}

	public boolean isNetworkAvaliable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, so that case is
		// checked before isConnected.
		return info != null && info.isConnected();
	}

	public boolean isApkInstalled(String packageName) {
		if (packageName == null) {
			return false;
		}
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed; any
			// exception here is read as not installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 设备信息：型号、厂商、系统版本和屏幕尺寸
	 */
	public JSONObject getDeviceInfo() {
		JSONObject info = new JSONObject();
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			info.put("model", Build.MODEL);
			info.put("manufacturer", Build.MANUFACTURER);
			info.put("os_version", Build.VERSION.RELEASE);
			info.put("sdk_int", Build.VERSION.SDK_INT);
			// Width comes first, for example "1080x1920". If any put throws, the keys after it are
			// missing from the returned object.
			info.put("screen", dm.widthPixels + "x" + dm.heightPixels);
		} catch (Exception e) {
			Logger.e(e);
		}
		return info;
	}

	/**
	 * 宿主应用信息：包名和版本
	 */
	public JSONObject getAppInfo() {
		JSONObject info = new JSONObject();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			info.put("package_name", pi.packageName);
			info.put("version_code", pi.versionCode);
			info.put("version_name", pi.versionName);
		} catch (Exception e) {
			Logger.e(e);
		}
		return info;
	}

	/**
	 * 在后台以POST发送请求参数（一个JSON对象），把应答读入请求的应答类，在主线程回调；失败时回调null
	 */
	public void makeRequest(final ServerRequest request, final ServerCallback callback) {
		new ThreadedTask() {
			@Override
			protected Object doInBackground(Object... params) {
				HttpURLConnection conn = null;
				try {
					// The body is built before the connection is opened, so parameters that cannot
					// become JSON fail without any network traffic.
					byte[] body = new JSONObject(request.getParams()).toString().getBytes("UTF-8");
					conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
					conn.setRequestMethod("POST");
					// Connect and read each time out after 10 seconds; a timeout throws and ends
					// as a null result.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream os = conn.getOutputStream();
					os.write(body);
					os.close();

					// getInputStream throws for an HTTP error status, so 4xx and 5xx replies also
					// reach the callback as null.
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = is.read(buffer)) != -1) {
						bos.write(buffer, 0, n);
					}
					is.close();
					JSONObject json = new JSONObject(bos.toString("UTF-8"));
					// A reply that is valid JSON but lacks some keys still yields an object, with
					// default values in the missing fields.
					return JSONReader.read(json, request.getResponseClass());
				} catch (Exception e) {
					Logger.e(e);
					return null;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (callback != null) {
					// Runs on the main thread through ThreadedTask. With a null callback the
					// request is still sent, but its reply is dropped.
					callback.onResonse(result);
				}
			}
		}.execute();
	}
}
