/*
 * Rotating banner ad view on ViewFlipper, hidden until the SDK's banner list is ready. On attach
 * it builds its pages at once if the SDK is INITIALIZED with banners, or else waits for the
 * BANNER_READY_ACTION broadcast. Each banner image comes through ImageLoader and becomes a page
 * tagged with its AdvertiseItem. Clicks and finished slide-ins map the current page back to its
 * item through that tag to report clicks and views.
 */
package mobi.zendanix.sdk.ad.banner;

import static mobi.zendanix.sdk.ad.Constants.AD_TYPE_BANNER;
import static mobi.zendanix.sdk.ad.Constants.BANNER_READY_ACTION;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.util.List;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.AdClickHandler;
import mobi.zendanix.sdk.ad.image.ImageListeners;
import mobi.zendanix.sdk.ad.image.ImageLoader;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.util.Logger;

/**
 * 一个简单的banner图片自动轮播的控件。<br/>
 * 该控件支持XML布局初始化，如：mobi.zendanix.sdk.ad.banner.BannerView，
 * <br/>另外一个使用需要注意的地方是该控件会感知其是否存在于界面（使用其父控件的onAttachedToWindow和onDetachedFromWindow方法），
 * 如果不存在于界面上，控件的更新就会停止 <br/>
 * <br/>
 * <b>该SDK控件支持的XML属性有：</b>
 * <br/>
 * <li>android:layout_width 控件宽度</li>
 * <li>android:layout_height 控件高度</li>
 * 
 */
public class BannerView extends ViewFlipper implements View.OnClickListener,
		Animation.AnimationListener {

	/**
	 * Set in init from ADSDK.getInstance; it gives the banner list, state and flip interval, and
	 * receives the click and view reports.
	 */
	private ADSDK sdk;
	
	/**
	 * Set only when onAttachedToWindow had to wait for banners; onDetachedFromWindow unregisters
	 * it and clears the field.
	 */
	private ReadyReceiver readyReceiver;

	public BannerView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The inflation constructor also starts the SDK for the banner type; a failure is only logged,
	 * and the view stays hidden until banners arrive.
	 */
	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		try {
			// 初始化SDK
			sdk.start(AD_TYPE_BANNER);
		} catch (Exception e) {
			Logger.d("Banner View SDK initialize error:" + e.toString());
		}
	}

	public void init(Context context) {
		sdk = ADSDK.getInstance(context);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		setLayoutParams(layoutParams);
		setOnClickListener(this);
		setVisibility(View.GONE);
	}

	/**
	 * Starts rotation immediately only when banners are already there; otherwise loadBanners runs
	 * later from ReadyReceiver.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 如果banner资源已经准备好，那么就马上进入流程。
		if (sdk.getState() == ADSDK.State.INITIALIZED && sdk.getBanners() != null
				&& sdk.getBanners().size() > 0) {
			loadBanners();
		} else {
			readyReceiver = new ReadyReceiver();
			getContext().registerReceiver(readyReceiver,
					new IntentFilter(BANNER_READY_ACTION));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (readyReceiver != null) {
			getContext().unregisterReceiver(readyReceiver);
			readyReceiver = null;
		}
	}

	@Override
	public void onClick(View v) {
		// 当页面被点击之后，上报点击并执行广告动作
		if (sdk.getBanners() != null) {
			// Each child carries its banner, as asynchronous image loads add them in any order.
			int index = getCurrentView() == null ? -1 : sdk.getBanners().indexOf(getCurrentView().getTag());
			// indexOf matches the tag by equals against the current list, so a page whose item is
			// no longer in it gives -1 and nothing is reported or opened.
			if (index >= 0 && index < sdk.getBanners().size()) {
				AdvertiseItem item = sdk.getBanners().get(index);
				sdk.reportClick(item);
				AdClickHandler.openItem(getContext(), item);
			}
		}
	}

	private void addBannerView(Drawable drawable, AdvertiseItem item) {
		LinearLayout linearLayout = new LinearLayout(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setLayoutParams(lp);
		linearLayout.setTag(item);

		// 加入一个ImageView
		ImageView imageView = new ImageView(getContext());
		imageView.setBackgroundDrawable(drawable);
		imageView.setLayoutParams(lp);
		linearLayout.addView(imageView);

		addView(linearLayout);
	}

	/**
	 * Clears old pages, then loads each image: a cached one is added at once, a downloaded one
	 * later from the callback, and one that fails to decode never. setFlipInterval takes
	 * milliseconds, so an interval of 5 becomes 5000.
	 */
	private void loadBanners() {
		try {
			// 取得缓存的Banner
			List<AdvertiseItem> banners = sdk.getBanners();
			if (banners != null) {
				// 加入需要轮换的Banner，先移除上次加入的
				removeAllViews();
				for (final AdvertiseItem item : banners) {
					ImageLoader.loadDrawable(getContext(),
							item.getImg(), new ImageListeners.DrawableListener() {
								@Override
								public void onDrawableLoaded(Drawable drawable) {
									addBannerView(drawable, item);
								}
							});
				}

				// 设置可见性
				setVisibility(View.VISIBLE);
				// 设置轮换时间间隔
				setFlipInterval(sdk.getBannerInterval() * 1000);

				// 设置入场动画
				Animation inAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 1.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f);
				// The in-animation moves from one parent height below (1.0) to 0.0 over 1000 ms,
				// so each banner slides up into place.
				inAnimation.setDuration(1000);
				// Only the in-animation gets this listener, so onAnimationEnd runs once for each
				// banner that finishes sliding in.
				inAnimation.setAnimationListener(this);
				setInAnimation(inAnimation);

				// 设置出场动画
				Animation outAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, -1.0f);
				// Moving from 0.0 to -1.0 parent height, the old banner leaves upward while the
				// new one enters.
				outAnimation.setDuration(1000);
				setOutAnimation(outAnimation);

				startFlipping();
			}
		} catch (Exception e) {
			Logger.e(e);
		}

	}

	/**
	 * Every BANNER_READY_ACTION broadcast it receives calls loadBanners, which rebuilds the pages
	 * each time.
	 */
	private class ReadyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadBanners();
		}

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (sdk.getBanners() != null) {
			int index = getCurrentView() == null ? -1 : sdk.getBanners().indexOf(getCurrentView().getTag());
			if (index >= 0 && index < sdk.getBanners().size()) {
				AdvertiseItem item = sdk.getBanners().get(index);
				sdk.reportView(item);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
