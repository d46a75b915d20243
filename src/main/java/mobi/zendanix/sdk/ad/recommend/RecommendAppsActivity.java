/*
 * Activity whose whole content is an AppWallView built in code, with no layout resource.
 */
package mobi.zendanix.sdk.ad.recommend;

import android.app.Activity;
import android.os.Bundle;

/**
 * 应用墙页面
 */
public class RecommendAppsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new AppWallView(this));
	}
}
