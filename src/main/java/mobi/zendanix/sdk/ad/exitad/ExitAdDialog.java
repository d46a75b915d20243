/*
 * Shows an exit advertisement in a full-screen translucent dialog whose content is an ExitAdView.
 * The constructor wires each of the view's two buttons to dismiss the dialog and then pass the
 * click on to the listener set through setPositiveButtonListener or setNegativeButtonListener.
 * loadAd reports a view for the item and loads its image asynchronously. Only once the image
 * arrives does the image become clickable, reporting a click and opening the item.
 */
package mobi.zendanix.sdk.ad.exitad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.AdClickHandler;
import mobi.zendanix.sdk.ad.image.ImageListeners;
import mobi.zendanix.sdk.ad.image.ImageLoader;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;

public class ExitAdDialog extends Dialog{

    /**
     * These are fields rather than values captured in the constructor. The button handlers read
     * them at click time, so listeners set after construction or after show still take effect.
     * Either may be null, in which case the button only dismisses.
     */
    protected View.OnClickListener positiveListener;
    protected View.OnClickListener negativeListener;

    protected ADSDK adsdk;

    private ExitAdView contentView;

    public ExitAdDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        adsdk = ADSDK.getInstance(context);

        contentView = new ExitAdView(context);

        contentView.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing comes before the listener call, so the dialog closes even when no
                // listener is set or the listener throws.
                dismiss();

                if (positiveListener != null) {
                    positiveListener.onClick(contentView.getLeftButton());
                }
            }
        });

        contentView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

                if (negativeListener != null) {
                    negativeListener.onClick(contentView.getRightButton());
                }
            }
        });

        setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    public void loadAd(final AdvertiseItem item) {
        if(item != null){

            // The view is reported as soon as a non-null item is given, before its image has
            // loaded or even if it never loads. A null item leaves an empty image and sends no
            // report.
            adsdk.reportView(item);

            ImageLoader.loadDrawable(getContext(), item.getImg(), new ImageListeners.DrawableListener() {
                @Override
                public void onDrawableLoaded(Drawable drawable) {
                    contentView.getAdImage().setBackgroundDrawable(drawable);
                    // The click handler is attached inside the image callback, so a tap on the
                    // image does nothing until a drawable has arrived.
                    contentView.getAdImage().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adsdk.reportClick(item);
                            AdClickHandler.openItem(getContext(), item);
                        }
                    });
                }
            });
        }
    }

    /**
     * 确认按钮
     *
     * @param positiveButtonListener
     */
    public void setPositiveButtonListener(View.OnClickListener positiveButtonListener) {
        this.positiveListener = positiveButtonListener;
    }

    /**
     * 取消按钮
     *
     * @param negativeButtonListener
     */
    public void setNegativeButtonListener(View.OnClickListener negativeButtonListener) {
        this.negativeListener = negativeButtonListener;
    }

}
