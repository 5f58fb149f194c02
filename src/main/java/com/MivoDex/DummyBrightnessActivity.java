package com.MivoDex;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/** Puts the brightness that JsInterface.changeScreenLevel passes on its window, so it shows at once. */
public class DummyBrightnessActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = getIntent().getFloatExtra("brightness value",
                WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        getWindow().setAttributes(lp);
        finish();
    }
}
