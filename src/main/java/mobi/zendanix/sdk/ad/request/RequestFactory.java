/*
 * Builds each ServerRequest the SDK sends to its server. Every builder starts from buildParams,
 * which fills the protocol number and the device, member and app ids read from the ADSDK, then
 * adds at most a few request-specific parameters. The map is paired with the SDK's URL and the
 * response class the reply is expected to have. Builders differ only in protocol number, extra
 * parameters and that response class.
 */
package mobi.zendanix.sdk.ad.request;

import static mobi.zendanix.sdk.ad.Constants.APP_ID;
import static mobi.zendanix.sdk.ad.Constants.DEVICE_ID;
import static mobi.zendanix.sdk.ad.Constants.LAST_ACTIVE_DATE;
import static mobi.zendanix.sdk.ad.Constants.MEMBER_ID;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_ACTIVATE;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_APP_INFO;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_APP_WALL;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_BANNER;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_COVER_SCREEN;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_EXIT_AD;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_INIT;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_KEY;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_PUSH_AD;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_REPORT_CLICK;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_REPORT_DETAIL_PAGE;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_REPORT_DOWNLOAD;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_REPORT_DOWNLOAD_COMPLETE;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_REPORT_INSTALL;
import static mobi.zendanix.sdk.ad.Constants.PROTOCOL_REPORT_VIEW;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.object.ActivateResponse;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.ad.object.AdvertiseResponse;
import mobi.zendanix.sdk.ad.object.AppInfoResponse;
import mobi.zendanix.sdk.ad.object.InitResponse;
import mobi.zendanix.sdk.server.ServerRequest;
import mobi.zendanix.sdk.util.LocalStorage;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.sdk.util.TimeUtil;

public class RequestFactory {

    /**
     * 构建各请求的公共参数
     * @param protocol 协议号
     * @param sdk sdk
     * @return 请求参数的Map
     */
    public static Map<String, Object> buildParams(int protocol, ADSDK sdk) {
        // A fresh HashMap per call, so each builder can add keys without affecting other requests.
        Map<String, Object> params = new HashMap<String, Object>();
        // The protocol number is stored boxed as an Integer, not as a string.
        params.put(PROTOCOL_KEY, protocol);
        params.put(DEVICE_ID, sdk.getDeviceId());
        params.put(MEMBER_ID, sdk.getMemberId());
        params.put(APP_ID, sdk.getAppId());
        return params;
    }

    /**
     * 构造初始化请求
     * @param sdk sdk
     * @return 初始化请求
     */
    public static ServerRequest createInitRequest(ADSDK sdk) {
        Map<String, Object> params = buildParams(PROTOCOL_INIT, sdk);

        // Device details are attached only while no device id is known, which includes an id held
        // as the literal string "null".
        if (StringUtil.isEmpty(sdk.getDeviceId()) || "null".equals(sdk.getDeviceId())) {
            params.put("device_info", sdk.getCore().getDeviceInfo());
        }

        return new ServerRequest(sdk.getURL(), params, InitResponse.class);
    }

    /**
     * 构建激活请求
     * @param sdk sdk
     * @return 激活请求
     */
    public static ServerRequest createActivateRequest(ADSDK sdk) {
        // Activation always carries app_info from the SDK core on top of the common parameters.
        Map<String, Object> params = buildParams(PROTOCOL_ACTIVATE, sdk);
        params.put("app_info", sdk.getCore().getAppInfo());

        // LocalStorage is looked up through the SDK's context, so the stored activation date
        // persists between requests.
        LocalStorage storage = LocalStorage.getInstance(sdk.getContext());
        // 获取上次激活日期
        String lastActiveDate = storage.getString(LAST_ACTIVE_DATE);
        // 获取当前日期
        String currentDate = TimeUtil.getCurrentDate();

        // mark is sent only on the first activation request built on a given date: the new date is
        // written to storage while building, so later builds that day compare equal and omit mark.
        if (!currentDate.equals(lastActiveDate)) {
            params.put("mark", true);
            storage.putString(LAST_ACTIVE_DATE, currentDate);
        }

        return new ServerRequest(sdk.getURL(), params, ActivateResponse.class);
    }

    /**
     * 构造banner广告请求
     * @param sdk sdk
     * @return banner广告请求
     */
    public static ServerRequest createBannerRequest(ADSDK sdk) {
        Map<String, Object> params = buildParams(PROTOCOL_BANNER, sdk);

        // Banner, cover screen, exit and app-wall requests carry only the common parameters and
        // differ by protocol number.
        return new ServerRequest(sdk.getURL(), params, AdvertiseResponse.class);
    }

    /**
     * 构造封面广告请求
     * @param sdk sdk
     * @return 封面广告请求
     */
    public static ServerRequest createCoverScreenRequest(ADSDK sdk) {
        Map<String, Object> params = buildParams(PROTOCOL_COVER_SCREEN, sdk);

        return new ServerRequest(sdk.getURL(), params, AdvertiseResponse.class);
    }

