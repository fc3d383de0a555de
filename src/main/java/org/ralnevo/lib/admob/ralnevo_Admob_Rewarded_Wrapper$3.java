/*
 * Turns an earned reward into an onRewardedVideoAdRewarded event carrying the placement, unit id,
 * adapter name, and the reward's type and amount.
 */
package org.ralnevo.lib.admob;

import android.util.Log;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralnevo.lib.core.ralnevo;

public class ralnevo_Admob_Rewarded_Wrapper$3 implements OnUserEarnedRewardListener {
    public final ralnevo_Admob_Rewarded_Wrapper wrapper;

    public ralnevo_Admob_Rewarded_Wrapper$3(ralnevo_Admob_Rewarded_Wrapper adWrap) {
        this.wrapper = adWrap;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        JSONObject val = new JSONObject();
        try {
            val.put("ad", wrapper.placement);
            val.put("unit_id", wrapper.adUnitId);
            val.put("ad_source", wrapper.adSource);
            val.put("reward_name", rewardItem.getType());
            val.put("reward_amount", rewardItem.getAmount());
        } catch (JSONException e) {
            Log.e(ralnevo_Admob.SDK_KEY, "[ralnevo_admob] Failed parsing JSON in onRewardedVideoAdRewarded.  Error: " + e.getMessage());
            e.printStackTrace();
        }
        // The event is raised outside the try, so it goes out even when a put fails, carrying only
        // the keys added before the failure.
        ralnevo.raiseRalneVoEvent(ralnevo_Admob.SDK_KEY, "onRewardedVideoAdRewarded", val);
    }
}
