/*
 * Builds the exit ad layout in code. A dimmed full-screen backdrop holds a fixed 266 by 363 dip
 * frame centred in it. The frame contains the ad image, which fills it, and a layer on top
 * carrying two buttons near its lower corners. The buttons have no text and a transparent
 * background, so they act as tap areas over whatever the ad image draws beneath them. Both
 * constructors run init, and the getters hand the image and buttons to ExitAdDialog, which
 * attaches the listeners and the drawable.
 */
package mobi.zendanix.sdk.ad.exitad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mobi.zendanix.sdk.util.MetricUtil;

public class ExitAdView extends RelativeLayout {

    private ImageView adImage;
    private Button leftButton;
    private Button rightButton;

    private static final int LEFT_BUTTON_ID = 1;
    private static final int RIGHT_BUTTON_ID = 2;

    public ExitAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExitAdView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        // 0xcc000000 is black with alpha 0xcc, which is 204 of 255, so about 20 percent of the
        // screen behind shows through.
        setBackgroundColor(0xcc000000);
        // Being clickable makes the backdrop consume taps outside the frame, so those taps do not
        // reach views below the dialog.
        setClickable(true);

        FrameLayout viewContainer = new FrameLayout(context);
        LayoutParams viewContainerParams = new LayoutParams(
                MetricUtil.getDip(context, 266),
                MetricUtil.getDip(context, 363));
        viewContainerParams.addRule(CENTER_IN_PARENT);
        viewContainer.setLayoutParams(viewContainerParams);
        addView(viewContainer);

        //广告图片
        adImage = new ImageView(context);
        // These are RelativeLayout params, but the image is added to a FrameLayout. MATCH_PARENT
        // in both directions still fills the 266 by 363 dip frame.
        LayoutParams adImageParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        adImage.setLayoutParams(adImageParam);
        viewContainer.addView(adImage);

        // This layer is added after adImage, so it is drawn above the image and its buttons
        // receive taps within their areas.
        RelativeLayout buttonLayout = new RelativeLayout(context);
        buttonLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewContainer.addView(buttonLayout);

        leftButton = new Button(context);
        leftButton.setId(LEFT_BUTTON_ID);
        leftButton.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams leftButtonParams = new LayoutParams(
                MetricUtil.getDip(context, 103),
                MetricUtil.getDip(context, 28));
        // The left button sits in the bottom-left corner of the frame, 37 dip in from the left and
        // 9 dip up from the bottom. The right button mirrors this on the right side but is
        // slightly larger, 110 by 30 dip against 103 by 28.
        leftButtonParams.addRule(ALIGN_PARENT_BOTTOM);
        leftButtonParams.addRule(ALIGN_PARENT_LEFT);
        leftButtonParams.leftMargin = MetricUtil.getDip(context, 37);
        leftButtonParams.bottomMargin = MetricUtil.getDip(context, 9);
        leftButton.setLayoutParams(leftButtonParams);
        buttonLayout.addView(leftButton);

        rightButton = new Button(context);
        rightButton.setId(RIGHT_BUTTON_ID);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams rightButtonParams = new LayoutParams(
                MetricUtil.getDip(context, 110),
                MetricUtil.getDip(context, 30));
        rightButtonParams.addRule(ALIGN_PARENT_BOTTOM);
        rightButtonParams.addRule(ALIGN_PARENT_RIGHT);
        rightButtonParams.rightMargin = MetricUtil.getDip(context, 37);
        rightButtonParams.bottomMargin = MetricUtil.getDip(context, 9);
        rightButton.setLayoutParams(rightButtonParams);
        buttonLayout.addView(rightButton);

    }

    public ImageView getAdImage() {
        return adImage;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

}
