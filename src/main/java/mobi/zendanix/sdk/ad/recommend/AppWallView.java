/*
 * Builds a full-screen app-wall view: a 40dp title bar with a centred fixed caption, and below it
 * a margined content panel holding a list of recommended apps. The items come from the SDK
 * singleton's app wall. When that list exists it is handed to a RecommendAdapter, and each item is
 * reported to the SDK as viewed straight away while the view is being built.
 */
package mobi.zendanix.sdk.ad.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.image.ResourceLoader;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.util.MetricUtil;

public class AppWallView extends RelativeLayout {
	private static final int titleBarId = 1;
	private static final int contentId = 2;

	public AppWallView(Context context) {
		super(context);
		init(context);
	}

	public AppWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppWallView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The SDK instance is fetched once per build and supplies both the items and the view
		// reporting.
		ADSDK sdk = ADSDK.getInstance(context);

		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("zendanix_tuijian_bg.png"));

		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setId(titleBarId);
		titleBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, MetricUtil.getDip(
				context, 40)));
		titleBar.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("zendanix_tuijian_title_bg.png"));
		this.addView(titleBar);

		TextView textView = new TextView(context);
		textView.setText("推荐应用");
		LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textViewParams.addRule(CENTER_IN_PARENT);
		textView.setLayoutParams(textViewParams);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
		textView.setTextColor(0xffccffff);
		titleBar.addView(textView);

		// 10dp in pixels; the content panel uses it on all sides, while the list uses half of it
		// on its top and right only.
		int margin = MetricUtil.getDip(context, 10);

		RelativeLayout content = new RelativeLayout(context);
		content.setId(contentId);
		LayoutParams contentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Placed BELOW the title bar by id, so the bar stays above the list and the list never
		// covers it.
		contentParams.addRule(BELOW, titleBarId);
		contentParams.setMargins(margin, margin, margin, margin);
		content.setLayoutParams(contentParams);
		content.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("zendanix_tuijian_yijian2.png"));
		this.addView(content);

		ListView listView = new ListView(context);
		LayoutParams listViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// With a 10dp base this gives 5dp at the top and right, and nothing at the left and bottom
		// inside the panel.
		listViewParams.setMargins(0, margin / 2, margin / 2, 0);
		listView.setLayoutParams(listViewParams);
		// With no app wall the list is left without an adapter and shows nothing, and no views are
		// reported.
		if (sdk.getAppWall() != null) {
			listView.setAdapter(new RecommendAdapter(context, sdk.getAppWall()));

			// Reports every item at once, whether or not its row ever scrolls into view; building
			// this view twice reports each item twice.
			for (AdvertiseItem item : sdk.getAppWall()) {
				sdk.reportView(item);
			}
		}

		content.addView(listView);

	}

}
