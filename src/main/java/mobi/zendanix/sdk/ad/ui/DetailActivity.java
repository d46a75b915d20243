/*
 * Shows the detail page for one advertise item passed in the starting intent under the "item"
 * extra. It reports that the page was shown and asks the server for app info by the item's package
 * name. When the reply is OK, it fills the DetailView with the title, icon, version, size,
 * description, up to two screenshots and a list of related items. The install button queues the
 * item with the DownloadManager and the cancel button finishes the activity. Without an item the
 * DetailView is still shown, but no request is made and neither button gets a listener.
 */
package mobi.zendanix.sdk.ad.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import java.text.DecimalFormat;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.download.DownloadManager;
import mobi.zendanix.sdk.ad.image.ImageListeners.DrawableListener;
import mobi.zendanix.sdk.ad.image.ImageLoader;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.ad.object.AppInfoResponse;
import mobi.zendanix.sdk.ad.recommend.RecommendAdapter;
import mobi.zendanix.sdk.ad.request.RequestFactory;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.StringUtil;

public class DetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ADSDK sdk = ADSDK.getInstance(this);

		final DetailView detailView = new DetailView(this);

		// Cast from the serializable extra; a missing extra gives null and skips all setup below.
		final AdvertiseItem item = (AdvertiseItem) getIntent()
				.getSerializableExtra("item");

		if (item != null) {
			sdk.reportDetailPageShow(item);
			// The reply fills views captured in this closure, so detailView has to be created
			// before the request is sent.
			sdk.getCore().makeRequest(
					RequestFactory.createAppInfoRequest(sdk,
							item.getPackageName()), new ServerCallback() {

						@Override
						public void onResonse(Object response) {
							showAppInfo((AppInfoResponse) response);
						}

						public void showAppInfo(AppInfoResponse appInfoResponse) {
							// A reply that is not OK leaves the page with only its fixed labels
							// and images.
							if (ServerResponse.isOK(appInfoResponse)) {
								detailView.getTitleView().setText(
										appInfoResponse.getAppName());
								ImageLoader.loadDrawable(DetailActivity.this,
										appInfoResponse.getIcon(),
										new DrawableListener() {

											@Override
											public void onDrawableLoaded(
													Drawable drawable) {
												detailView.getIconView()
														.setImageDrawable(
																drawable);
											}
										});
								detailView.getNameView().setText(
										appInfoResponse.getAppName());
								detailView.getVersionView().setText(
										"版本："
												+ appInfoResponse.getVersion());

								// Converts bytes to mebibytes with float division: 1572864 bytes
								// gives 1.5, which the two-decimal pattern shows as 1.50 MB, and
								// 524288 bytes shows as 0.50 MB.
								float sizeMib = appInfoResponse.getSize() / 1024F / 1024F;
								DecimalFormat df = new DecimalFormat("0.00");
								detailView.getSizeView().setText(
										"大小：" + df.format(sizeMib) + " MB");

								detailView.getDescriptionView().setText(
										appInfoResponse.getDescription());

								// Each screenshot is requested on its own, so the images are added
								// in the order their callbacks run, which need not be pic1 then
								// pic2.
								if (!StringUtil.isEmpty(appInfoResponse
										.getPic1())) {
									ImageLoader.loadDrawable(
											DetailActivity.this,
											appInfoResponse.getPic1(),
											new DrawableListener() {

												@Override
												public void onDrawableLoaded(
														Drawable drawable) {
													detailView
															.addImage(drawable);
												}
											});
								}

								if (!StringUtil.isEmpty(appInfoResponse
										.getPic2())) {
									ImageLoader.loadDrawable(
											DetailActivity.this,
											appInfoResponse.getPic2(),
											new DrawableListener() {

												@Override
												public void onDrawableLoaded(
														Drawable drawable) {
													detailView
															.addImage(drawable);
												}
											});
								}

								// The related list is set only when it has at least one item;
								// otherwise the list view keeps no adapter.
								if (appInfoResponse.getAdvertiseItems() != null
										&& appInfoResponse
												.getAdvertiseItems().size() > 0) {

									detailView
											.getListView()
											.setAdapter(
													new RecommendAdapter(
															DetailActivity.this,
															appInfoResponse
																	.getAdvertiseItems()));
									// Returns the outer scroll view to its top once the list has
									// been filled.
									detailView.getScrollView().fullScroll(
											View.FOCUS_UP);
								}

							}
						}

					});

			detailView.getInstallButton().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							// Queues the item passed to this activity, not any data from the app
							// info reply.
							DownloadManager.getInstance(DetailActivity.this)
									.enqueue(item);
						}

					});
			detailView.getCancelButton().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							finish();
						}

					});
		}

		this.setContentView(detailView);
	}

}
