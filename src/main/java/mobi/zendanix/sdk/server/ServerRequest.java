package mobi.zendanix.sdk.server;

import java.util.Map;

/**
 * Holds a request's URL, its parameters (sent as the JSON body) and the class its reply is read
 * into. All three are set only in the constructor.
 */
public class ServerRequest {

	private String url;

	private Map<String, Object> params;

	/**
	 * JSONReader creates this class through its no-argument constructor.
	 */
	private Class<?> responseClass;

	public ServerRequest(String url, Map<String, Object> params, Class<?> responseClass) {
		this.url = url;
		this.params = params;
		this.responseClass = responseClass;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public Class<?> getResponseClass() {
		return responseClass;
	}
}
