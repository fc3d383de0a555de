/*
 * Creates one AppLovin MAX banner view over the activity and exposes it to the engine as a native
 * view whose position, size and visibility the engine drives. createAdView must run first: it
 * builds the listener and the view, picks the height, adds the view to the activity's content and
 * registers it through bindNativeView. setFrame, getWidth and getHeight dereference what
 * createAdView sets. load asks for an ad only when the listener's flags show nothing loading or
 * loaded. sendEvent is how the listener reports results tagged with this placement.
 */
package org.ralnevo.lib.applovin;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.IRalnevoNativeViewListener;
import org.ralnevo.lib.core.Size;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_Applovin_Banner_Wrapper implements IRalnevoNativeViewListener {

	public ralnevo_Applovin_Banner_Listener listener = null;
	public MaxAdView adView;
	public Size size;
	/**
	 * Holds the id returned by bindNativeView and stays -1 until createAdView runs.
	 */
	public int nativeViewId = -1;
	public String placement;
	public String adUnitId;
	public boolean adaptive;

	/**
	 * Stores configuration only; no view or listener exists until createAdView.
	 */
	public ralnevo_Applovin_Banner_Wrapper(String adUnitId, String placement, boolean adaptive, ralnevo_Applovin parent) {
		this.adUnitId = adUnitId;
		this.placement = placement;
		this.adaptive = adaptive;
	}

	@Override
	public void setScale(float scale) {}

	@Override
	public void setFrame(float x, float y, float width, float height) {
		FrameLayout.LayoutParams nativeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		nativeLayoutParams.leftMargin = (int) x;
		nativeLayoutParams.topMargin = (int) y;
		nativeLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		adView.setLayoutParams(nativeLayoutParams);
	}

	@Override
	public float getHeight() {
		return size.height;
	}

	@Override
	public float getWidth() {
		return size.width;
	}

	@Override
	public void refresh() {
	}

	@Override
	public void setVisibility(boolean visible) {
		Log.d("ralnevo_AppLovin", "banner is null: " + (adView == null) + ", setVisibility: " + visible);
		if (adView != null) {
			if (visible) {
				adView.startAutoRefresh();
				adView.setVisibility(View.VISIBLE);
			} else {
				adView.setVisibility(View.GONE);
				adView.stopAutoRefresh();
			}
		}
	}

	public void load() {
		// Skip when there is no view, a load is in progress, or an ad is already loaded
		if (adView == null || (listener != null && listener.loading) || isLoaded()) {
			return;
		}				

		// Reaching this point means createAdView has run, so listener is set. The listener clears
		// loading in its load callbacks.
		listener.loaded = false;
		listener.loading = true;

		adView.loadAd();
	}

	@SuppressLint("ResourceAsColor")
	public void createAdView() {
		listener = new ralnevo_Applovin_Banner_Listener(this);
		adView = new MaxAdView(adUnitId, ralnevo.getActivity());
		adView.setListener(listener);

		// The default height in pixels comes from a dimension resource. Adaptive banners replace
		// it with the SDK's adaptive height converted from dp; for example, 50 dp at density 3
		// gives 150 px.
		int heightPx = ralnevo.getActivity().getResources().getDimensionPixelSize(R.dimen.banner_height);
		if (adaptive) {
			int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(ralnevo.getActivity()).getHeight();
			heightPx = AppLovinSdkUtils.dpToPx(ralnevo.getActivity(), heightDp);
			Log.d("ralnevo_AppLovin",
					"banner wrapper heightDp: " + heightDp + ", heightPx: " + heightPx
							+ ", heightDp_swb:" + MaxAdFormat.BANNER.getAdaptiveSize(ralnevo.getActivity()).getHeight()
							+ ", heightPx_swb: " + AppLovinSdkUtils.dpToPx(ralnevo.getActivity(), heightDp));
			adView.setExtraParameter("adaptive_banner", "true");
		}

		adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
		// Until an adaptive load overwrites it, the width holds MATCH_PARENT (-1): the banner is
		// full width.
		size = new Size(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
		adView.setBackgroundColor(Color.TRANSPARENT);

		FrameLayout layout = new FrameLayout(ralnevo.getActivity());
		FrameLayout.LayoutParams adLayoutParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		adLayoutParam.gravity = Gravity.CENTER;

		layout.addView(adView, adLayoutParam);
		// The wrapper layout is added to the activity's content with centered wrap-content
		// parameters, and setFrame later repositions the banner inside it.
		ralnevo.getActivity().addContentView(layout, adLayoutParam);
		nativeViewId = ralnevo.bindNativeView(adView, placement, this);
	}

	public boolean isLoaded() {
		return listener != null && listener.loaded;
	}

	public void sendEvent(String name, String adSource) {
		JSONObject o = new JSONObject();
		try {
			o.put("ad", placement);
			o.put("ad_source", adSource);
			ralnevo.raiseRalneVoEvent("Applovin", name, o);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