    /**
     * 构造退出广告请求
     * @param sdk sdk
     * @return 退出广告请求
     */
    public static ServerRequest createExitAdRequest(ADSDK sdk) {
        Map<String, Object> params = buildParams(PROTOCOL_EXIT_AD, sdk);

        return new ServerRequest(sdk.getURL(), params, AdvertiseResponse.class);
    }

    /**
     * 构造应用墙广告请求
     * @param sdk sdk
     * @return 应用墙广告请求
     */
    public static ServerRequest createAppWallRequest(ADSDK sdk) {
        Map<String, Object> params = buildParams(PROTOCOL_APP_WALL, sdk);

        return new ServerRequest(sdk.getURL(), params, AdvertiseResponse.class);
    }

    /**
     * 构造广告推送请求
     * @param sdk sdk
     * @param lastPushId 上次推送广告id
     * @return 推送请求
     */
    public static ServerRequest createPushRequest(ADSDK sdk, String lastPushId) {
        Map<String, Object> params = buildParams(PROTOCOL_PUSH_AD, sdk);
        // Passed through unchecked; a null id goes into the map as a null value, which HashMap
        // accepts.
        params.put("last_push_id", lastPushId);

        return new ServerRequest(sdk.getURL(), params, AdvertiseResponse.class);
    }

    /**
     * 构造广告展示统计请求
     * @param sdk sdk
     * @param item 广告项
     * @return 广告展示统计请求
     */
    public static ServerRequest createAdViewRequest(ADSDK sdk, AdvertiseItem item) {
        Map<String, Object> params = buildParams(PROTOCOL_REPORT_VIEW, sdk);
        // View and click reports send the ad id and, like the ad requests, name AdvertiseResponse
        // as the reply type.
        params.put("ad_id", item.getId());

        return new ServerRequest(sdk.getURL(), params, AdvertiseResponse.class);
    }

    /**
     * 构造广告点击统计请求
     * @param sdk sdk
     * @param item 广告项
     * @return 广告点击统计请求
     */
    public static ServerRequest createAdClickRequest(ADSDK sdk, AdvertiseItem item) {
        Map<String, Object> params = buildParams(PROTOCOL_REPORT_CLICK, sdk);
        // Each report builder calls item.getId(), so a null item throws NullPointerException
        // before any request exists.
        params.put("ad_id", item.getId());

        return new ServerRequest(sdk.getURL(), params, AdvertiseResponse.class);
    }

    /**
     * 构造广告下载汇报请求
     * @param sdk sdk
     * @param item 广告项
     * @return 广告下载汇报请求
     */
    public static ServerRequest createAdDownloadRequest(ADSDK sdk,  AdvertiseItem item) {
        Map<String, Object> params = buildParams(PROTOCOL_REPORT_DOWNLOAD, sdk);
        params.put("ad_id", item.getId());

        // Download, download-complete, install and detail-page reports name InitResponse as the
        // reply type instead.
        return new ServerRequest(sdk.getURL(), params, InitResponse.class);
    }

    /**
     * 构造广告下载完成统计请求
     * @param sdk sdk
     * @param item 广告项
     * @return 广告下载完成统计请求
     */
    public static ServerRequest createAdDownloadCompleteRequest(ADSDK sdk, AdvertiseItem item) {
        Map<String, Object> params = buildParams(PROTOCOL_REPORT_DOWNLOAD_COMPLETE, sdk);
        // The ad id is the only extra parameter, as in the other report builders.
        params.put("ad_id", item.getId());

        return new ServerRequest(sdk.getURL(), params, InitResponse.class);
    }

    /**
     * 创建广告安装统计
     * @param sdk sdk
     * @param item 广告项
     * @return 广告安装统计
     */
    public static ServerRequest createAdInstallRequest(ADSDK sdk, AdvertiseItem item) {
        Map<String, Object> params = buildParams(PROTOCOL_REPORT_INSTALL, sdk);
        // Install reports use the same ad_id key, so the server tells report kinds apart only by
        // protocol number.
        params.put("ad_id", item.getId());

        return new ServerRequest(sdk.getURL(), params, InitResponse.class);
    }

    /**
     * 创建广告详情页展示统计
     * @param sdk sdk
     * @param item 广告项
     * @return 广告详情页展示统计
     */
    public static ServerRequest createAdDetailPageRequest(ADSDK sdk, AdvertiseItem item) {
        Map<String, Object> params = buildParams(PROTOCOL_REPORT_DETAIL_PAGE, sdk);
        // Detail-page views are reported like the others, with the ad id under
        // PROTOCOL_REPORT_DETAIL_PAGE.
        params.put("ad_id", item.getId());

        return new ServerRequest(sdk.getURL(), params, InitResponse.class);
    }


    /**
     * 创建查询app信息的请求
     * @param sdk sdk
     * @param packageName 包名
     * @return 查询app信息的请求
     */
    public static ServerRequest createAppInfoRequest(ADSDK sdk, String packageName) {
        Map<String, Object> params = buildParams(PROTOCOL_APP_INFO, sdk);
        // Queries by package name instead of ad id, and expects an AppInfoResponse.
        params.put("package_name", packageName);

        return new ServerRequest(sdk.getURL(), params, AppInfoResponse.class);
    }


}
