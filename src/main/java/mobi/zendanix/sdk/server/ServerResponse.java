/*
 * Base of the reply objects, holding the status code and message. isOK compares the code with
 * Constants.CODE_SUCCESS and treats a null response as not OK.
 */
package mobi.zendanix.sdk.server;

import mobi.zendanix.sdk.ad.Constants;
import mobi.zendanix.sdk.json.JSONField;

public class ServerResponse {

	@JSONField("code")
	private int code = -1;

	@JSONField("message")
	private String message;

	public static boolean isOK(ServerResponse response) {
		return response != null && response.code == Constants.CODE_SUCCESS;
	}

	@Override
	public String toString() {
		return "code=" + code + ", message='" + message + '\'';
	}
}
