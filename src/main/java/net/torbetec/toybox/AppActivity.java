/*
 * Hosts the Cocos2d-x GL view and wires the game to Android services: App Center crash and
 * analytics reporting with native minidumps, SocialKit, Pushwoosh, gamelib payment and keyword
 * filtering, Google Play Games sign-in and achievements, the clipboard, sharing, URL launching and
 * AlarmManager local notifications. onCreate stores the activity, the clipboard manager and the
 * Games client in static fields, and the static entry points use them, so onCreate must have run
 * first. Sign-in runs from onStart through onConnectionFailed, resolveConnectionFailure and
 * onActivityResult, and a persisted flag controls whether onStart connects again. Notifications
 * are PendingIntent broadcasts to two receiver classes, keyed by an identifier that is also used
 * to cancel them.
 */
package net.torbetec.toybox;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.ironsource.mediationsdk.IronSource;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.AbstractCrashesListener;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.model.ErrorReport;
import com.microsoft.appcenter.utils.async.AppCenterConsumer;
import com.pushwoosh.Pushwoosh;
import com.pushwoosh.inapp.PushwooshInApp;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import net.gree.cagex.AutoloadSdkActivity;
import net.gree.cagex.sdk.config.GamelibPaymentSdkConfig;
import net.gree.cagex.sdk.config.HockeyAppSdkConfig;
import net.gree.gamelib.moderation.KeywordFilter;
import net.gree.gamelib.payment.Payment;
import net.gree.gamelib.socialkit.SocialKit;
import net.torbetec.cocos2dx.network.HeaderUtil;
import net.torbetec.cocos2dx.network.Reachability;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Implements both Games client callback interfaces so that the client built in onCreate reports
 * onConnected, onConnectionSuspended and onConnectionFailed back to this activity.
 */
