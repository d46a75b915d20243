/*
 * Carries one download between components: the ad item it came from, the file it writes to, and
 * the reference DownloadManagerImpl assigns at enqueue time, with Parcelable support for passing
 * it across processes or intents.
 */
package mobi.zendanix.sdk.ad.download;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.zendanix.sdk.ad.object.AdvertiseItem;

public class DownloadRequest implements Parcelable {

    /**
     * 广告项
     */
    private AdvertiseItem item;

    /**
     * 目标文件
     */
    private String targetFile;

    /**
     * 请求序列号
     */
    private int reference;

    public DownloadRequest() {
    }

    public DownloadRequest(AdvertiseItem item) {
        this.item = item;
    }

    public DownloadRequest(AdvertiseItem item, String targetFile) {
        this.item = item;
        this.targetFile = targetFile;
    }

    /**
     * getName and getUrl read through to the item, so a request without an item throws
     * NullPointerException on either.
     */
    public String getName() {
        return item.getAppName();
    }

    public String getUrl() {
        return item.getUrl();
    }

    public String getTargetFile() {
        return targetFile;
    }

    public void setTargetFile(String targetFile) {
        this.targetFile = targetFile;
    }

    public int getReference() {
        return reference;
    }

    public void setReference(int reference) {
        this.reference = reference;
    }

    public AdvertiseItem getItem() {
        return item;
    }

    public void setItem(AdvertiseItem item) {
        this.item = item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Field order here must match readFromParcel below, item then target file then reference;
        // writeSerializable needs AdvertiseItem to be Serializable.
        parcel.writeSerializable(item);
        parcel.writeString(targetFile);
        parcel.writeInt(reference);
    }

    /**
     * Raw Creator whose createFromParcel and newArray delegate to the typed helpers below,
     * rebuilding a request through the no-argument constructor and setters.
     */
    public static final Parcelable.Creator<DownloadRequest> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return createArray(i);
        }

        public DownloadRequest[] createArray(int size) {
            return new DownloadRequest[size];
        }

        public DownloadRequest readFromParcel(Parcel parcel) {
            DownloadRequest request = new DownloadRequest();
            request.setItem((AdvertiseItem)parcel.readSerializable());
            request.setTargetFile(parcel.readString());
            request.setReference(parcel.readInt());
            return request;
        }
    };

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DownloadRequest{");
        // Includes Object.toString, so two requests with equal fields still print differently.
        sb.append(super.toString()).append(',');
        sb.append("item=").append(item);
        sb.append(", targetFile='").append(targetFile).append('\'');
        sb.append(", reference=").append(reference);
        sb.append('}');
        return sb.toString();
    }
}
