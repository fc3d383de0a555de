package org.ralnevo.lib;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralnevo.lib.core.ralnevo;
import org.ralnevo.lib.core.ralnevo_Activity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() throws Exception {
        Robolectric.buildActivity(ralnevo_Activity.class).setup();
        System.out.println(ralnevo.callCommand("Applovin", "bannerSize", "{\"name\":\"x\"}"));
        System.out.println(ralnevo.callCommand("admob", "init", "{\"config\":{\"appid\":\"a\",\"adaptive_banner_size\":false,\"placements\":{\"banner\":{\"type\":\"banner\",\"id\":\"b1\"}}}}"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println(ralnevo.callCommand("admob", "cacheAd", "{\"name\":\"banner\"}"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        String e; while ((e = ralnevo.pollEvent()) != null) System.out.println(e);
    }
}
