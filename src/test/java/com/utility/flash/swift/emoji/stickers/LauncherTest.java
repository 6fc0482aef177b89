/*
 * Robolectric tests of the launcher screens: the splash timing, the main screen's tabs and launch
 * counting through AppPrefs, the rate prompt, the menu intents, and back leading to Exit_Screen,
 * which closes itself. Each test first clears the app singletons, so launch counts start over.
 * launchAsNumber raises the stored count so that a single launch of the main screen lands on the
 * wanted number, then returns whatever dialog was shown last.
 */
package com.utility.flash.swift.emoji.stickers;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Both the rate actions and the shared text must point to this store page.
     */
    private static final Uri STORE_PAGE =
            Uri.parse("https://play.google.com/store/apps/details?id=com.example.app");

    @Before
    public void freshSingletons() throws Exception {
        KeyboardTest.resetSingletons();
    }

    private AppPrefs appPrefs() {
        return AppPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    private Activity_MainTab launchMain() {
        return Robolectric.buildActivity(Activity_MainTab.class).setup().get();
    }

    /** Launches the main screen as its launch number {@code count}; shows the prompt if due. */
    private AlertDialog launchAsNumber(int count) {
        // Brings the count to count - 1, because each launch adds one (1 after the first launch, 2
        // after the second). launchAsNumber(3) raises it to 2, and the launch makes it 3.
        while (appPrefs().getLaunchCount() < count - 1) {
            appPrefs().incrementLaunchCount();
        }
        launchMain();
        // getLatestDialog is null when no dialog has been shown, which is what the "no prompt"
        // tests rely on.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashShowsItsLayoutThenOpensMainScreenAfterThreeSeconds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals("Emoji Keyboard", ((TextView) content.getChildAt(0)).getText().toString());
        // Nothing starts after 2 s, and the main screen starts after one more second, so the
        // splash delay lies between 2 and 3 s.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity_MainTab.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash left with back and destroyed before its delay ends must start nothing
        // when the time passes.
        ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void mainScreenShowsToolbarBannerAndTabsAndCountsLaunches() {
        Activity_MainTab main = launchMain();
        assertTrue(main.getSupportActionBar() != null);
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Setting", tabs.getTabAt(0).getText().toString());
        assertEquals("Themes", tabs.getTabAt(1).getText().toString());
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(pager.findViewById(R.id.enableButt).getHeight() > 0);
        assertEquals(1, appPrefs().getLaunchCount());
        launchMain();
        assertEquals(2, appPrefs().getLaunchCount());
    }

    @Test
    public void ratePromptOnThirdLaunchOpensStoreAndStopsForGood() {
        AlertDialog prompt = launchAsNumber(3);
        assertTrue(prompt.isShowing());
        assertEquals("Rate this app", ((TextView) prompt.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("If you enjoy this keyboard, please take a moment to rate it.",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getData());
        assertFalse(appPrefs().shouldShowRate());

        // Resetting the count and the dialog record means a prompt after this point would have to
        // be new; once rated, a third launch shows none.
        appPrefs().resetLaunchCount();
        ShadowDialog.reset();
        assertNull(launchAsNumber(3));
    }

    @Test
    public void ratePromptOnlyOnLaunchThree() {
        // After the first call the count is already 2, so the second call only raises it to 3 and
        // the launch is number 4.
        assertNull(launchAsNumber(2));
        assertNull(launchAsNumber(4));
    }

    @Test
    public void laterClosesThePromptAndResetsTheCount() {
        AlertDialog prompt = launchAsNumber(3);
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());
        // "Later" sets the count back to 0 but leaves shouldShowRate true, so the prompt is due
        // again on a later third launch.
        assertEquals(0, appPrefs().getLaunchCount());
        assertTrue(appPrefs().shouldShowRate());
    }

    @Test
    public void menuOpensSettingsShareAndStore() {
        Activity_MainTab main = launchMain();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(ImePreferences.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("New Smart Keyboard", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE.toString()));

        shadowOf(main).clickMenuItem(R.id.action_rate);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE_PAGE, rate.getData());
    }

    @Test
    public void backFinishesMainScreenAndOpensExitScreen() {
        Activity_MainTab main = launchMain();
        main.onBackPressed();
        assertTrue(main.isFinishing());
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(Exit_Screen.class.getName(), exit.getComponent().getClassName());

        Exit_Screen screen = Robolectric.buildActivity(Exit_Screen.class, exit).setup().get();
        assertFalse(screen.isFinishing());
        // Two seconds of looper time match Exit_Screen's delay and are enough for it to finish.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
    }
}
