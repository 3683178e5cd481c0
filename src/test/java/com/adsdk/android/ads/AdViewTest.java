/*
 * Robolectric tests for AdView in a FrameLayout of a plain Activity: the default banner, refreshes
 * switching through the ads AdHttpClient serves, refusal of a picture ad without its picture,
 * rescheduling of the refresh Timer on interval or size changes and on detach, and the list a
 * touch opens. host() resets the static AdSettings and builds a new activity and banner before
 * each test. Work on timer threads is awaited while the main looper runs what those threads post.
 */
package com.adsdk.android.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents.Insert;
import android.provider.ContactsContract.RawContacts;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adsdk.android.ads.data.AdData;
import com.adsdk.android.ads.data.AdSettings;
import com.adsdk.android.ads.net.AdHttpClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest
{
    /**
     * What shown() gives for the banner with no ad: one visible text child, followed by the ';'
     * that shown() adds after each view.
     */
    static final String DEFAULT = "欢迎订购《样例》广告 www.adnetwork.example;";
    Activity activity;
    FrameLayout root;
    AdView adView;

    @Before
    public void host()
    {
        // AdSettings fields are static, and updateInterval writes the ad's interval here, so
        // without this reset a value from an earlier test would carry over.
        AdSettings.refreshInterval = 0;
        AdSettings.sessionId = "";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        adView = new AdView(activity, 0xff000000, 0xffffffff, 0xff);
        root.addView(adView, 0, 0); // 0x0: no onSizeChanged, so no refresh timer of its own
        activity.setContentView(root);
        root.dispatchWindowVisibilityChanged(View.VISIBLE); // Robolectric never shows the window
    }

    @After
    public void busy()
    {
        adView.loading = true; // a timer left by a reschedule finds the banner busy
    }

    @Test
    public void defaultBannerShowsTheSampleText()
    {
        assertEquals(DEFAULT, shown());
    }

    @Test
    public void refreshShowsTextImageGifAndWebAdsInTurn()
    {
        // One expected shown() string per fetch, in the order AdHttpClient serves its ads.
        String[] expected = {"雪地精灵 冬季特惠 点此了解;", "ImageView;image ad;", "GifView;GIF ad;", "WebView;"};
        for (String e : expected)
        {
            new AdRefreshTimerTask(adView).run(); // fetches as the timer does and posts the switch
            // The switch is posted to the main looper; without idle() shown() would still see the
            // previous content.
            idle();
            assertEquals(e, shown());
        }
    }

    @Test
    public void pictureAdWithoutItsPictureIsRefused()
    {
        // Only a description is set, with no imageUrl or stream, so neither picture type may
        // replace the default.
        for (int type : new int[] {1, 2})
        {
            adView.adData = new AdData();
            adView.adData.contentType = type;
            adView.adData.description = "no picture";
            // Run directly on this thread, so its effect is checked at once without idle().
            new AdRefreshTask(new AdRefreshTimerTask(adView)).run();
            assertSame(adView.defaultContent, adView.currentContent);
            assertEquals(DEFAULT, shown());
        }
    }

    @Test
    public void changedIntervalReschedulesTheTimer() throws Exception
    {
        // The test makes its own Timer and task at a 45 s period, so it can check that
        // updateInterval replaces both.
        Timer oldTimer = adView.timer = new Timer();
        TimerTask oldTask = adView.refreshTask = new AdRefreshTimerTask(adView);
        oldTimer.scheduleAtFixedRate(oldTask, 45000, 45000);
        // Each test here that expects a refresh to be scheduled clears firstLoad first.
        adView.firstLoad = false;
        adView.adData = new AdData();
        adView.adData.refreshInterval = 20;
        adView.updateInterval();
        assertEquals(20, AdSettings.refreshInterval);
        // The reschedule happens on another thread, and scheduledExecutionTime stays 0 until a
        // task has been scheduled, so this waits for a new, scheduled task.
        assertTrue(await(() -> adView.refreshTask != oldTask && adView.refreshTask.scheduledExecutionTime() != 0));
        assertNotSame(oldTimer, adView.timer);
        assertFalse(oldTask.cancel()); // cancelled by the reschedule
        adView.timer.cancel();
    }

    @Test
    public void sizeAndIntervalChangesAtOnceLeaveOneScheduledTimer() throws Exception
    {
        adView.firstLoad = false;
        // The await below waits until no thread has an AdScheduleTask frame on its stack, so all
        // scheduling these hundred calls started has ended; one task must then be scheduled.
        for (int i = 0; i < 50; i++)
        {
            adView.scheduleRefresh(0); // as onSizeChanged does
            adView.scheduleRefresh(20000); // as updateInterval does
        }
        assertTrue(await(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
            .anyMatch(frame -> frame.getClassName().equals(AdScheduleTask.class.getName())))));
        assertTrue(adView.refreshTask.scheduledExecutionTime() != 0);
        adView.timer.cancel();
    }

    @Test
    public void detachStopsTheRefreshTimerAndReattachStartsItAgain() throws Exception
    {
        adView.firstLoad = false;
        adView.scheduleRefresh(20000);
        assertTrue(await(() -> adView.refreshTask != null && adView.refreshTask.scheduledExecutionTime() != 0));
        Timer timer = adView.timer;
        root.removeView(adView);
        // Detaching cancels the banner's Timer, and scheduling on a cancelled Timer throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new AdRefreshTimerTask(adView), 1000)); // cancelled
        root.addView(adView, 0, 0);
        // A cancelled Timer cannot be reused, so reattaching must create another one and schedule
        // a task on it.
        assertTrue(await(() -> adView.timer != timer && adView.refreshTask.scheduledExecutionTime() != 0));
        adView.timer.cancel();
    }

    @Test
    public void touchOpensTheListWithTheOptionsTheAdAllows()
    {
        // fullAd has data for all five options of 0x1f. The null item, shown as banner, appears
        // only in the cases with imageUrl set, and it comes before the header, the options and the
        // return item.
        assertEquals(Arrays.asList("banner", "冬季特惠", "客服电话", "客服网站", "记住我们", "客服语音", "客服短信", "返回"),
            openList(fullAd()));
        AdData phoneAndSms = new AdData();
        // 0x1f allows every option, yet only those whose data is set appear: the phone number and
        // the SMS text.
        phoneAndSms.options = 0x1f;
        phoneAndSms.phone = "10086";
        phoneAndSms.smsText = "DY";
        assertEquals(Arrays.asList("客服电话", "客服短信", "返回"), openList(phoneAndSms));
        AdData headerOnly = new AdData();
        headerOnly.headerText = "冬季特惠";
        assertEquals(Arrays.asList("冬季特惠", "返回"), openList(headerOnly));
        // The one allowed option has no data, so nothing is listed, no list opens, and the
        // activity keeps root with the default banner.
        AdData noWebsite = new AdData();
        noWebsite.options = 4;
        assertEquals(Arrays.asList(), openList(noWebsite));
        assertSame(root, content());
        assertEquals(DEFAULT, shown());
    }

    @Test
    public void optionsStartTheirActionsAndTheirFlagsAreReported() throws Exception
    {
        adView.firstLoad = false;
        openList(fullAd());
        assertNull(click(1)); // the header
        assertIntent(Intent.ACTION_DIAL, "tel:10086", click(2));
        assertIntent(Intent.ACTION_VIEW, "http://www.adnetwork.example/snow", click(3));
        Intent contact = click(4);
        assertIntent(Insert.ACTION, null, contact);
        assertEquals(RawContacts.CONTENT_TYPE, contact.getType());
        assertEquals("10086", contact.getStringExtra(Insert.PHONE));
        ContentValues row = contact.<ContentValues>getParcelableArrayListExtra(Insert.DATA).get(0);
        assertEquals(Website.CONTENT_ITEM_TYPE, row.getAsString(Data.MIMETYPE));
        assertEquals("http://www.adnetwork.example/bookmark", row.getAsString(Website.URL));
        assertIntent(Intent.ACTION_CALL, "tel:12580", click(5));
        Intent sms = click(6);
        assertIntent(Intent.ACTION_SENDTO, "smsto:10658000", sms);
        assertEquals("DY", sms.getStringExtra("sms_body"));

        back();
        new AdRefreshTimerTask(adView).run(); // the next refresh reports the list's flags
        idle();
        // The report is sent from another thread and logged by AdHttpClient as event plus its
        // type; 31 is 0x1f, one bit for each of the five options clicked above.
        assertTrue(await(() -> ShadowLog.getLogsForTag("AdHttpClient").stream().anyMatch(l -> l.msg.equals("event 31"))));
    }

    @Test
    public void returnAndBackRestoreTheBanner() throws Exception
    {
        openList(fullAd());
        ListView list = adView.contentList;
        click(list.getCount() - 1); // 返回: DismissTask posts the dismissal from its own thread
        assertTrue(await(() -> content() == root));
        assertRestored();
        adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertSame(list, content()); // a later touch opens the same list again
        back();
        assertRestored();
    }

    private void assertRestored()
    {
        assertSame(root, content());
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(DEFAULT, shown());
    }

    /**
     * Every field the five options need is set, with imageUrl naming ad.png beside AdHttpClient,
     * so the list shows all rows.
     */
    private static AdData fullAd()
    {
        AdData data = new AdData();
        data.headerText = "冬季特惠";
        data.imageUrl = AdHttpClient.class.getResource("ad.png").toString();
        data.options = 0x1f;
        data.phone = "10086";
        data.websiteUrl = "http://www.adnetwork.example/snow";
        data.bookmarkUrl = "http://www.adnetwork.example/bookmark";
        data.voiceNumber = "12580";
        data.smsText = "DY";
        data.smsNumber = "10658000";
        return data;
    }

    /** Touches a fresh banner showing data; the items of the list it opens. */
    private List<String> openList(AdData data)
    {
        // A second call in one test starts over with host(), because the list the first call
        // opened still covers the content.
        if (adView.contentList != null) host();
        adView.adData = data;
        adView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        List<String> items = new ArrayList<>();
        if (adView.contentList == null) return items;
        assertSame(adView.contentList, content());
        for (int i = 0; i < adView.contentList.getCount(); i++)
        {
            Object item = adView.contentList.getItemAtPosition(i);
            items.add(item == null ? "banner" : item.toString());
        }
        return items;
    }

    private Intent click(int position)
    {
        ListView list = adView.contentList;
        // performItemClick is given a view built by the adapter; the shadow then yields the Intent
        // the click started, or null when it started none.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertIntent(String action, String data, Intent intent)
    {
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }

    private void back()
    {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private View content()
    {
        // The activity content's first child: root while the banner shows, and the list while it
        // is open.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The banner's visible views: texts, other views by class. */
    private String shown()
    {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < adView.getChildCount(); i++)
        {
            View v = adView.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE)
                s.append(v instanceof TextView ? ((TextView) v).getText() : v.getClass().getSimpleName()).append(';');
        }
        return s.toString();
    }

    private static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to 10 s) for work on other threads, running what they post. */
    private static boolean await(BooleanSupplier done) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end)
        {
            Thread.sleep(10);
            idle();
        }
        // Checked once more after the loop, so false means the condition still failed after 10 s.
        return done.getAsBoolean();
    }
}
