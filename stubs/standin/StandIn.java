// Not part of any SDK: what the stand-ins in stubs/ share, delivery of callbacks on the main looper
// and the plain dialog that the ad stand-ins show in place of an ad.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class StandIn {

    private StandIn() {
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** A tap on the ad runs clicked, closing the dialog runs closed. */
    public static void showAd(Activity activity, Runnable clicked, Runnable closed) {
        TextView ad = new TextView(activity);
        ad.setText("Ad");
        ad.setTextSize(48);
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.YELLOW);
        ad.setPadding(96, 96, 96, 96);
        ad.setOnClickListener(v -> clicked.run());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
    }
}
