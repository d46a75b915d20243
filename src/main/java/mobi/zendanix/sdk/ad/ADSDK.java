/*
 * Singleton that drives the ad client: start records the wanted ad types and, once a network is
 * available, runs init, which fetches server settings and a device id and moves the static STATE
 * from NOT_INITIALIZED through INITIALIZING to INITIALIZED. A successful init broadcasts
 * SDK_READY_ACTION and calls prepareAdvertise, which loads each wanted list into fields read
 * through getters or starts PushService. While offline, a connectivity receiver reruns start on
 * network changes until init succeeds. The report methods send one request per ad event, and
 * destory clears the lists and resets STATE.
 */
package mobi.zendanix.sdk.ad;

import static mobi.zendanix.sdk.ad.Constants.AD_TYPE_BANNER;
import static mobi.zendanix.sdk.ad.Constants.AD_TYPE_COVER_SCREEN;
import static mobi.zendanix.sdk.ad.Constants.AD_TYPE_EXIT;
import static mobi.zendanix.sdk.ad.Constants.AD_TYPE_PUSH;
import static mobi.zendanix.sdk.ad.Constants.AD_TYPE_RECOMMEND_APPS;
import static mobi.zendanix.sdk.ad.Constants.BANNER_READY_ACTION;
import static mobi.zendanix.sdk.ad.Constants.DEVICE_ID;
import static mobi.zendanix.sdk.ad.Constants.META_APP_ID;
import static mobi.zendanix.sdk.ad.Constants.META_MEMBER_ID;
import static mobi.zendanix.sdk.ad.Constants.SDK_READY_ACTION;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.ad.compat.app.NotificationBuilder;
import mobi.zendanix.sdk.ad.coverscreen.CoverScreenLauncher;
import mobi.zendanix.sdk.ad.image.ImageListeners;
import mobi.zendanix.sdk.ad.image.ImageLoader;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;
import mobi.zendanix.sdk.ad.object.AdvertiseResponse;
import mobi.zendanix.sdk.ad.object.InitResponse;
import mobi.zendanix.sdk.ad.push.PushService;
import mobi.zendanix.sdk.ad.recommend.RecommendAppsActivity;
import mobi.zendanix.sdk.ad.request.RequestFactory;
import mobi.zendanix.sdk.ad.ui.DetailActivity;
import mobi.zendanix.sdk.server.ServerCallback;
import mobi.zendanix.sdk.server.ServerResponse;
import mobi.zendanix.sdk.util.LocalStorage;
import mobi.zendanix.sdk.util.Logger;
import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.sdk.util.StringUtil;

public class ADSDK {
		
	/**
	 * Created lazily by getInstance under the class lock and built from the application context.
	 */
	private static ADSDK instance;

	public enum State {
		NOT_INITIALIZED, INITIALIZING, INITIALIZED
	}
	
	/**
	 * Static and public, so any code can read or overwrite it; getState returns this same value.
	 */
	public static State STATE = State.NOT_INITIALIZED;
		
	private Context context;
	
	private ZendaNixSDK core;
	
	/**
	 * Ids whose view report got a reply; an id is added only in the reply callback, so it blocks
	 * repeat reports only after that reply.
	 */
	private SparseBooleanArray reportedViews;
		
	/**
	 * Loaded from LocalStorage at construction; when empty, it is filled from the first successful
	 * init reply and saved.
	 */
	private String deviceId;	
	private int memberId;
	private int appId;
	/**
	 * Set from the init reply, null until then.
	 */
	private String pushTimeList;
	
	/**
	 * Each list stays null until its request succeeds, and destory sets it back to null.
	 */
	private List<AdvertiseItem> banners;
	private List<AdvertiseItem> coverScreens;
	private List<AdvertiseItem> exitAds;
	private List<AdvertiseItem> appWall;
	
	/**
	 * Zero until init succeeds.
	 */
	private int bannerInterval;
	/**
	 * Non-null only while start is waiting for a network, and then registered with the context.
	 */
	private ConnectivityReceiver connectivityReceiver;
	
