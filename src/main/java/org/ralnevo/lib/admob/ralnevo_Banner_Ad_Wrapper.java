/*
 * Wraps one AdMob banner view. create builds the view hidden and centered over the content,
 * attaches a ralnevo_Admob_Banner_Listener and binds the view with ralnevo, so the engine can
 * place it by id. load asks the owning ralnevo_Admob for a banner request, and the listener's
 * loading and loaded flags keep a second load from starting. Through the
 * IRalnevoNativeViewListener methods the engine moves, measures and shows the view. create must
 * run first, because load, setFrame, getHeight, getWidth and setVisibility use adView or listener,
 * which stay null until then.
 */
package org.ralnevo.lib.admob;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.ralnevo.lib.core.IRalnevoNativeViewListener;
import org.ralnevo.lib.core.ralnevo;

/**
 * One AdMob banner, laid over the content view and bound as a native view. It stays hidden until
 * it is shown.
 */
public class ralnevo_Banner_Ad_Wrapper implements IRalnevoNativeViewListener {
    /**
     * Stays -1 until create stores the id that ralnevo.bindNativeView produced.
     */
    public int id = -1;
    public AdView adView;
    public ralnevo_Admob_Banner_Listener listener;
    public String adUnitId;
    public String placement;
    public boolean adaptive;
    public int adjustedSizePercents;
    public ralnevo_Admob admob;

    public ralnevo_Banner_Ad_Wrapper(String adUnitId, String placement, boolean adaptive, int adjustedSizePercents, ralnevo_Admob admob) {
        this.adUnitId = adUnitId;
        this.placement = placement;
        this.adaptive = adaptive;
        this.adjustedSizePercents = adjustedSizePercents;
        this.admob = admob;
    }

    /**
     * An adaptive banner takes the given percentage of the screen width.
     */
    public void create() {
        Activity activity = ralnevo.getActivity();
        AdSize adSize = AdSize.BANNER;
        if (adaptive) {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // Width in dp is the pixel width divided by density and cut to a whole number, then
            // scaled by the percentage in integer math: 1080 px at density 2.625 gives 411 dp, and
            // at 50 percent that is 205 dp.
            int widthDp = (int) (metrics.widthPixels / metrics.density) * adjustedSizePercents / 100;
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
        }
        adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        listener = new ralnevo_Admob_Banner_Listener(adUnitId, placement, this, adView);
        adView.setAdListener(listener);
        adView.setVisibility(View.GONE);
        activity.addContentView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        id = ralnevo.bindNativeView(adView, placement, this);
    }

    /**
     * Skips while a load is in flight or an ad is loaded.
     */
    public void load() {
        if (listener.loading || listener.loaded) {
            return;
        }
        // Set before loadAd, so a second load made before the listener answers returns early.
        listener.loading = true;
        adView.loadAd(admob.buildRequest(ralnevo_Admob.AD_TYPE_BANNER).build());
    }

    public boolean isLoaded() {
        return listener != null && listener.loaded;
    }

    @Override
    public void setScale(float scale) {}

    @Override
    public void setFrame(float x, float y, float width, float height) {
        // Replaces the centered params from create with top-left gravity, so x and y become
        // margins from the top-left corner; width and height are ignored and the view keeps
        // wrapping its content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) x;
        params.topMargin = (int) y;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        adView.setLayoutParams(params);
    }

    @Override
    public float getHeight() {
        // Measured from the ad size set in create, not from the laid-out view.
        return adView.getAdSize().getHeightInPixels(ralnevo.getActivity());
    }

    @Override
    public float getWidth() {
        return adView.getAdSize().getWidthInPixels(ralnevo.getActivity());
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setVisibility(boolean visible) {
        adView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
