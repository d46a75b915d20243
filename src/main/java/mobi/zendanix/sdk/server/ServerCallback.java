package mobi.zendanix.sdk.server;

/**
 * Single-method callback that receives the outcome of ZendaNixSDK.makeRequest.
 */
public interface ServerCallback {

	/**
	 * 在主线程回调，请求或应答失败时result为null
	 */
	public void onResonse(Object result);
}
