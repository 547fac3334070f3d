/*
 * Checks the static AppActivity helpers the native side calls for device services: clipboard text,
 * opening URLs, sharing a file, the external storage path and install referrer handling. A fresh
 * activity is launched before each test and its queued started activities are cleared. Because of
 * that, nextStarted returns only intents started by the test itself.
 */
package net.torbetec.toybox;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceBridgeTest {
    private AppActivity activity;

    @Before
    public void launch() {
        activity = Launch.app();
        // The launch's sign-in screen is not what these tests look at.
        shadowOf(activity).clearNextStartedActivities();
    }

    private Intent nextStarted() {
        // Removes and returns the oldest started intent, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void clipboardKeepsText() {
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", AppActivity.getClipboardText());
        AppActivity.setClipboardText("code-123");
        assertEquals("code-123", AppActivity.getClipboardText());
        // A clip that holds a URI has no text.
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("shot", Uri.parse("content://com.kr.danmemo.fileprovider/shot.png")));
        assertEquals("", AppActivity.getClipboardText());
    }

    @Test
    public void urlsOpenOnlyInBrowsableActivities() {
        assertTrue(AppActivity.openUrl("https://example.com/news"));
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/news"), intent.getData());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        // No component is set, so any activity that handles the view action with the browsable
        // category can take it.
        assertNull(intent.getComponent());

        assertTrue(AppActivity.openUrlScheme("game://open?q=", "a b&c"));
        // The argument is form-encoded before it is appended to the scheme prefix: the space
        // becomes + and & becomes %26.
        assertEquals(Uri.parse("game://open?q=a+b%26c"), nextStarted().getData());

        // An intent: URL is refused with false, and nothing is started.
        assertFalse(AppActivity.openUrl("intent:#Intent;action=x"));
        assertNull(nextStarted());
    }

    @Test
    public void sendIntentSharesTheFileThroughTheFileProvider() throws Exception {
        File shot = new File(activity.getFilesDir(), "shot.png");
        Files.write(shot.toPath(), new byte[] {1});
        AppActivity.sendIntent("look", shot.getPath());
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("look", send.getStringExtra(Intent.EXTRA_TEXT));
        // The file path is turned into a content URI from the app's file provider rather than a
        // file URI.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.kr.danmemo.fileprovider", stream.getAuthority());
        assertEquals("image/png", send.getType());
        // The same URI is also set as the intent data.
        assertEquals(stream, send.getData());
    }

    @Test
    public void externalStoragePath() {
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), AppActivity.getExternalStorageDirectoryPath());
    }

    @Test
    public void installReferrerReachesAdjust() {
        // The referrer broadcast goes to the app's own receiver on the main looper, so the looper
        // is idled before the preference is read.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(activity.getPackageName()).putExtra("referrer", "utm_source=ads"));
        Launch.idle();
        // The referrer ends up stored in the adjust preferences.
        assertEquals("utm_source=ads",
                activity.getSharedPreferences("adjust", Context.MODE_PRIVATE).getString("referrer", null));

        // Adjust's failures stay inside the receiver.
        new MultipleInstallReceiver().onReceive(null, new Intent());
    }
}