	/**
	 * Wanted ad types without duplicates, in the order first passed to start; later calls add to
	 * it but nothing removes from it.
	 */
	private List<Integer> adTypes = new ArrayList<Integer>(7);
	
	private class ConnectivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Start is rerun only while not INITIALIZED, passing the saved types, which adds
			// nothing new to the list.
			if (core.isNetworkAvaliable()) {
				if (STATE != State.INITIALIZED) {
					start(adTypes.toArray(new Integer[adTypes.size()]));
				}
			}
		}
		
	}

	private ADSDK(Context context) {
		this.context = context;
		core = ZendaNixSDK.getInstance(context);		
		reportedViews = new SparseBooleanArray();
		
		// memberId falls back to 1 and appId to 0 when MetaDataUtil finds no value for the key.
		memberId = MetaDataUtil.getInt(context, META_MEMBER_ID, 1);
		appId = MetaDataUtil.getInt(context, META_APP_ID, 0);
		
		deviceId = LocalStorage.getInstance(context).getString(DEVICE_ID, "");		
	}
	
	public static synchronized ADSDK getInstance(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("context cannot be null!");
		}
		if (instance == null) {
			// The application context is kept, so the singleton does not hold on to the caller's
			// Activity.
			instance = new ADSDK(context.getApplicationContext());
		}
		return instance;
	}
	
	public State getState() {
		return STATE;
	}
	
	public String getURL() {
		return "http://ad.adsdk.example/";
	}
	
	public Context getContext() {
		return context;
	}
	
	public ZendaNixSDK getCore() {
		return core;
	}

	public String getDeviceId() {
		return deviceId;
	}
	
	public int getMemberId() {
		return memberId;
	}
	
	public int getAppId() {
		return appId;
	}
	
	public List<AdvertiseItem> getBanners() {
		return banners;
	}
	
	public List<AdvertiseItem> getCoverScreens() {
		return coverScreens;
	}
	
	public List<AdvertiseItem> getExitAds() {
		return exitAds;
	}
	
	public List<AdvertiseItem> getAppWall() {
		return appWall;
	}
	
	public int getBannerInterval() {
		return bannerInterval;
	}
	
	public String getPushTimeList() {
		return pushTimeList;
	}
	
	/**
	 * Types may be null, which just retries with the saved list; when STATE is already
	 * INITIALIZED, init answers at once and prepareAdvertise runs again.
	 */
	public void start(Integer... types) {
		if (types != null) {			
			for (int adType : types) {
				if (!adTypes.contains(adType)) {
					adTypes.add(adType);
				}
			}
		}
		// Without a network no init request is sent; the receiver is registered once and calls
		// start again when connectivity changes.
		if (core.isNetworkAvaliable()) {
			init(new InitListener() {			
				@Override
				public void onInit(boolean success) {
					if (success) {
						context.sendBroadcast(new Intent(SDK_READY_ACTION));
						prepareAdvertise();
					}					
				}
			});
		} else {
			if (connectivityReceiver == null) {
				connectivityReceiver = new ConnectivityReceiver();
				context.registerReceiver(connectivityReceiver,
						new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			}
		}
		
	}
	
	/**
	 * Answers at once when INITIALIZED and sends a request only from NOT_INITIALIZED; while
	 * INITIALIZING it returns without ever calling initListener. initListener must be non-null
	 * when STATE is INITIALIZED, since that branch calls it unchecked.
	 */
	public void init(final InitListener initListener) {
		if (STATE == State.INITIALIZED) {
			initListener.onInit(true);
		}
		
		if (STATE == State.NOT_INITIALIZED) {			
			// Set before the request, so a repeat call while waiting for the reply does not send a
			// second one.
			STATE = State.INITIALIZING;
			
			core.makeRequest(RequestFactory.createInitRequest(ADSDK.this),
					new ServerCallback() {
						@Override
						public void onResonse(Object result) {
							handleInitResponse((InitResponse) result);							
						}
						
						public void handleInitResponse(InitResponse response) {						
							// A failed reply puts STATE back to NOT_INITIALIZED, so the next start
							// or init tries again.
							if (ServerResponse.isOK(response)) {							
								bannerInterval = response.getBannerInterval();
								pushTimeList = response.getPushTimeList();
								// A stored device id wins; the server's id is taken and saved only
								// when none was stored.
								if (StringUtil.isEmpty(deviceId)) {
									deviceId = response.getDeviceId();
									LocalStorage.getInstance(context).putString(DEVICE_ID,
											deviceId);
								}
								
								STATE = State.INITIALIZED;
								// Once init has succeeded, network changes no longer need
								// watching.
								if (connectivityReceiver != null) {
									context.unregisterReceiver(connectivityReceiver);
									connectivityReceiver = null;
								}
							} else {
								STATE = State.NOT_INITIALIZED;
							}
							
							if (initListener != null) {
								initListener.onInit(STATE == State.INITIALIZED);
							}
						}
					});
		}
		
	}
		
	/**
	 * Hands this instance and the activity to CoverScreenLauncher.
	 */
	public void coverScreen(Activity activity) {
		CoverScreenLauncher.show(this, activity);
	}
	
	public void showRecommendApps(Activity activity) {
		// Does nothing unless init succeeded and the app wall holds at least one item.
		if (STATE == State.INITIALIZED && appWall != null && appWall.size() > 0) {
			activity.startActivity(new Intent(activity, RecommendAppsActivity.class));
		}		
	}
	
	public void reportView(final AdvertiseItem advertiseItem) {
		try {
            // Skips null items and ids already marked in reportedViews.
            if (advertiseItem != null && reportedViews != null &&
                    reportedViews.get(advertiseItem.getId()) != Boolean.TRUE) {
                core.makeRequest(RequestFactory.createAdViewRequest(ADSDK.this, advertiseItem),
                        new ServerCallback() {

                    @Override
                    public void onResonse(Object result) {
                        handleResponse((ServerResponse) result);
                    }

                    public void handleResponse(ServerResponse response) {
                        // Marked on any reply, without checking whether the response is OK.
                        reportedViews.put(advertiseItem.getId(), true);
						Logger.d(advertiseItem.getAppName() + " view reported.");
                    }

                });
            }
        } catch (Exception e) {
            Logger.e(e);
        }
	}
	
	/**
	 * Unlike reportView, sends one request per call with no duplicate check.
	 */
	public void reportClick(final AdvertiseItem advertiseItem) {
		if (advertiseItem != null) {
            try {
                core.makeRequest(RequestFactory.createAdClickRequest(ADSDK.this, advertiseItem), new ServerCallback() {

                    @Override
                    public void onResonse(Object result) {
                        handleResponse((ServerResponse) result);
                    }

                    public void handleResponse(ServerResponse response) {
                        Logger.d(advertiseItem.getAppName() + " click reported.");
                    }

                });
            } catch (Exception e) {
                Logger.e(e);
            }
		}
	}
	
	public void reportDetailPageShow(final AdvertiseItem advertiseItem) {
		if (advertiseItem != null) {
            try {
                core.makeRequest(RequestFactory.createAdDetailPageRequest(ADSDK.this, advertiseItem),
                        new ServerCallback() {

                    @Override
                    public void onResonse(Object result) {
                        handleResponse((ServerResponse) result);
                    }

                    public void handleResponse(ServerResponse response) {
						Logger.d(advertiseItem.getAppName() + " detail page reported.");
                    }

                });
            } catch (Exception e) {
                Logger.e(e);
            }
		}
	}
	
	/**
	 * Not wrapped in try, so an exception from the request reaches the caller; the same holds for
	 * reportDownloadComplete and reportInstall.
	 */
	public void reportDownload(final AdvertiseItem advertiseItem) {
		if (advertiseItem != null) {
			core.makeRequest(RequestFactory.createAdDownloadRequest(ADSDK.this, advertiseItem),
					new ServerCallback() {

						@Override
						public void onResonse(Object result) {
							handleResponse((ServerResponse) result);
						}

						public void handleResponse(ServerResponse response) {
							Logger.d(advertiseItem.getAppName() + " download reported.");
						}

					});
		}
	}
	
	public void reportDownloadComplete(final AdvertiseItem advertiseItem) {
		if (advertiseItem != null) {			
			core.makeRequest(RequestFactory.createAdDownloadCompleteRequest(ADSDK.this, advertiseItem),
					new ServerCallback() {

						@Override
						public void onResonse(Object result) {
							handleResponse((ServerResponse) result);
						}

						public void handleResponse(ServerResponse response) {
							Logger.d(advertiseItem.getAppName() + " download complete reported.");
						}

					});
		}
	}
	
	public void reportInstall(final AdvertiseItem advertiseItem) {
		if (advertiseItem != null) {
			core.makeRequest(RequestFactory.createAdInstallRequest(ADSDK.this, advertiseItem),
					new ServerCallback() {

						@Override
						public void onResonse(Object result) {
							handleResponse((ServerResponse) result);
						}

						public void handleResponse(ServerResponse result) {
							Logger.d(advertiseItem.getAppName() + " install reported.");
						}

					});
		}
	}
	
	/**
	 * Clears and nulls the ad lists so prepareAdvertise requests them again, gives reportedViews a
	 * fresh map so views can be reported again, and unregisters a pending receiver; adTypes and
	 * deviceId are kept.
	 */
	public void destory() {
		if (banners != null) {
			banners.clear();
			banners = null;
		}
		
		if (coverScreens != null) {
			coverScreens.clear();
			coverScreens = null;
		}
		
		if (exitAds != null) {
			exitAds.clear();
			exitAds = null;
		}
		
		if (appWall != null) {
			appWall.clear();
			appWall = null;
		}
		
		if (reportedViews != null) {
			reportedViews.clear();
			reportedViews = new SparseBooleanArray();
		}
		
		if (connectivityReceiver != null) {
			context.unregisterReceiver(connectivityReceiver);
		}
		connectivityReceiver = null;
		// The next start or init will send a fresh init request.
		STATE = State.NOT_INITIALIZED;
	}
	
	public void showPush() {
		// The saved last_push_id, or "0" when none is stored, goes into the push request; only the
		// first returned item is used.
		String lastId = LocalStorage.getInstance(context).getString("last_push_id", "0");
		core.makeRequest(RequestFactory.createPushRequest(this, lastId), new ServerCallback() {
			
			@Override
			public void onResonse(Object result) {
				handleAdvertise((AdvertiseResponse) result);
			}
			
			public void handleAdvertise(AdvertiseResponse result) {
				if (ServerResponse.isOK(result)) {
					if (result.getAdvertiseItems() != null &&
							result.getAdvertiseItems().size() != 0) {
						final AdvertiseItem pushItem = result.getAdvertiseItems().get(0);
						// Saved even when the notification is skipped below because the app is
						// already installed.
						LocalStorage.getInstance(context).putString("last_push_id", String.valueOf(pushItem.getId()));
						
						if (!core.isApkInstalled(pushItem.getPackageName())) {
							ImageLoader.loadDrawable(context, pushItem.getImg(), new ImageListeners.DrawableListener() {
								
								@Override
								public void onDrawableLoaded(Drawable drawable) {
									// The loaded drawable is cast to BitmapDrawable, so any other
									// drawable type throws ClassCastException here.
									Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
									final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
									
									NotificationBuilder nBuilder = new NotificationBuilder(context)
									.setSmallIcon(android.R.drawable.ic_dialog_email)
									.setContentTitle(pushItem.getAppName())
									.setContentText(pushItem.getDescription());
									
									if (bitmap != null) {
										nBuilder.setLargeIcon(bitmap);
									}
									
									Intent intent = new Intent(context, DetailActivity.class);
									intent.putExtra("item", pushItem);
									// The ad id is both the request code and the notification id,
									// so a later push with the same id replaces the earlier
									// notification, and FLAG_UPDATE_CURRENT puts the new item in
									// the extra.
									PendingIntent pi = PendingIntent.getActivity(context, pushItem.getId(), intent,
											PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
									nBuilder.setContentIntent(pi);
									nBuilder.setAutoCancel(true);
									notificationManager.notify(pushItem.getId(), nBuilder.build());
									// Counted as a view once shown; reportView skips it if that id
									// was already reported.
									reportView(pushItem);
								}
							});
						}						
					}
					
				}
			}
		});
	}

	/**
	 * Walks adTypes in order and sends a request only for lists not yet held; it does not wait for
	 * replies, so the lists fill in later.
	 */
	public void prepareAdvertise() {
		for (int adType : adTypes) {
			switch (adType) {
			case AD_TYPE_BANNER:
				// Banners and the app wall are fetched again when empty as well as null, but cover
				// screens and exit ads only when null, so an empty reply for those is kept.
				if (banners == null || banners.size() == 0) {
					core.makeRequest(RequestFactory.createBannerRequest(this), new ServerCallback() {
						@Override
						public void onResonse(Object result) {
							handleAdvertise((AdvertiseResponse) result);
						}
						
						public void handleAdvertise(AdvertiseResponse result) {
							if (ServerResponse.isOK(result)) {
                                preload(result);
								banners = result.getAdvertiseItems();
								// Sent after a fresh load, or at once when banners are already
								// held, so receivers can read them through getBanners.
								context.sendBroadcast(new Intent(BANNER_READY_ACTION));
							}
						}
					});
				} else {
					context.sendBroadcast(new Intent(BANNER_READY_ACTION));
				}			
				break;
				
			case AD_TYPE_COVER_SCREEN:
				if (coverScreens == null) {
					core.makeRequest(RequestFactory.createCoverScreenRequest(this), new ServerCallback() {
						@Override
						public void onResonse(Object result) {
							handleAdvertise((AdvertiseResponse) result);
						}
						
						public void handleAdvertise(AdvertiseResponse result) {
							if (ServerResponse.isOK(result)) {
                                preload(result);
								coverScreens = result.getAdvertiseItems();
							}
						}
					});
				}			
				break;
				
			case AD_TYPE_EXIT:
				if (exitAds == null) {
					core.makeRequest(RequestFactory.createExitAdRequest(this), new ServerCallback() {
						@Override
						public void onResonse(Object result) {
							handleAdvertise((AdvertiseResponse) result);
						}
						
						public void handleAdvertise(AdvertiseResponse result) {
							if (ServerResponse.isOK(result)) {
                                preload(result);
								exitAds = result.getAdvertiseItems();								
							}
						}
					});
				}			
				break;
	
			case AD_TYPE_RECOMMEND_APPS:
				if (appWall == null || appWall.size() == 0) {
					core.makeRequest(RequestFactory.createAppWallRequest(this), new ServerCallback() {
						@Override
						public void onResonse(Object result) {
							handleAdvertise((AdvertiseResponse) result);
						}
						
						public void handleAdvertise(AdvertiseResponse result) {
							if (ServerResponse.isOK(result)) {
                                // The app wall drops installed apps but does not prefetch images.
                                filterAdvertise(result, false);
								appWall = result.getAdvertiseItems();								
							}
						}
					});
				}
				break;
				
			case AD_TYPE_PUSH:
				// The push service is started each time prepareAdvertise runs with this type.
				Intent pushService = new Intent(context, PushService.class);
				context.startService(pushService);
				break;
			}
		}
	}

    /**
     * Filters the reply's items first, then prefetches the images of the items that remain.
     */
    private void preload(AdvertiseResponse response) {
        filterAdvertise(response, true);
    }

    // Drops download ads whose app is already installed and optionally prefetches the images.
    private void filterAdvertise(AdvertiseResponse response, boolean preload) {
        if (response != null && response.getAdvertiseItems() != null) {
            Iterator<AdvertiseItem> itr = response.getAdvertiseItems().iterator();
            while (itr.hasNext()) {
                AdvertiseItem item = itr.next();

                if (item.getUrlType() == 1 && core.isApkInstalled(item.getPackageName())) {
                    // Removal goes through the iterator and edits the reply's own list in place,
                    // so the list stored by the caller already lacks these items.
                    itr.remove();
                } else if (preload) {
                    ImageLoader.prefetch(context, item.getImg());
                }
            }
        }
    }

	/**
	 * Gets true once init succeeds, or false when the init reply is not OK.
	 */
	public interface InitListener {
		public void onInit(boolean success);
	}
	
}
