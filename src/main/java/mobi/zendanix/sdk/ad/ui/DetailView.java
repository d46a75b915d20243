/*
 * Builds the app detail screen in code. A fixed 60dp translucent bar at the bottom holds install
 * and cancel buttons. Above it, a vertical scroll view stacks a title bar, an icon with name,
 * version and size, a divider, a description heading and text, a horizontal strip of screenshots,
 * a header image and a 300dp list. Each block is placed BELOW the previous one by id, so those ids
 * form a chain that must stay distinct within the scroll content. The view holds no data itself: a
 * caller fills it through the getters and adds screenshots one at a time with addImage.
 */
package mobi.zendanix.sdk.ad.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import mobi.zendanix.sdk.ad.image.ResourceLoader;
import mobi.zendanix.sdk.util.MetricUtil;

public class DetailView extends RelativeLayout {

	/**
	 * Ids only link RelativeLayout rules; they must differ among the children of one parent, and
	 * the blocks inside the scroll content rely on them to chain one below another.
	 */
	private static final int iconId = 3;
	private static final int titleId = 1;
	private static final int briefId = 2;
	private static final int textLayoutId = 4;

	private static final int lineId = 6;

	private static final int descTitleId = 7;
	private static final int descId = 8;

	private static final int imageListId = 9;

	private static final int midTitleId = 16;

	private static final int listId = 17;

	private static final int scrollId = 18;

	private static final int buttonViewId = 19;
	private static final int installButtonId = 20;
	private static final int cancelButtonId = 21;

	private ImageView iconView;
	private Button cancelButton;
	private ListView listView;
	private ScrollView scrollView;
	private TextView titleView;
	private TextView nameView;
	private TextView versionView;
	private TextView sizeView;
	private TextView descriptionView;
	private LinearLayout imageContainer;
	private Button installButton;

	public DetailView(Context context) {
		super(context);
		init(context);
	}