public class AppActivity extends AutoloadSdkActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * GPG_DATA names the private preferences file and GPG_AUTO_SIGN_IN_KEY holds the auto-connect
     * flag, so a sign-out or a refused sign-in still applies on the next launch.
     */
    private static final String GPG_DATA = "GpgData";
    private static final String GPG_AUTO_SIGN_IN_KEY = "AutoStartSignInFlow";
    /**
     * Passed to startResolutionForResult and the error dialogs, then matched in onActivityResult
     * to finish the sign-in flow.
     */
    private static final int RC_SIGN_IN = 9002;
    /**
     * Matched in onActivityResult so that a reconnect-required result from the achievements screen
     * signs the user out.
     */
    private static final int RC_ACHIEVEMENTS = 5001;

    private static final String TAG = AppActivity.class.getSimpleName();

    /**
     * Set in onCreate. Every static method that starts activities, reads preferences or schedules
     * alarms dereferences it without a null check.
     */
    private static AppActivity sActivity = null;
    /**
     * Stays null until the end of onCreate. While it is null, setClipboardText does nothing and
     * getClipboardText returns "".
     */
    private static ClipboardManager sClipboard = null;
    private String mUserAgent = null;
    /**
     * Built in onCreate. isSignedIn checks it for null, but openAchievementUI, unlockAchievement,
     * signIn and signOut dereference it directly.
     */
    private static GoogleApiClient sGoogleApiClient = null;
    /**
     * True while a resolution screen started by resolveConnectionFailure is open, so that
     * onConnectionFailed ignores repeated failures. The RC_SIGN_IN result clears it.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * Starts true and is replaced in onCreate by the persisted value. onStart connects only while
     * it is true.
     */
    private static boolean sAutoStartSignInFlow = true;

    /**
     * Scales a length from a 1138-unit-wide design to the display width. Example: dw 2276 and size
     * 100 give 100 * 2276 / 1138 = 200. size * dw is multiplied as int before the division.
     */
    private int fromGLSize(int size) {
        WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int dw = display.getWidth();
        return (int)(size * dw / 1138.0);
    }

    /**
     * Returns the height of each bar above and below a 1136x640 area scaled to the display width.
     * Example: dw 1136 and dh 800 give newHeight 640 and a bar of (800 - 640) / 2 = 80.
     */
    private int getLetterBoxHeight() {
        // スクリーンサイズの取得
        WindowManager windowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int dw = display.getWidth();
        int dh = display.getHeight();

        // Integer arithmetic, so the scaled height and the halved remainder are both truncated.
        int newHeight = dw * 640 / 1136;
        return (dh - newHeight) / 2;
    }

    // OpenGL resource
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 8-bit red, green, blue and alpha, a 24-bit depth buffer and an 8-bit stencil
        // buffer.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 24, 8);
        return glSurfaceView;
    }

    /**
     * Implemented in the native library through JNI. It is called once from onCreate before the
     * WebView and network helpers are set up.
     */
    private native void initCricket();

    /**
     * Its text becomes the crash_extra_info.txt attachment of each crash report.
     */
    private native String getCrashExtraInfo();

    /**
     * Called only after a crash report has been sent successfully, so the extra info is kept for a
     * later report if sending fails.
     */
    private native void clearCrashExtraInfo();

    /**
     * Receives the App Center minidump directory so that native crashes are written where Crashes
     * will collect them.
     */
    private native void setUpBreakpad(String dumpDirPath);

    public static native void setupNativeCrashesListener(String dumpDirPath);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys change the music stream instead of the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        SocialKit.initialize(this);
        SocialKit.addPlatform(1);
        SocialKit.addPlatform(3);
        sActivity = this;
        // The App Center secret and user id come from the HockeyApp config. An empty id skips App
        // Center, the minidump setup and the crash listener completely.
        String hockeyAppId = new HockeyAppSdkConfig().getAppId();
        String hockeyUserId = new HockeyAppSdkConfig().getUserId();

        if(!TextUtils.isEmpty(hockeyAppId)) {
            AppCenter.start(getApplication(), hockeyAppId, Analytics.class, Crashes.class);
            AppCenter.setUserId(hockeyUserId);

            // The directory arrives asynchronously, and setUpBreakpad runs only when it is not
            // null.
            Crashes.getMinidumpDirectory().thenAccept(new AppCenterConsumer<String>() {
                @Override
                public void accept(String directory) {
                    if (directory != null) {
                        setUpBreakpad(directory);
                    }
                }
            });

            // Attaches the native extra info to every report and clears it once the report is
            // sent.
            Crashes.setListener(new AbstractCrashesListener() {
                @Override
                public Iterable<ErrorAttachmentLog> getErrorAttachments(ErrorReport report) {
                    return Arrays.asList(ErrorAttachmentLog.attachmentWithText(getCrashExtraInfo(), "crash_extra_info.txt"));
                }

                @Override
                public void onSendingSucceeded(ErrorReport report) {
                    clearCrashExtraInfo();
                }
            });
        }

        // Hides the status bar for the game surface.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        initCricket();
        // The WebView is created only to read the default browser user agent into mUserAgent.
        WebView view = new WebView(this);
        mUserAgent = view.getSettings().getUserAgentString();

        Reachability.init(this);
        HeaderUtil.init(this);

        IronSourceBridge.setActivity(this);

        // Restores the persisted auto sign-in choice. It defaults to true when nothing has been
        // saved yet.
        sAutoStartSignInFlow = getSharedPreferences(
                GPG_DATA, Context.MODE_PRIVATE)
                .getBoolean(GPG_AUTO_SIGN_IN_KEY, true);

        // The client is only built here. onStart connects it, and results come back through this
        // activity's callbacks.
        sGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();

        // Pushwoosh の設定
        initializePushwoosh();

        // Passes the same user id used for App Center to Pushwoosh in-app, but only when it is not
        // empty.
        if (!TextUtils.isEmpty(hockeyUserId)) {
            PushwooshInApp.getInstance().setUserId(hockeyUserId);
        }

        this.initializeLocalNotification();

        // Reads the service through sActivity, which was already assigned earlier in onCreate.
        sClipboard = (ClipboardManager) sActivity.getSystemService(Context.CLIPBOARD_SERVICE);

        this.initializeGamelib();
    }

    /**
     * Collects the gamelib config values into a sorted map and passes the same app id, secret and
     * map to both Payment and KeywordFilter.
     */
    private void initializeGamelib() {
        GamelibPaymentSdkConfig config = new GamelibPaymentSdkConfig();
        java.util.TreeMap<String, String> map = new java.util.TreeMap<String, String>();
        map.put("serverUrlSuffix", config.getServiceUrlSuffix());
        map.put("isTestUser", config.getIsTestUser());
        map.put("storeType", config.getStoreType());
        map.put("serverUrl", config.getServerUrl());
        map.put("policy", config.getPolicy());
        Payment.initialize(this, config.getAppId(), config.getAppSecret(), map);
        KeywordFilter.initialize(this, config.getAppId(), config.getAppSecret(), map);
    }

    // Notification system
    private void initializeLocalNotification() {
        // Notification channels exist only from API 26. On older versions nothing is created here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel.
            NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

            NotificationChannel channel1 = new NotificationChannel("argo_channel_1", "Notification_1", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationChannel channel2 = new NotificationChannel("argo_channel_2", "Notification_2", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel1);
            manager.createNotificationChannel(channel2);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this intent instead of the
        // one that launched the activity.
        this.setIntent(intent);
    }

    public static void openAchievementUI() {
        // Does nothing while the client is not connected.
        if (!sGoogleApiClient.isConnected()) {
            return;
        }

        // The result comes back to onActivityResult with RC_ACHIEVEMENTS.
        sActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(sGoogleApiClient), RC_ACHIEVEMENTS);
    }

    public static void unlockAchievement(String achievementId) {
        if (!sGoogleApiClient.isConnected()) {
            return;
        }

        // Skipped silently when the client is not connected, so the unlock is not retried later.
        Games.Achievements.unlock(sGoogleApiClient, achievementId);
    }

    public static void setClipboardText(String text) {
        if (sClipboard != null) {
            ClipData clip = ClipData.newPlainText("LABEL_CLIP", text);
            sClipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Parses both intent: URIs and plain URIs. Adding BROWSABLE and clearing the component and
     * selector means the intent resolves only by its action, data and categories to activities
     * that accept browsable links, not to a component named in the URI.
     */
    private static Intent parseBrowsableUri(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }

    /**
     * Returns false and prints the stack trace when parsing fails or startActivity throws, for
     * example when no activity can handle the link.
     */
    public static boolean openUrl(String url) {
        try {
			Intent intent = parseBrowsableUri(url);
			sActivity.startActivity(intent);
			return true;
        } catch (Exception e) {
			e.printStackTrace();
			return false;
        }
    }

    public static boolean openUrlScheme(String url, String arg) {
        try {
			Intent intent = parseBrowsableUri(url+URLEncoder.encode(arg, "UTF-8"));
			sActivity.startActivity(intent);
			return true;
        } catch (Exception e) {
			e.printStackTrace();
			return false;
        }
    }

    public static void sendIntent(final String message,
                                  final String filePath) {
        // Runs on the UI thread, so this method returns before the share sheet opens.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                // The authority is the package name plus ".fileprovider". The file must be under a
                // path that provider shares, or getUriForFile throws inside the runnable.
                Uri uri = FileProvider.getUriForFile(sActivity.getApplicationContext(), sActivity.getApplicationContext().getPackageName() + ".fileprovider", file);

                if (uri != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The MIME type is taken from the content resolver for the provider URI.
                    intent.setDataAndType(uri, sActivity.getContentResolver().getType(uri));
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    sActivity.startActivity(Intent.createChooser(intent, "Share"));
                }
            }
        });
    }

    /**
     * Returns the root path of primary shared storage.
     */
    public static String getExternalStorageDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns "" when there is no clipboard, no clip or no text in it.
     */
    public static String getClipboardText() {
        if (sClipboard != null) {
            ClipData clip = sClipboard.getPrimaryClip();
            if (clip != null) {
                // Only the first item of the clip is read, and an item without text also yields
                // "".
                if (clip.getItemAt(0) != null && clip.getItemAt(0).getText() != null) {
                    return clip.getItemAt(0).getText().toString();
                }
            }
        }
        return "";
    }

    public static GoogleApiClient getGoogleApiClient() {
        return sGoogleApiClient;
    }

    private void initializePushwoosh() {
        // Pushwoosh
        Pushwoosh.getInstance().registerForPushNotifications();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume event to the reachability monitor and IronSource. onPause forwards
        // the matching pause event.
        Reachability.onResume();
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Reachability.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects only while the persisted flag allows it. A failure goes to onConnectionFailed.
        if (sAutoStartSignInFlow) {
            // 尝试一下能否直接登录
            sGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects when the activity is stopped, which pairs with the connect in onStart.
        if (sGoogleApiClient.isConnected()) {
            sGoogleApiClient.disconnect();
        }
    }

    /**
     * Turns auto sign-in back on and saves it synchronously with commit before connecting. Because
     * the flag is true again, a failed connect can reach the resolution flow in
     * onConnectionFailed.
     */
    public static void signIn() {
        sAutoStartSignInFlow = true;
        sActivity.getSharedPreferences(GPG_DATA, Context.MODE_PRIVATE)
                .edit().putBoolean(GPG_AUTO_SIGN_IN_KEY, true).commit();
        sGoogleApiClient.connect();
    }

    /**
     * Does nothing when not connected. Otherwise it saves false so that onStart stops
     * auto-connecting, disconnects, and reports the signed-out state to native code through the
     * failure callback.
     */
    public static void signOut() {
        if (!sGoogleApiClient.isConnected()) {
            return;
        }
        sAutoStartSignInFlow = false;
        sActivity.getSharedPreferences(GPG_DATA, Context.MODE_PRIVATE)
                .edit().putBoolean(GPG_AUTO_SIGN_IN_KEY, false).commit();
        sGoogleApiClient.disconnect();
        sActivity.onGoogleApiConnectionFailed();
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // The resolving flag is cleared before anything else so that later failures are handled
        // again. RESULT_OK retries the connection, and any other code shows an error dialog.
        if (requestCode == RC_SIGN_IN) {
            mResolvingConnectionFailure = false;
            if (responseCode == RESULT_OK) {
                sGoogleApiClient.connect();
            } else {
                this.showActivityResultError(requestCode, responseCode);
            }
        } else if (requestCode == RC_ACHIEVEMENTS
                && responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
            signOut();
        }

        // Every result, including the sign-in ones, is also passed to SocialKit, and anything it
        // throws is swallowed.
        try {
            SocialKit.onActivityResult(requestCode, responseCode, intent);
        } catch (Exception e) {
            // Ignore
        }
    }

    private native void onGoogleApiConnected();

    private native void onGoogleApiConnectionFailed();

    public static boolean isSignedIn() {
        // Safe to call before onCreate, when the client is still null.
        return sGoogleApiClient != null && sGoogleApiClient.isConnected();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        onGoogleApiConnected();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Asks the client to connect again after a suspension.
        sGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A resolution screen is already open, so this failure is dropped.
        if (mResolvingConnectionFailure) {
            return;
        }

        // Only a failure while auto sign-in is on gets a resolution attempt. The flag is cleared
        // and saved first, so later failures and later launches do not prompt again until signIn.
        // Example: the user cancels the account picker, onActivityResult shows an error, and the
        // next onStart does not connect.
        if (sAutoStartSignInFlow) {
            sAutoStartSignInFlow = false;
            getSharedPreferences(GPG_DATA, Context.MODE_PRIVATE)
                    .edit().putBoolean(GPG_AUTO_SIGN_IN_KEY, sAutoStartSignInFlow).commit();
            mResolvingConnectionFailure =
                    this.resolveConnectionFailure(result, RC_SIGN_IN);
        }

        // Native code is told about every failure, even when a resolution screen has just been
        // started.
        onGoogleApiConnectionFailed();
    }

    /**
     * Returns true only when a resolution activity was started. If the intent was canceled, it
     * reconnects. If there is no resolution, it shows the Play services error dialog, or an
     * "Unknown error." dialog when none is given. It returns false in both of these cases.
     */
    private boolean resolveConnectionFailure(ConnectionResult connectionResult, int requestCode) {
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, requestCode);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent. Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                sGoogleApiClient.connect();
            }
        } else {
            int errorCode = connectionResult.getErrorCode();
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, requestCode);
            if (dialog != null) {
                dialog.show();
            } else {
                this.makeSimpleDialog("Unknown error.").show();
            }
        }
        return false;
    }

    private Dialog makeSimpleDialog(String text) {
        return (new AlertDialog.Builder(this)).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    /**
     * Known Games result codes get fixed messages. Any other code shows the Play services
     * availability error dialog for the current device, or "Unknown error." when that gives no
     * dialog.
     */
    private void showActivityResultError(int requestCode, int actResp) {
        int errorCode;
        Dialog errorDialog;
        switch (actResp) {
            default:
                errorCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
                errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(this, errorCode, requestCode, null);
                if (errorDialog == null) {
                    errorDialog = this.makeSimpleDialog("Unknown error.");
                }
                break;
            case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
                 errorDialog = this.makeSimpleDialog("License check failed.");
                break;
            case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
                errorDialog = this.makeSimpleDialog("The application is incorrectly configured.");
                break;
            case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                errorDialog = this.makeSimpleDialog("Failed to sign in. Please check your network connection and try again.");
                break;
        }

        errorDialog.show();
    }

    private void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    // Notification system
    public static void showDailyLocalNotification(String message, int hour, int notificationIdentifier) {
        // A daily alarm at hour:00:00 with no sound and no delay. Weekday 0 selects the one-day
        // interval.
        AppActivity.showCalendarLocalNotification(message, "", 0, hour, 0, 0, 0, notificationIdentifier);
    }

    public static void showWeeklyLocalNotification(String message, String notificationSound, int weekday, int hour, int minute, int second, int delayMinute, int notificationIdentifier) {
        // SUN = 1 .. SAT = 7

        if (Calendar.SUNDAY <= weekday && Calendar.SATURDAY >= weekday) {
            AppActivity.showCalendarLocalNotification(message, notificationSound, weekday, hour, minute, second, delayMinute, notificationIdentifier);
        }
    }

    // * dayOfTheWeek : 0(毎日) または 1〜7 (SUN=1..SAT=7)
    // * delayMinutes : 遅延時間（分）
    // * notificationIdentifier : 通知に付与する識別子
    private static void showCalendarLocalNotification(String message, String notificationSound, int dayOfTheWeek, int hourOfDay, int minute, int second, int delayMinutes, int notificationIdentifier) {
        // const
        final long ONE_DAY_MILL_SECOND = 24L * 60 * 60 * 1000;
        final long DELAY_MILL_SECOND = delayMinutes * 60 * 1000;

        // Region 2 uses "PST". Regions 1, 3 and 4, and any other value, use Asia/Tokyo.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Tokyo");
        if (ToyboxBuild.getRegion() == 1) {
            timeZone = TimeZone.getTimeZone("Asia/Tokyo");
        }  else if (ToyboxBuild.getRegion() == 2) {
            timeZone = TimeZone.getTimeZone("PST");
        }  else if (ToyboxBuild.getRegion() == 3) {
            timeZone = TimeZone.getTimeZone("Asia/Tokyo");
        }  else if (ToyboxBuild.getRegion() == 4) {
            timeZone = TimeZone.getTimeZone("Asia/Tokyo");
        }

        // 時刻
        Calendar nextTime = Calendar.getInstance();
        nextTime.setTimeZone(timeZone);
        int dayInterval = 1;
        if (dayOfTheWeek > 0) {
            nextTime.set(Calendar.DAY_OF_WEEK, dayOfTheWeek);
            dayInterval = 7;
        }
        nextTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        nextTime.set(Calendar.MINUTE, minute);
        nextTime.set(Calendar.SECOND, second);

        // 現在
        Calendar nowTime = Calendar.getInstance();
        nowTime.setTimeZone(timeZone);

        long triggerTime = nextTime.getTimeInMillis() ;
        // If the target minus the delay is already past, the target moves forward by one interval.
        // Example: at 10:00 with a daily target of 11:00 and delayMinutes 120, 11:00 - 2h = 9:00
        // is before 10:00, so the alarm is set for 11:00 tomorrow.
        if (triggerTime - DELAY_MILL_SECOND < nowTime.getTimeInMillis()) {
            nextTime.add(Calendar.DATE, dayInterval);
            triggerTime = nextTime.getTimeInMillis();
        }

        // 通知を登録する
        AlarmManager alarmManager = (AlarmManager) sActivity.getSystemService(Context.ALARM_SERVICE);

        // 1 or 7 days in milliseconds. It travels only as an extra to the repeat receiver, because
        // the alarm set below fires once.
        long intervalTime = ONE_DAY_MILL_SECOND * dayInterval;

        PendingIntent pendingIntent = getPendingIntent(message, notificationSound, triggerTime, intervalTime, notificationIdentifier, LocalNotificationRepeatReceiver.class);
        // An exact one-shot wake-up alarm. An earlier alarm with an equal PendingIntent is
        // replaced.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }

    /**
     * Fires once, delaySeconds from now, through the non-repeating receiver with an interval of 0.
     */
    public static void showLocalNotificationSound(String message, String notificationSound, int delaySeconds, int notificationIdentifier) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, delaySeconds);
        long triggerTime = calendar.getTimeInMillis();
        PendingIntent pendingIntent = getPendingIntent(message, (!notificationSound.equals("")) ? notificationSound : "", triggerTime, 0L, notificationIdentifier, LocalNotificationReceiver.class);
        // set exact alarm
        ((AlarmManager) sActivity.getSystemService(Context.ALARM_SERVICE)).setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }

    /**
     * Cancels both the one-shot and the repeating alarm for the identifier, because they use
     * different receiver classes and so are separate PendingIntents.
     */
    public static void cancelLocalNotification(int notif_identifier) {
        // 通常の通知を無効化
        PendingIntent pending = getPendingIntent(null, null, 0L, 0L, notif_identifier, LocalNotificationReceiver.class);
        ((AlarmManager) sActivity.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
        // The PendingIntent itself is also canceled so that it cannot be sent after the alarm is
        // removed.
        pending.cancel();
        // 毎日通知できる通知を無効化
        pending = getPendingIntent(null, null, 0L, 0L, notif_identifier, LocalNotificationRepeatReceiver.class);
        ((AlarmManager) sActivity.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
        pending.cancel();
    }

    /**
     * The request code is the identifier, so each identifier and receiver pair maps to one
     * PendingIntent. Extras do not affect matching, and FLAG_UPDATE_CURRENT replaces them, so
     * scheduling again with the same identifier updates the message and times of the existing
     * alarm.
     */
    private static PendingIntent getPendingIntent(String message, String notificationSound, long triggerTime, long intervalTime, int notificationIdentifier, Class<?> cls) {
        final Intent intent = new Intent(sActivity.getApplicationContext(), cls);
        intent.putExtra("notification_id", notificationIdentifier);
        intent.putExtra("message", message);
        intent.putExtra("soundName", notificationSound);
        intent.putExtra("alarmTime", triggerTime);
        intent.putExtra("interval", intervalTime);
        return PendingIntent.getBroadcast(sActivity, notificationIdentifier, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
