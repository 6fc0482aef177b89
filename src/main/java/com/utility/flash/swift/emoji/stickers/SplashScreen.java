package com.utility.flash.swift.emoji.stickers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity {
	private static int delayMillis=3000;

	InterstitialAd interstitial;
	private final Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_splashscreen);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_intrestial));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// Runs 3000 ms after creation, whether or not the ad request has finished, unless the
		// screen is destroyed first.
		handler.postDelayed(new Runnable() 
		{
			@Override
			public void run() 
			{
				if (interstitial.isLoaded())
				{
					interstitial.show();
				}
				else
				{
					Intent intent = new Intent(SplashScreen.this, Activity_MainTab.class);
					startActivity(intent);
					finish();
				}
				// Attached only after the branch above has run. Its onAdClosed opens Activity_MainTab
				// and finishes this screen, the same steps as the else branch.
				interstitial.setAdListener(new AdListener()
				{
					@Override
					public void onAdClosed()
					{
						Intent intent = new Intent(SplashScreen.this, Activity_MainTab.class);
						startActivity(intent);
						finish();
					}
				});

			}
		}, delayMillis);

	}

	@Override
	protected void onDestroy()
	{
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
