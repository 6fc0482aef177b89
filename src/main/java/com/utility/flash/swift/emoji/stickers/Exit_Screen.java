/*
 * Shows the exit_screen layout, then finishes itself after delayMillis (2000 ms), using a Handler
 * on the thread running onCreate, which is the main thread.
 */
package com.utility.flash.swift.emoji.stickers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class Exit_Screen extends Activity {
	private static int delayMillis=2000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_screen);
		// Shows a short goodbye, then closes itself.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				finish();
			}
		}, delayMillis);
	}
}
