// Stand-in for the bundled third-party ad SDK's video screen (the rest of that SDK is not
// available): a VideoView, the position to resume at, and whether the video was resumed.
package com.tapjoy;

import android.content.Context;
import android.widget.VideoView;

public class TapjoyVideoView {

    VideoView h;

    int w;

    boolean resumed;

    TapjoyVideoView(Context context) {
        h = new VideoView(context);
    }

    static void access$1000(TapjoyVideoView view) {
        view.resumed = true;
    }
}
