/*
 * Carries the advertisement items that the server returns under the JSON key "advertises", on top
 * of the common ServerResponse fields, and renders both for logging.
 */
package mobi.zendanix.sdk.ad.object;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

public class AdvertiseResponse extends ServerResponse {

    @JSONField("advertises")
    private List<AdvertiseItem> advertiseItems;

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller show up in
     * this response.
     */
    public List<AdvertiseItem> getAdvertiseItems() {
        return advertiseItems;
    }

    public void setAdvertiseItems(List<AdvertiseItem> advertiseItems) {
        this.advertiseItems = advertiseItems;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AdvertiseResponse{");
        sb.append(super.toString()).append(',');
        sb.append("advertiseItems=").append(advertiseItems);
        sb.append('}');
        return sb.toString();
    }
}
