/*
 * Sends requests straight through the SDK core and checks how replies map onto response objects:
 * snake_case fields become getters, missing fields keep defaults, an error reply is not OK and an
 * unparsable body gives null.
 */
package mobi.zendanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.ad.object.AdvertiseResponse;
import mobi.zendanix.sdk.ad.object.AppInfoResponse;
import mobi.zendanix.sdk.ad.object.InitResponse;
import mobi.zendanix.sdk.ad.request.RequestFactory;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.server.ServerResponse;

public class ZendaNixSDKTest extends SdkTestCase {

    private Object request(ServerRequest request) throws Exception {
        // Holds the reply and a done flag, since the lambda cannot assign locals and a null reply
        // must still end the wait.
        final Object[] reply = {null, false};
        ADSDK.getInstance(context()).getCore().makeRequest(request, result -> {
            reply[0] = result;
            reply[1] = true;
        });
        // Returns only once the callback has run, whatever it delivered.
        waitFor(() -> (Boolean) reply[1]);
        return reply[0];
    }

    @Test
    public void repliesAreReadThroughTheirFieldNamesAndABadReplyIsNull() throws Exception {
        ADSDK sdk = ADSDK.getInstance(context());
        writeData("init.json", "{\"push_time_list\":\"09:00,\"}");
        InitResponse init = (InitResponse) request(RequestFactory.createInitRequest(sdk));
        assertTrue(ServerResponse.isOK(init));
        // The written init.json has no banner interval, so it reads as 0; the device id is still
        // 36 characters though that file has no such field.
        assertEquals(0, init.getBannerInterval());
        assertEquals("09:00,", init.getPushTimeList());
        assertEquals(36, init.getDeviceId().length());

        AdvertiseResponse banners = (AdvertiseResponse) request(RequestFactory.createBannerRequest(sdk));
        AdvertiseItem item = banners.getAdvertiseItems().get(1);
        assertEquals(2, item.getId());
        assertEquals("City News", item.getAppName());
        assertEquals("com.example.citynews", item.getPackageName());
        assertEquals("http://ad.adsdk.example/files/banner2.png", item.getImg());
        assertEquals("News of your city", item.getDescription());
        assertEquals(2, item.getUrlType());
        assertEquals("http://www.adsdk.example/citynews", item.getUrl());

        // The server has no app info for an unknown package, so the reply is not OK.
        assertFalse(ServerResponse.isOK((AppInfoResponse) request(RequestFactory.createAppInfoRequest(sdk, "no.such"))));
        writeData("banners.json", "[{");
        // A truncated JSON array comes back as a null reply instead of an exception.
        assertNull(request(RequestFactory.createBannerRequest(sdk)));
    }
}
