/*
 * Hosts a two-tab screen with a settings page and a theme picker, a banner ad, an options menu and
 * a rate-the-app prompt. onCreate counts the launch in AppPrefs before asking showRatePromptIfDue,
 * then wires the ad, toolbar, pager and tabs. The ad view follows the activity's lifecycle: it is
 * loaded in onCreate, then paused, resumed and destroyed in the matching callbacks. Pressing back
 * starts an exit screen after the activity's own back handling.
 */
package com.utility.flash.swift.emoji.stickers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class Activity_MainTab extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AdView adView;

    /**
     * Both buttons write to AppPrefs. Rate now opens the store page and turns the prompt off,
     * while Later resets the launch count so showRatePromptIfDue can fire again once the count
     * climbs back to 3.
     */
    private AlertDialog buildRateDialog(String title, String message)
    {
        return new AlertDialog.Builder(this).setPositiveButton(getString(R.string.rate_now), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                Activity_MainTab.openStorePage(Activity_MainTab.this);
                AppPrefs.getInstance(Activity_MainTab.this.getApplicationContext()).setShouldShowRate(false);
            }
        }).setNegativeButton(getString(R.string.rate_later), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                AppPrefs.getInstance(Activity_MainTab.this.getApplicationContext()).resetLaunchCount();
            }
        }).setMessage(message).setTitle(title).create();
    }

    /**
     * Static and given a Context, so any caller can send the user to the store listing as a VIEW
     * intent on a web link.
     */
    public static void openStorePage(Context context)
    {
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")));
    }

    private void setupViewPager(ViewPager pager)
    {
        // The order of the addFragment calls sets the tab order: Setting is position 0 and Themes
        // is position 1.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new KeyboardSettingsFragment(), "Setting");
        adapter.addFragment(new ThemePickerFragment(), "Themes");
        pager.setAdapter(adapter);
    }

    private void showRatePromptIfDue()
    {
        boolean shouldShow = AppPrefs.getInstance(getApplicationContext()).shouldShowRate();
        int launchCount = AppPrefs.getInstance(getApplicationContext()).getLaunchCount();
        // The test is equality, not at-least, so with the flag on, counts 1 and 2 pass silently, 3
        // shows the dialog, and 4 or more do not.
        if ((shouldShow) && (launchCount == 3)) {
            buildRateDialog(getString(R.string.rate_title), getString(R.string.rate_message)).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), Exit_Screen.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // Incremented before the check, so showRatePromptIfDue sees a count that includes this
        // launch.
        AppPrefs.getInstance(getApplicationContext()).incrementLaunchCount();
        showRatePromptIfDue();
        this.adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        this.adView.loadAd(adRequest);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here, and the up arrow is hidden.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.viewPager = findViewById(R.id.viewpager);
        setupViewPager(this.viewPager);
        this.tabLayout = findViewById(R.id.tabs);
        // Runs after setupViewPager so the tabs are built from the adapter's page titles.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        // adView is only assigned partway through onCreate, so it is checked before use here and
        // in onPause and onResume.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Starts as true so each recognised item reports the click as handled; only unknown items
        // defer to the superclass result.
        boolean handled = true;
        int itemId = item.getItemId();
        if (itemId == R.id.action_settings) {
            startActivity(new Intent(this, ImePreferences.class));
        } else if (itemId == R.id.action_share) {
            // Any exception from building or starting the share chooser is caught and ignored, so
            // the tap then does nothing.
            try
            {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.SUBJECT", "New Smart Keyboard");
                shareIntent.putExtra("android.intent.extra.TEXT", "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.example.app");
                startActivity(Intent.createChooser(shareIntent, "choose one"));
            }
            catch (Exception e)
            {
            }
        } else if (itemId == R.id.action_rate) {
            // Opens the same store link as openStorePage, but unlike the dialog's Rate now it
            // leaves the shouldShowRate flag unchanged.
            Intent viewIntent = new Intent("android.intent.action.VIEW");
            viewIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
            startActivity(viewIntent);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onPause()
    {
        if (this.adView != null) {
            this.adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // The order mirrors onPause: here the activity resumes before the ad, while on pause the
        // ad stops before the activity.
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }


    /**
     * Keeps two parallel lists. addFragment appends to both, so index i holds a fragment and its
     * tab title. getItem returns the fragment, getCount the count and getPageTitle the title. A
     * position outside 0..count-1 throws IndexOutOfBoundsException.
     */
    class TabPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for a
         * position yet, so these instances are created once up front and handed out from the list.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position)
        {
            return this.fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title)
        {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getCount()
        {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return this.titles.get(position);
        }
    }
}
