/*
 * Demo screen that starts the ad SDK with five ad types when it is created and opens the
 * recommended-apps list from a button. The back key goes through an exit dialog, so the activity
 * closes only after the user confirms.
 */
package mobi.zendanix.sdk.UpdateSDK_Demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.Constants;
import mobi.zendanix.sdk.ad.exitad.ExitDialog;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Runs on every onCreate, including each recreation of the activity, so start is called
		// again each time.
		ADSDK.getInstance(this).start(Constants.AD_TYPE_BANNER, Constants.AD_TYPE_COVER_SCREEN,
				Constants.AD_TYPE_EXIT, Constants.AD_TYPE_RECOMMEND_APPS, Constants.AD_TYPE_PUSH);

		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ADSDK.getInstance(MainActivity.this).showRecommendApps(MainActivity.this);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so nothing closes here; finish runs only from the
		// dialog's confirm callback.
		ExitDialog.show(this, new ExitDialog.ConfirmExitListener() {
			@Override
			public void onConfirmExit() {
				finish();
			}
		});
	}
}
