/*
 * Holds the fields of an activation reply from the server, on top of the common ServerResponse
 * fields. Each field is bound to its JSON key by JSONField.
 */
package mobi.zendanix.sdk.ad.object;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

public class ActivateResponse extends ServerResponse {

    @JSONField("update")
    private boolean update;

    @JSONField("banner_interval")
    private int bannerInterval;

    @JSONField("push_delay")
    private int pushDelay;

    @JSONField("push_interval")
    private int pushInterval;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public int getBannerInterval() {
        return bannerInterval;
    }

    public void setBannerInterval(int bannerInterval) {
        this.bannerInterval = bannerInterval;
    }

    public int getPushDelay() {
        return pushDelay;
    }

    public void setPushDelay(int pushDelay) {
        this.pushDelay = pushDelay;
    }

    public int getPushInterval() {
        return pushInterval;
    }

    public void setPushInterval(int pushInterval) {
        this.pushInterval = pushInterval;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ActivateResponse{");
        // Putting super.toString() first keeps the shared ServerResponse fields in the log line,
        // followed by update, bannerInterval, pushDelay and pushInterval in that order.
        sb.append(super.toString()).append(',');
        sb.append("update=").append(update);
        sb.append(", bannerInterval=").append(bannerInterval);
        sb.append(", pushDelay=").append(pushDelay);
        sb.append(", pushInterval=").append(pushInterval);
        sb.append('}');
        return sb.toString();
    }
}
