package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The delay screen before an ad: shows "nautical" and, after "tucson" ms, finishes with
 * RESULT_OK so that the caller shows the loaded ad. Leaving it earlier gives no OK.
 */
public class computed extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("nautical"));
		setContentView(text);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					setResult(RESULT_OK);
					finish();
				}
			}
		}, getIntent().getLongExtra("tucson", 0));
	}
}
