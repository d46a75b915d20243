/*
 * Fetches the whole body at a URL on a background thread and hands the bytes to a listener on the
 * main thread. Any failure is passed on as null.
 */
package mobi.zendanix.sdk.ad.image;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.ThreadedTask;

/**
 * 在后台下载URL的数据，在主线程把结果（失败时为null）交给监听器
 */
public class DownloadTask extends ThreadedTask {

	private ImageListeners.BytesListener listener;

	public DownloadTask(ImageListeners.BytesListener listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(Object... params) {
		HttpURLConnection conn = null;
		try {
			// params[0] must be the URL string. A missing or non-string argument throws inside the
			// try and ends as null.
			conn = (HttpURLConnection) new URL((String) params[0]).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// An HTTP error status makes getInputStream throw, so error replies give null rather
			// than an error body.
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = is.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
			is.close();
			// The whole body is held in memory before it is handed on.
			return bos.toByteArray();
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
		// The listener must not be null; it receives null for any failure.
		listener.onBytesLoaded((byte[]) result);
	}
}
