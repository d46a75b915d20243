package mobi.zendanix.sdk.ad.object;

import java.io.Serializable;

import mobi.zendanix.sdk.json.JSONField;

/**
 * One advertise: the advertised app, its image and the action behind it.
 */
public class AdvertiseItem implements Serializable {

    /**
     * Fixed so an item passed through an Intent extra, as DownloadService reads it, deserializes
     * to this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Filled by JSONReader; keys absent or null in the JSON leave 0 or null.
     */
    @JSONField("id")
    private int id;

    @JSONField("app_name")
    private String appName;

    @JSONField("package_name")
    private String packageName;

    @JSONField("img")
    private String img;

    @JSONField("description")
    private String description;

    /**
     * 1 downloads the APK at url, 2 opens url as a link.
     */
    @JSONField("url_type")
    private int urlType;

    @JSONField("url")
    private String url;

    public int getId() {
        return id;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImg() {
        return img;
    }

    public String getDescription() {
        return description;
    }

    public int getUrlType() {
        return urlType;
    }

    public String getUrl() {
        return url;
    }
}
