/*
 * Checks the house-ad flow on a plain activity. Constructing InterstitalHouseAds loads the
 * interstitial page, ShowActivity opens InterstitalActivity with the host's package name as the
 * page id, and EndActivity finishes the host only after an ad has been shown.
 */
package com.privenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitalHouseAdsTest {
    static final String PAGE = "file:///android_asset/interstital.html?id=";

    static String loaded(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void showsTheHouseAdAndEndsOnlyAfterShowing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        InterstitalHouseAds ads = new InterstitalHouseAds(activity);
        // Only the prefix is checked here; the exact id is checked once ShowActivity has set it.
        assertTrue(loaded(activity).startsWith(PAGE));

        ads.EndActivity(activity);
        // Before ShowActivity, EndActivity leaves the activity running.
        assertFalse(activity.isFinishing());
        ads.ShowActivity(activity);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitalActivity.class.getName(), shown.getComponent().getClassName());
        // setup() runs the interstitial's onCreate, which loads the page into its own WebView.
        Activity interstitial = Robolectric.buildActivity(InterstitalActivity.class, shown).setup().get();
        assertEquals(PAGE + activity.getPackageName(), loaded(interstitial));

        ads.EndActivity(activity);
        assertTrue(activity.isFinishing());
    }
}
