/*
 * Shows an interstitial: the constructor fills the host activity with a web view layout and passes
 * that view to InterstitalActivity, ShowActivity starts that activity, and EndActivity then
 * finishes the host. Every step silently swallows exceptions.
 */
package com.privenia;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

public class InterstitalHouseAds {

    private InterstitalHouseAds() {}
    Intent myIntent = null;
    public boolean flagPlayed = false;

    public InterstitalHouseAds (Activity activity){
        try {
            // The layout must be set first, or the web view lookup below finds nothing.
            activity.setContentView(R.layout.activity_interstital);

            WebView webView = activity.findViewById(R.id.webview);
            InterstitalActivity.SetWebView(webView, activity);
        }
        catch (Exception e){

        }

    }



    public void ShowActivity(Activity activity){

        try {
            // Static field shared with InterstitalActivity, set before launching it.
            InterstitalActivity.curUrl = activity.getPackageName();
            flagPlayed = true;
            myIntent = new Intent(activity, InterstitalActivity.class);
            activity.startActivity(myIntent);
        }
        catch (Exception e){}

    }



    public void EndActivity(Activity activity){

        try {
            // flagPlayed is set only in ShowActivity, so the host is finished only after a show
            // was attempted.
            if (flagPlayed) {
                activity.finish();
            }
        }
        catch (Exception e){

        }
    }


}
