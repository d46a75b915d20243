/*
 * Checks the activation request. It carries protocol 10001 and the app's package name, and it sets
 * mark only on the first request built on a given day. The server's reply to it parses as an OK
 * ActivateResponse.
 */
package mobi.zendanix.sdk.ad.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import mobi.zendanix.sdk.SdkTestCase;
import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.object.ActivateResponse;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.LocalStorage;

public class RequestFactoryTest extends SdkTestCase {

    @Test
    public void activationCarriesTheAppInfoAndMarksOnceADay() throws Exception {
        ADSDK sdk = ADSDK.getInstance(context());
        ServerRequest first = RequestFactory.createActivateRequest(sdk);
        assertEquals(10001, first.getParams().get("protocol"));
        assertEquals("mobi.zendanix.sdk.UpdateSDK_Demo",
                ((JSONObject) first.getParams().get("app_info")).getString("package_name"));
        assertEquals(true, first.getParams().get("mark"));
        // A second request on the same day has no mark key at all, rather than mark false.
        assertFalse(RequestFactory.createActivateRequest(sdk).getParams().containsKey("mark"));
        // Moving last_active_date to a past day makes the next request marked again, so the mark
        // follows that stored date.
        LocalStorage.getInstance(context()).putString("last_active_date", "2000-01-01");
        assertTrue(RequestFactory.createActivateRequest(sdk).getParams().containsKey("mark"));

        final Object[] reply = {null};
        sdk.getCore().makeRequest(first, result -> reply[0] = result);
        waitFor(() -> reply[0] != null);
        assertTrue(ServerResponse.isOK((ActivateResponse) reply[0]));
        // The request sent is the first one built, so its body still carries mark true.
        assertTrue(requests(10001).get(0).contains("\"mark\":true"));
    }
}
