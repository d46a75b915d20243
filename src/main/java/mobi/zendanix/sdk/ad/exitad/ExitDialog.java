/*
 * Picks the prompt shown when the user leaves. A plain confirm dialog is used when the SDK is not
 * initialized, has no exit ads, or the next ad's image is not cached. Otherwise an ExitAdDialog is
 * shown for that ad. Exit ads are taken in turn through a static index shared by all calls, so
 * successive exits cycle through the list. In every path the caller's listener runs only on
 * confirm, and cancel just dismisses.
 */
package mobi.zendanix.sdk.ad.exitad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import mobi.zendanix.sdk.ad.ADSDK;
import mobi.zendanix.sdk.ad.image.ImageLoader;
import mobi.zendanix.sdk.ad.object.AdvertiseItem;

public class ExitDialog {

    /**
     * Index of the next exit ad. It persists for the life of the process. It advances on every
     * call that gets past the first check, even when that ad then falls back to the plain dialog.
     */
    private static int currentIndex = 0;

    public static void show(Activity context, final ConfirmExitListener exitListener){

        ADSDK adsdk = ADSDK.getInstance(context);

        if(adsdk.getState() != ADSDK.State.INITIALIZED
                || adsdk.getExitAds() == null
                || adsdk.getExitAds().size() <= 0){

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage("亲，您忍心离开吗？");
            builder.setTitle("温馨提示");

            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(exitListener != null){
                        exitListener.onConfirmExit();
                    }
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();

            return;
        }

        // Brings the index back into range after it has passed the end or the list has shrunk. For
        // example, index 3 with 3 ads becomes 0, and index 7 with 3 ads becomes 1.
        if(currentIndex >= adsdk.getExitAds().size()){
            currentIndex = currentIndex % adsdk.getExitAds().size();
        }

        final AdvertiseItem item = adsdk.getExitAds().get(currentIndex);

        currentIndex ++;

        // The ad dialog is used only when the image is already cached, so it never opens with an
        // empty picture. Otherwise the same plain dialog as above is shown.
        if(!ImageLoader.isCached(context, item.getImg())){
            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            builder.setMessage("亲，您忍心离开吗？");
            builder.setTitle("温馨提示");

            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if(exitListener != null){
                        exitListener.onConfirmExit();
                    }
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();

            return;
        }

        ExitAdDialog dialog = new ExitAdDialog(context);
        dialog.loadAd(item);
        // Only the left button calls the exit listener. The negative listener is left unset, so
        // the right button just dismisses the ad dialog.
        dialog.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(exitListener != null){
                    exitListener.onConfirmExit();
                }
            }
        });
        dialog.show();
    }

    public static interface ConfirmExitListener{
        /**
         * 确认退出
         */
        void onConfirmExit();
    }

}
