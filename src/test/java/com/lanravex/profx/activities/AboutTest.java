/*
 * Robolectric tests of the About list and of the plain screens. pageLoadedFor clicks a row, builds
 * WebViewActivity from the intent the click started, and reads the URL its WebView loaded. The
 * main test first records the email and store intents, then turns on activity checking so that
 * neither intent resolves and the screen shows toasts instead. It ends by checking that up
 * navigation finishes the screen.
 */
package com.lanravex.profx.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.lanravex.profx.R;
import com.lanravex.profx.menu.MyRidesActivity;
import com.lanravex.profx.menu.ShareRefCodeActivity;
import com.lanravex.profx.menu.SupportActivity;
import com.lanravex.profx.menu.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private String pageLoadedFor(AboutActivity about, int row) {
        ((ListView) about.findViewById(R.id.lvAboutUs)).performItemClick(null, row, row);
        // getNextStartedActivity consumes the intent, so each call sees only the latest click.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        // WebViewActivity sets its WebView as the content view, so the WebView is the first child
        // of android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void rowsOpenPagesEmailAndStore() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("http://www.site.example/privacy-policy", pageLoadedFor(about, 1));
        assertEquals("http://www.site.example/", pageLoadedFor(about, 5));

        ListView rows = about.findViewById(R.id.lvAboutUs);
        rows.performItemClick(null, 6, 6);
        assertEquals("market://details?id=com.example.app", shadowOf(about).getNextStartedActivity().getDataString());
        rows.performItemClick(null, 4, 4);
        // The started intent wraps the mailto intent in EXTRA_INTENT, so the address is read from
        // the inner intent.
        Intent email = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:support@mail.example", email.getDataString());
        // From here on no activity resolves the intents, so the same rows fall back to toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rows.performItemClick(null, 4, 4);
        assertEquals("No email clients installed.", ShadowToast.getTextOfLatestToast());
        rows.performItemClick(null, 6, 6);
        assertEquals("No app store installed.", ShadowToast.getTextOfLatestToast());

        assertTrue(about.onSupportNavigateUp());
        assertTrue(about.isFinishing());
    }

    @Test
    public void plainScreensShowTheirTitles() {
        // screens and titles are paired by index, so both arrays must keep the same order and
        // length.
        Class<?>[] screens = {BookRideActivity.class, TrackRideActivity.class, MyRidesActivity.class, ShareRefCodeActivity.class, SupportActivity.class};
        String[] titles = {"Book ride", "Track ride", "My rides", "Share", "Support"};
        for (int i = 0; i < screens.length; i++) {
            // asSubclass gives buildActivity the activity class type it requires.
            AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity(screens[i].asSubclass(AppCompatActivity.class)).setup().get();
            assertEquals(titles[i], screen.getSupportActionBar().getTitle().toString());
        }
    }
}