	public DetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context) {
		// Opaque light-grey background behind the whole screen, including the space around the
		// blocks.
		setBackgroundColor(0xffe1e1e1);

		// 10dp in pixels, the base unit for every margin on this screen.
		int margin = MetricUtil.getDip(context, 10);

		RelativeLayout buttonView = new RelativeLayout(context);
		buttonView.setId(buttonViewId);
		LayoutParams buttonViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, MetricUtil.getDip(
				context, 60));
		// The bar is pinned to the bottom, and the scroll view fills only the space ABOVE it, so
		// the buttons stay visible while the content scrolls.
		buttonViewParams.addRule(ALIGN_PARENT_BOTTOM);
		buttonView.setLayoutParams(buttonViewParams);
		// ARGB with alpha 0xb3, about 70% opaque black, so the screen's background shows faintly
		// through the bar.
		buttonView.setBackgroundColor(0xb3000000);
		this.addView(buttonView);

		// install button;
		installButton = new Button(context);
		installButton.setId(installButtonId);
		LayoutParams installButtonLayout = new LayoutParams(
				MetricUtil.getDip(context, 120), MetricUtil.getDip(context, 40));
		// The doubled right margin mirrors the cancel button's doubled left margin, keeping both
		// buttons 20dp from the bar's edges when the base is 10dp.
		installButtonLayout.setMargins(margin, margin, margin * 2, margin);
		installButtonLayout.addRule(ALIGN_PARENT_RIGHT, buttonViewId);
		installButtonLayout.addRule(CENTER_VERTICAL);
		installButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("install2.png"));
		installButton.setLayoutParams(installButtonLayout);
		buttonView.addView(installButton);

		// cancel button;
		cancelButton = new Button(context);
		cancelButton.setId(cancelButtonId);
		LayoutParams cancelButtonLayout = new LayoutParams(
				MetricUtil.getDip(context, 120), MetricUtil.getDip(context, 40));
		cancelButtonLayout.setMargins(margin * 2, margin, margin, margin);
		cancelButtonLayout.addRule(ALIGN_PARENT_LEFT, buttonViewId);
		cancelButtonLayout.addRule(CENTER_VERTICAL);
		cancelButton.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("cancel.png"));
		cancelButton.setLayoutParams(cancelButtonLayout);
		buttonView.addView(cancelButton);

		scrollView = new ScrollView(context);
		scrollView.setId(scrollId);
		LayoutParams scrollViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Runs from the top of the screen down to the button bar.
		scrollViewParams.addRule(ALIGN_PARENT_TOP);
		scrollViewParams.addRule(ABOVE, buttonViewId);
		scrollView.setLayoutParams(scrollViewParams);
		addView(scrollView);

		// The scroll view's only direct child; its WRAP_CONTENT height lets it grow taller than
		// the screen so that there is something to scroll.
		RelativeLayout scrollContentView = new RelativeLayout(context);
		LayoutParams scrollContentViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		scrollContentView.setLayoutParams(scrollContentViewParams);
		scrollView.addView(scrollContentView);

		// title;
		RelativeLayout titleBar = new RelativeLayout(context);
		titleBar.setId(titleId);
		titleBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, MetricUtil.getDip(
				context, 40)));
		titleBar.setBackgroundDrawable(ResourceLoader
				.getBitmapDrawable("title_bg.png"));
		// Centres the title text inside the 40dp bar.
		titleBar.setGravity(Gravity.CENTER);
		scrollContentView.addView(titleBar);

		titleView = new TextView(context);
		LayoutParams titleTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setLayoutParams(titleTextParams);
		titleBar.addView(titleView);

		// brief view;
		RelativeLayout briefView = new RelativeLayout(context);
		briefView.setId(briefId);
		LayoutParams briefViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Each block below is chained by id: the brief block follows the title bar, the divider
		// follows the brief block, and so on down to the list.
		briefViewParams.addRule(BELOW, titleId);
		briefView.setLayoutParams(briefViewParams);
		scrollContentView.addView(briefView);

		iconView = new ImageView(context);
		iconView.setId(iconId);
		LayoutParams iconParams = new LayoutParams(
				MetricUtil.getDip(context, 64), MetricUtil.getDip(context, 64));
		iconParams.setMargins(margin, margin, margin, margin);
		// Puts the icon at the brief block's left edge, with 10dp on every side at the default
		// base.
		iconParams.addRule(ALIGN_PARENT_LEFT, briefId);
		iconView.setLayoutParams(iconParams);
		briefView.addView(iconView);

		// text layout
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setId(textLayoutId);
		LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.setMargins(margin, margin, margin, margin);
		// The text column sits to the right of the icon and stacks name, version and size
		// vertically.
		textLayoutParams.addRule(RIGHT_OF, iconId);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setLayoutParams(textLayoutParams);
		briefView.addView(textLayout);

		nameView = new TextView(context);
		nameView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		nameView.setTypeface(nameView.getTypeface(), Typeface.BOLD);
		nameView.setTextColor(Color.BLACK);
		textLayout.addView(nameView);

		versionView = new TextView(context);
		versionView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		versionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		versionView.setTextColor(Color.BLACK);
		versionView.setEllipsize(TextUtils.TruncateAt.END);
		versionView.setMaxLines(1);
		// Version and size are kept to a single line and cut with an ellipsis at the end when they
		// are too long.
		versionView.setSingleLine(true);
		textLayout.addView(versionView);

		sizeView = new TextView(context);
		sizeView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		sizeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		sizeView.setTextColor(Color.BLACK);
		sizeView.setEllipsize(TextUtils.TruncateAt.END);
		sizeView.setMaxLines(1);
		sizeView.setSingleLine(true);
		textLayout.addView(sizeView);

		// split line;
		View line = new View(context);
		line.setId(lineId);
		LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				MetricUtil.getDip(context, 1));
		lineParams.setMargins(margin, margin, margin, margin);
		// A 1dp divider placed under the brief block; the description heading chains BELOW it.
		lineParams.addRule(BELOW, briefId);
		line.setLayoutParams(lineParams);
		line.setBackgroundColor(0xffc9c9c9);
		scrollContentView.addView(line);

		// description title
		TextView descTitle = new TextView(context);
		descTitle.setId(descTitleId);
		LayoutParams descTitleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descTitleParams.addRule(BELOW, lineId);
		// No top margin: the divider's own bottom margin already spaces the heading from it.
		descTitleParams.setMargins(margin, 0, 0, margin);
		descTitle.setLayoutParams(descTitleParams);
		descTitle.setText("应用介绍");
		descTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		descTitle.setTypeface(descTitle.getTypeface(), Typeface.BOLD);
		descTitle.setTextColor(Color.BLACK);
		scrollContentView.addView(descTitle);

		// description
		descriptionView = new TextView(context);
		descriptionView.setId(descId);
		LayoutParams descParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		descParams.addRule(BELOW, descTitleId);
		descParams.setMargins(margin, 0, margin, margin);
		descriptionView.setLayoutParams(descParams);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		descriptionView.setTextColor(Color.GRAY);
		scrollContentView.addView(descriptionView);

		// image list horizontal;
		HorizontalScrollView imageListView = new HorizontalScrollView(context);
		imageListView.setId(imageListId);
		LayoutParams imageListViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				MetricUtil.getDip(context, 300));
		imageListViewParams.addRule(BELOW, descId);
		imageListViewParams.setMargins(margin, 0, margin, margin);
		imageListView.setLayoutParams(imageListViewParams);
		scrollContentView.addView(imageListView);

		imageContainer = new LinearLayout(context);
		imageContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The WRAP_CONTENT width lets the row grow wider than the screen, so the
		// HorizontalScrollView has something to scroll sideways.
		imageContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		imageListView.addView(imageContainer);

		// mid title;
		ImageView midTitle = new MidTitleImageView(context);
		midTitle.setId(midTitleId);
		LayoutParams midTitleParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		midTitleParam.addRule(BELOW, imageListId);
		midTitle.setLayoutParams(midTitleParam);
		midTitle.setImageBitmap(ResourceLoader.loadBitmap("mid_title.png"));
		scrollContentView.addView(midTitle);

		listView = new ListView(context);
		listView.setId(listId);
		// Not focusable, so the list does not take focus inside the outer scroll view.
		listView.setFocusable(false);
		LayoutParams listViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				MetricUtil.getDip(context, 300));
		listViewParams.addRule(BELOW, midTitleId);
		// Three base units of bottom margin leave extra space between the last block and the end
		// of the scroll content.
		listViewParams.setMargins(margin, 0, margin, margin * 3);
		listView.setLayoutParams(listViewParams);
		scrollContentView.addView(listView);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getNameView() {
		return nameView;
	}

	public ImageView getIconView() {
		return iconView;
	}

	public TextView getVersionView() {
		return versionView;
	}

	public TextView getSizeView() {
		return sizeView;
	}

	public TextView getDescriptionView() {
		return descriptionView;
	}

	public Button getInstallButton() {
		return installButton;
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	/**
	 * Appends a screenshot to the horizontal strip and ignores null. Each image box is 300dp high
	 * and 222/395 of that wide: if getDip returns 600 pixels, the width is 600 * 222 / 395 = 337
	 * after integer division. Images after the first get a 10dp left margin, so the first one sits
	 * flush with the start of the strip.
	 */
	public void addImage(Drawable drawable) {
		if (drawable != null) {
			Context context = getContext();
			int maxHeight = MetricUtil.getDip(context, 300);
			int maxWidth = maxHeight * 222 / 395;

			ImageView image = new ImageView(context);
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(maxWidth, maxHeight);
			if (imageContainer.getChildCount() > 0) {
				imageParams.setMargins(MetricUtil.getDip(context, 10), 0, 0, 0);
			}
			image.setLayoutParams(imageParams);
			image.setImageDrawable(drawable);
			// Adjusting the bounds within the same maximums keeps the drawable's aspect ratio
			// inside the box instead of stretching it.
			image.setAdjustViewBounds(true);
			image.setMaxWidth(maxWidth);
			image.setMaxHeight(maxHeight);
			imageContainer.addView(image);
		}
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Exposed so that a caller can scroll back to the top after filling the list.
	 */
	public ScrollView getScrollView() {
		return scrollView;
	}
}
