/*
 * Holds the fields of one app's detail reply, plus the code and message inherited from
 * ServerResponse. JSONReader fills the fields by their @JSONField key names; a key that is absent
 * or null in the reply leaves its field at the default.
 */
package mobi.zendanix.sdk.ad.object;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.server.ServerResponse;

/**
 * Server reply with the details of one app, for the detail page.
 */
public class AppInfoResponse extends ServerResponse {

    /**
     * String fields stay null when the reply lacks their key.
     */
    @JSONField("app_name")
    private String appName;

    @JSONField("icon")
    private String icon;

    @JSONField("version")
    private String version;

    /**
     * Size of the APK in bytes.
     */
    @JSONField("size")
    private long size;

    @JSONField("description")
    private String description;

    /**
     * pic1 and pic2 are read as plain strings; nothing here checks their form.
     */
    @JSONField("pic1")
    private String pic1;

    @JSONField("pic2")
    private String pic2;

    /**
     * Related apps.
     */
    @JSONField("advertises")
    private List<AdvertiseItem> advertiseItems;

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getVersion() {
        return version;
    }

    /**
     * 0 when "size" is missing. It is read with getLong, so values above the int range still fit.
     */
    public long getSize() {
        return size;
    }

    public String getDescription() {
        return description;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    /**
     * null when the reply has no "advertises" key; otherwise each array element is read into an
     * AdvertiseItem.
     */
    public List<AdvertiseItem> getAdvertiseItems() {
        return advertiseItems;
    }
}
