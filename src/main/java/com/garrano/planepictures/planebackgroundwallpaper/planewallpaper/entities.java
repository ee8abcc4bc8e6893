package com.garrano.planepictures.planebackgroundwallpaper.planewallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The confirmation screen after a wallpaper is set or downloaded: shows the "glory" message.
 */
public class entities extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getSharedPreferences("headphone", MODE_PRIVATE).getString("glory", ""));
		setContentView(text);
	}
}
