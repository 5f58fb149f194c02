package com.MivoDex;

import android.app.Activity;

/** Base class of MainActivity. */
public class myTrackedActivity extends Activity {
}
