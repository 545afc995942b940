/*
 * Robolectric tests drive the help screen, its contact channels and the e-Form reached from the
 * main menu. They check which activity, intent or URL each tap produces. Every test reuses
 * ProfileTest's setup, starts a screen with ProfileTest.start, clicks a list row and follows the
 * next started activity through AppDriver. The contact helper gives both channel tests the same
 * path from the help screen to a channel screen.
 */
package com.elrador.onlinebris;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrador.onlinebris.activity.EFormActivity;
import com.elrador.onlinebris.activity.MainActivity;
import com.elrador.onlinebris.views.help.HelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.elrador.onlinebris.ProfileTest.alert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Help: the FAQ, contacting the bank, the e-Form. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Before
    public void setUp() throws Exception {
        // A new ProfileTest is built only to run its setUp, so these tests start from the same
        // prepared state as the profile tests.
        new ProfileTest().setUp();
    }

    @Test
    public void readsAnAnswer() {
        HelpActivity help = ProfileTest.start(HelpActivity.class);
        RecyclerView faq = help.findViewById(R.id.rv_faq);
        // The FAQ list fills asynchronously, so the test polls until an adapter is set and four
        // rows are laid out; tapping child 1 before then would hit a missing row.
        assertTrue(AppDriver.waitFor(() -> faq.getAdapter() != null && faq.getChildCount() == 4));
        faq.getChildAt(1).performClick();
        // This wait is not asserted; if the answer never appears, the text lookups below fail
        // instead.
        AppDriver.waitFor(() -> help.findViewById(R.id.tv_answer) != null);
        assertEquals("Bagaimana cara mengganti PIN aplikasi?", ((TextView) help.findViewById(R.id.tv_ask)).getText().toString());
        assertTrue(((TextView) help.findViewById(R.id.tv_answer)).getText().toString().startsWith("Buka menu Pengaturan"));
    }

    /**
     * Clicks channel `row`, passing it as both position and id, and returns the activity started
     * within two seconds.
     */
    private static Activity contact(int row) {
        HelpActivity help = ProfileTest.start(HelpActivity.class);
        ListView channels = help.findViewById(R.id.lv_contact);
        channels.performItemClick(channels.getChildAt(row), row, row);
        return AppDriver.followStarted(2_000);
    }

    @Test
    public void callsTheCallCentre() {
        Activity screen = contact(5);
        // The chosen row reaches the next screen as the "posisi" extra; the default of -1 would
        // show the extra is missing.
        assertEquals(5, screen.getIntent().getIntExtra("posisi", -1));
        // The dial intent is taken from the application's queue of started activities, not from
        // the channel screen.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:5550100", call.getDataString());
    }

    @Test
    public void opensTheWebsiteInItsWebView() {
        Activity screen = contact(0);
        assertEquals("http://www.bank.example/", shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void opensTheEFormAndAsksBeforeClosing() {
        MainActivity main = ProfileTest.start(MainActivity.class);
        RecyclerView menu = main.findViewById(R.id.rv_menu_content);
        menu.getChildAt(6).performClick();
        Activity form = AppDriver.followStarted(2_000);
        assertTrue(form instanceof EFormActivity);
        assertEquals("https://forms.example", shadowOf((WebView) form.findViewById(R.id.web_view_ibank)).getLastLoadedUrl());
        // Back does not close the form at once: it first raises an exit alert, and only its
        // positive button makes the form finish.
        form.onBackPressed();
        alert("Keluar").getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppDriver.waitFor(form::isFinishing));
    }
}
