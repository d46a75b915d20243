/*
 * Holds an initialization reply from the server: a device id, a banner interval and a push time
 * list, each bound to its JSON key by JSONField, plus the common ServerResponse fields.
 */
package mobi.zendanix.sdk.ad.object;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

public class InitResponse extends ServerResponse {

    @JSONField("device_id")
    private String deviceId;

    @JSONField("banner_interval")
    private int bannerInterval;

    /**
     * Kept as one raw string rather than a parsed list.
     */
    @JSONField("push_time_list")
    private String pushTimeList;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getBannerInterval() {
        return bannerInterval;
    }

    public void setBannerInterval(int bannerInterval) {
        this.bannerInterval = bannerInterval;
    }

    public String getPushTimeList() {
        return pushTimeList;
    }

    public void setPushTimeList(String pushTimeList) {
        this.pushTimeList = pushTimeList;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("InitResponse{");
        sb.append(super.toString()).append(',');
        // String fields are wrapped in quotes in the output, so a null id prints as
        // deviceId='null'.
        sb.append("deviceId='").append(deviceId).append('\'');
        sb.append(", bannerInterval=").append(bannerInterval);
        sb.append(", pushTimeList='").append(pushTimeList).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
