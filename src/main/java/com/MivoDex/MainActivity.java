/*
 * Hosts a WebView that shows bundled HTML pages and links them to device controls through
 * JsInterface. onCreate builds the ad banner, sets up the WebView and its client, and loads the
 * battery page. It then calls setNotfStat("1"), which saves the notification flag and starts
 * MyService from a background thread. isIndexPage records whether the index page was last shown,
 * so onResume can restore it after onPause has switched to the settings page. The Close menu item
 * saves closeApp, stops both service intents, cancels notification 1 and kills the process.
 */
package com.MivoDex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;

public class MainActivity extends  myTrackedActivity  {
	
	/**
	 * battery.html is the start page, BatterySettings.html is loaded while paused, and index.html
	 * is the only page where the ad banner is hidden.
	 */
	private String curUrl = "file:///android_asset/battery.html";
	private String pauseUrl = "file:///android_asset/BatterySettings.html";
	private String curIndUrl = "file:///android_asset/index.html";
	private WebView webView;
	/**
	 * Becomes true once a landscape banner is added. After that, AddAdMob returns at once, so
	 * later rotations keep the existing ad.
	 */
	public boolean isBanner = false;
	public boolean closeApp = false;
	public final Activity curActivity=this;
	/**
	 * Assigned on the service thread; JsInterface and the Close menu use it to stop MyService.
	 */
	public Intent serviceIntent=null;
	private AdView adView;
    /**
     * Chooses which page onResume loads: true means the index page, false the battery page.
     */
    private boolean isIndexPage=false;
	Thread startServiceThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Holo);
		setContentView(R.layout.activity_main);
        CookieManager.getInstance().setAcceptCookie(true);
		AddAdMob();
		webView = findViewById(R.id.webview);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		JsInterface ji = new JsInterface(this, webView);

		// Page scripts reach the bridge as window.JSInterface. JavaScript is enabled before any
		// page loads.
		webView.addJavascriptInterface(ji, "JSInterface");
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {
		});


		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!isNetworkAvailable()) {//always load page
					view.loadUrl(url);
				} else {
					view.loadUrl(url);
				}
				// Both branches load the URL in this WebView, so returning true keeps every link
				// inside the app whether or not a network is present.
				return true;
			}

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The first check hides the banner only on the index page. The second repeats that
                // choice and also updates isIndexPage, but skips the pause page, so the navigation
                // in onPause does not lose the page onResume must restore.
                LinearLayout lin=findViewById(R.id.linearLayoutAdMob);
                if(url.contains(curIndUrl)){
                    lin.setVisibility(View.GONE);

                }else{
                    lin.setVisibility(View.VISIBLE);

                }
                if(!url.contains(pauseUrl)) {
                    if (url.contains(curIndUrl)) {
                        isIndexPage=true;
                        lin.setVisibility(View.GONE);
                    } else {
                        isIndexPage=false;
                        lin.setVisibility(View.VISIBLE);
                    }
                }
            }

		});

		// Both branches load the same start page.
		if (!isNetworkAvailable())
			webView.loadUrl(curUrl);
		else {
			webView.loadUrl(curUrl);
		}
		
		// Called directly on every creation, this writes "1" to the flag file, so the notification
		// and service start on each launch.
		ji.setNotfStat("1");
	}
	
	public void startServiceThread() {
        // Starts the service, then sleeps until interrupted by the next call or by onDestroy.
        // serviceIntent is assigned on this thread and can still be null briefly after this method
        // returns.
        if (startServiceThread != null) startServiceThread.interrupt();
        startServiceThread = new Thread() {
            public void run() {
            	
				serviceIntent = new Intent(curActivity, MyService.class);
				startService(serviceIntent);
				while (true) {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						return;
					}
				}
            }
        };
        startServiceThread.start();
        isIndexPage=false;
    }

	@SuppressLint("NewApi")
	public void settingPermission(){
		// Only API 23+ needs WRITE_SETTINGS granted at run time; older levels do nothing here. The
		// screen opens for this package with request code 200, but no result is awaited, so
		// callers continue at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(getApplicationContext())) {
				Intent intent = new Intent( android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + this.getPackageName()));
				startActivityForResult(intent, 200);
			}
		}
	} 
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the ad on rotation so its size fits the new orientation: LARGE_BANNER in
        // portrait, BANNER in landscape.
        AddAdMob();
    }
	
	private void AddAdMob(){
		if(isBanner) return;
		// Create the adView
		adView=new AdView(this);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT){
			adView.setAdSize(AdSize.LARGE_BANNER);
		}
		else{
			adView.setAdSize(AdSize.BANNER); 
			isBanner=true;
		}
		// Lookup the ad container layout
		LinearLayout layout = findViewById(R.id.linearLayoutAdMob);
		// Clearing the container first keeps a single ad view in it after each rebuild.
		layout.removeAllViews();
		// Add the adView to it
		layout.addView(adView);			
		
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		// Initiate a generic request to load it with an ad
		adView.loadAd(adRequest);
	}
	
	private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager 
              = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true whenever an active network is reported; its connection state is not
        // checked.
        return activeNetworkInfo != null;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Close");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is matched by its title, so this string must equal the one added in
		// onCreateOptionsMenu.
		if(item.getTitle().toString().equals("Close")){
			closeApp=true;
            SharedPreferences pref;
        	pref = getSharedPreferences("closeApp", MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            edit.putBoolean("closeApp", closeApp);
            // commit writes synchronously, so the value is saved before killProcess below ends the
            // process. MyService's receiver writes false back on its next battery broadcast.
            edit.commit();
	    	if(serviceIntent!=null)
				stopService(serviceIntent);

            // Also stops the service if MyBroadcastReceiver started it with its own intent.
            if(MyBroadcastReceiver.startServiceIntent!=null)
                stopService(MyBroadcastReceiver.startServiceIntent);

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // ID 1 is the foreground notification ID MyService uses.
            mNotificationManager.cancel(1);
            android.os.Process.killProcess(android.os.Process.myPid());

		return true;
		}
		return true;
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
		webView.loadUrl(pauseUrl);
	}
	
	@Override
	protected void onDestroy() {
		// Not null here, since onCreate always reaches startServiceThread through
		// setNotfStat("1"); the interrupt ends the thread's sleep loop.
		startServiceThread.interrupt();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isIndexPage)
    		webView.loadUrl(curIndUrl);
		else
			webView.loadUrl(curUrl);
	}

    @Override
    public void onBackPressed() {
        // On the battery page, back goes to the index page; on the index page it does the default
        // back action; on other pages it goes back in the WebView history.
        if(webView.getUrl().contains(curUrl)){
            isIndexPage=true;
            webView.loadUrl(curIndUrl);
        }
        else if(webView.getUrl().contains(curIndUrl)) {
            isIndexPage=true;
            super.onBackPressed();
        }
        else {
            isIndexPage=false;
            webView.goBack();
        }
    }

    /**
     * Reads a drawable ID by field name through reflection on R.drawable, for example
     * "battery_circle_75". An unknown name is logged and returns 0.
     */
    public static int getResId(String variableName) {

        try {
            Field f = R.drawable.class.getField(variableName);
            return f.getInt(null);
        } catch (Exception e) {
            Log.e("MyTag", "Failure to get drawable id.", e);
            return 0;
        }
    }
	/**
	 * Any exception while decoding is swallowed, and the method then returns null.
	 */
	public static Bitmap getDrawableBitmap(Resources resources, int resId) {
        Bitmap bitmap=null;
        try {
            bitmap = BitmapFactory.decodeResource(resources, resId);

        }catch (Exception ex){

        }
        return bitmap;
    }
}
