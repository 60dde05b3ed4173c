/*
 * The program's start: runs the app under Robolectric as Android would (GameApp, the manifest's
 * content providers in manifest order, MainActivity launched, resumed and focused, with the game
 * engine's stand-in library loaded), then plays the engine's part: it reads commands, one a line,
 * from a file (the first argument) or standard input, makes the engine's calls, and prints each
 * result. The engine's stand-in prints each callback it receives ("engine: ...") on the same
 * stdout; the host's log lines are printed as "log: ...". Commands and the run's options (the
 * remote config values, the player's country, the engine's answers) are listed in README.md.
 */
package start;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.StandInAds;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.teltano.ad.SugarAds;
import com.welsalin.block99.GameService;
import com.welsalin.block99.MainActivity;
import com.welsalin.push.MessageService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

import wood.woodsudoku.block.puzzle.games.relax.R;

/**
 * Runs as a JUnit test so Robolectric builds the Android environment. main drives it through
 * JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * say writes here and not to ShadowLog.stream, so lines it prints are never passed through the
     * log filter again.
     */
    private static final PrintStream out = System.out;
    /** Only the start prints; tests that boot through here stay quiet. */
    private static boolean verbose;
    /** The engine's answers: ads on, and the open-ad restriction code (0: none). */
    private static boolean adsOn;
    /**
     * Kept so that open_ad_restriction can change this answer while resending the ads answer
     * unchanged.
     */
    private static int openAdRestriction;

    /** The engine stand-in's hook (stubs/native/engine.c): what isAdEnabled and canShowOpenAd answer. */
    private static native void setEngineAnswers(boolean adsOn, int openAdRestriction);

    public static void main(String[] args) throws Exception {
        // A property, not a field: the test below runs in Robolectric's own class loader.
        System.setProperty("start.commands", args.length > 0 ? args[0] : "");
        // An empty country sets no qualifiers, so the locale stays Robolectric's default.
        String country = System.getProperty("start.country", "");
        if (!country.isEmpty()) {
            // The player's country: the device's locale (English in that country) from before the app starts,
            // through Robolectric's global config (RobolectricTestRunner.buildGlobalConfig is not consulted in 4.18).
            Field global = Class.forName("org.robolectric.RobolectricTestRunner$DeprecatedTestRunnerDefaultConfigProvider").getDeclaredField("globalConfig");
            global.setAccessible(true);
            // Example: country "de" gives qualifiers "en-rDE".
            global.set(null, new Config.Builder().setQualifiers("en-r" + country.toUpperCase()).build());
        }
        // Runs after the global config is set, so the config is in place when the run begins.
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        // The exit code is 0 only when the test passed; failures are printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        verbose = true;
        showLogs();
        // What the servers, the device and the engine answer for this run, set before the app starts.
        say("country: " + java.util.Locale.getDefault().getCountry());
        // Pairs are comma-separated key=value. The limit of 2 keeps any '=' inside the value, and
        // a pair without '=' is skipped. Example: "a=1,b=x=y" sets a to 1 and b to x=y.
        for (String pair : System.getProperty("start.remote", "").split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                FirebaseRemoteConfig.getInstance().setStandInFetched(kv[0].trim(), kv[1].trim());
                say("remote config: " + kv[0].trim() + " = " + kv[1].trim());
            }
        }
        // setEngineAnswers is native, so it can be called only after a library providing it is
        // loaded.
        System.loadLibrary("block99");
        // Any value but "off" means on.
        adsOn = !"off".equals(System.getProperty("start.ads", "on"));
        // A non-number here throws NumberFormatException before the app boots.
        openAdRestriction = Integer.parseInt(System.getProperty("start.open_ad_restriction", "0"));
        setEngineAnswers(adsOn, openAdRestriction);
        say("engine answers: ads " + (adsOn ? "on" : "off") + ", open-ad restriction " + openAdRestriction);
        ActivityController<MainActivity> app = boot();
        say("started: " + app.get().getClass().getSimpleName() + " resumed and focused");
        String commandsPath = System.getProperty("start.commands", "");
        // An empty path reads commands from standard input.
        try (BufferedReader in = new BufferedReader(commandsPath.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(commandsPath))) {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                // Blank lines and '#' lines are skipped without the one-second wait; quit stops
                // reading before the input ends.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                if (line.equals("quit")) {
                    break;
                }
                say("> " + line);
                run(app, line);
                // The game runs on between calls: a second passes before the next.
                waitFor(1000);
            }
        }
        say("end");
    }

    /**
     * The process start as Android makes it: Robolectric has made GameApp; then the manifest's
     * content providers in manifest order, then MainActivity launched, resumed and focused.
     */
    public static ActivityController<MainActivity> boot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            say("provider: " + provider.name);
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() drives create, start, postCreate, resume and visible. Window focus is not part
        // of it, hence the separate call.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, launch).setup();
        app.windowFocusChanged(true);
        settle();
        return app;
    }

    /** Runs what is due on the main looper and the background loopers (the game thread) until all is idle. */
    public static void settle() {
        // Flushes first so lines already said come out before anything the loopers' work prints.
        out.flush();
        // Background loopers are idled after the main one because their work may post back to it.
        // The loop repeats until the main looper has nothing left.
        do {
            ShadowLooper.idleMainLooper();
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Lets time pass on the main looper, running what falls due. */
    public static void waitFor(long ms) {
        // Time moves in steps of at most 100 ms, with a settle after each, so work posted by a due
        // task runs near its own time and not only at the end. Example: waitFor(250) steps 100,
        // 100, then 50.
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end) {
            ShadowLooper.idleMainLooper(Math.min(100, end - SystemClock.uptimeMillis()), java.util.concurrent.TimeUnit.MILLISECONDS);
            settle();
        }
    }

    /**
     * A malformed number in any command throws NumberFormatException out of here, which ends the
     * whole run as a failed test.
     */
    private static void run(ActivityController<MainActivity> app, String line) throws Exception {
        // Splits off the command word. The rest, possibly empty, is kept whole with its inner
        // spaces.
        String[] w = line.split("\\s+", 2);
        String rest = w.length > 1 ? w[1] : "";
        MainActivity activity = app.get();
        switch (w[0]) {
            case "show_banner": SugarAds.showBannerAd(); break;
            case "hide_banner": SugarAds.hideBannerAd(); break;
            case "banner_height": say("banner height: " + SugarAds.getBannerHeight()); break;
            case "is_ready": say("ready: " + SugarAds.isAdReady(Integer.parseInt(rest))); break;
            case "show_ad": {
                String[] a = rest.split("\\s+");
                // The placement is optional and defaults to an empty string.
                SugarAds.showAd(Integer.parseInt(a[0]), a.length > 1 ? a[1] : "");
                break;
            }
            case "close": close(activity); break;
            case "press": press(rest); break;
            case "gdpr_subject": say("subject to GDPR: " + SugarAds.isSubjectToGDPR()); break;
            case "gdpr_enable": SugarAds.enableShowGdpr(); break;
            case "gdpr_form": SugarAds.showGdprDialog(Boolean.parseBoolean(rest)); break;
            case "ltv": say("ad LTV: " + SugarAds.getAdLTV() + ", top30 count: " + SugarAds.getAdTop30Count()); break;
            case "level": SugarAds.setGameLevel(Integer.parseInt(rest)); break;
            case "debug_info": say("debug info: " + SugarAds.getAdDebugInfo().replace("\n", " ")); break;
            case "inspector": SugarAds.showAdDebugUI(); break;
            case "pays":
                // Not the engine's part: tells the ad networks' stand-ins what each impression pays (USD).
                AppLovinSdk.getInstance(activity).getSettings().setExtraParameter("revenue", rest);
                // Example: pays 0.0125 gives 12500 micros.
                StandInAds.setPaidValue(Math.round(Double.parseDouble(rest) * 1_000_000), 3 /* PRECISE */);
                break;
            case "fill":
                // Not the engine's part: while off, the ad networks' stand-ins answer each load with no fill.
                AppLovinSdk.getInstance(activity).getSettings().setExtraParameter("fill", rest);
                // Any value but "off" clears the failure, so loads succeed again.
                StandInAds.setLoadFailure("off".equals(rest) ? "No fill" : null);
                break;
            case "open_ad_restriction":
                openAdRestriction = Integer.parseInt(rest);
                setEngineAnswers(adsOn, openAdRestriction);
                break;
            case "screen": {
                say("over the game: " + shown(activity.getRootGroup())
                        + (activity.findViewById(R.id.house_ad_close) != null ? " and the house ad" : ""));
                View dialog = shownDialog();
                if (dialog != null) {
                    say("dialog: " + texts(dialog));
                }
                break;
            }
            case "version": say("version: " + activity.getVersionName() + ", threshold level: " + activity.getThresholdLevel()); break;
            case "schedule": {
                // schedule TYPE DELAY_SECONDS REPEAT_DAILY TITLE | SUBTITLE
                String[] a = rest.split("\\s+", 4);
                String[] text = a[3].split("\\s*\\|\\s*", 2);
                // The repeat flag is parsed third but passed last, as scheduleNotification takes
                // it.
                activity.scheduleNotification(Integer.parseInt(a[0]), Integer.parseInt(a[1]), text[0], text[1], Boolean.parseBoolean(a[2]));
                printAlarms(activity);
                break;
            }
            case "cancel": activity.cancelNotification(Integer.parseInt(rest)); printAlarms(activity); break;
            case "alarm": fireAlarm(activity); break;
            case "push": push(rest); break;
            // Each token command builds a fresh MessageService.
            case "token": Robolectric.buildService(MessageService.class).create().get().onNewToken(rest); break;
            // Pause then stop, as when the app goes to the background; the wait lets work posted
            // on stopping run.
            case "pause": app.pause().stop(); waitFor(1000); break;
            // Focus is given back with its own call, as in boot.
            case "resume": app.restart().start().resume(); app.windowFocusChanged(true); break;
            case "wait": waitFor(Long.parseLong(rest)); break;
            // Another window (e.g. the notification shade) takes the focus from the game, or gives it back.
            case "focus": app.windowFocusChanged("on".equals(rest)); break;
            case "volume": {
                // The player sets the media volume; the ads are told on the next resume.
                AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, Integer.parseInt(rest), 0);
                say("music volume: " + audio.getStreamVolume(AudioManager.STREAM_MUSIC));
                break;
            }
            case "music": {
                // The engine's own setting, read by the ads before each load.
                SharedPreferences prefs = activity.getSharedPreferences("sugar", Context.MODE_PRIVATE);
                // commit, not apply, so the value is written before the next command runs.
                prefs.edit().putBoolean("music_on", "on".equals(rest)).commit();
                break;
            }
            case "touch": {
                String[] a = rest.split("\\s+");
                float x = Float.parseFloat(a[0]), y = Float.parseFloat(a[1]);
                long t = SystemClock.uptimeMillis();
                // Down and up share one timestamp, so the tap has zero duration, at the same
                // point, with meta state 0.
                for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                    MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
                    say("dispatched: " + activity.dispatchTouchEvent(ev));
                    ev.recycle();
                }
                break;
            }
            default: say("unknown command: " + w[0]);
        }
    }

    /** Presses Close on the shown dialog (a stand-in's full-screen ad or form), else the house ad's close button. */
    public static void close(MainActivity activity) {
        View dialog = shownDialog();
        if (dialog != null) {
            // The match is on the exact text "Close". A dialog without such a view falls through
            // to the house ad.
            View button = find(dialog, "Close");
            if (button != null) {
                say("closing dialog: " + texts(dialog));
                button.performClick();
                return;
            }
        }
        View house = activity.findViewById(R.id.house_ad_close);
        if (house != null) {
            say("closing house ad");
            house.performClick();
            return;
        }
        say("nothing to close");
    }

    /** Taps the view with this text on the shown dialog (a check box, a button, a list row); prints an activity the tap starts. */
    private static void press(String text) {
        View dialog = shownDialog();
        View view = dialog != null ? find(dialog, text) : null;
        if (view == null) {
            say("no \"" + text + "\" on screen");
            return;
        }
        // List rows are clicked through their AdapterView so its item click listener fires;
        // performClick on the row view alone would not call it.
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
            if (view instanceof CompoundButton) {
                say(text + ": " + (((CompoundButton) view).isChecked() ? "checked" : "unchecked"));
            }
        }
        // getNextStartedActivity removes the intent it returns, so each press reports only
        // activities started since the last check.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null) {
            say("started activity: " + started.getAction() + " " + started.getData());
        }
    }

    /** The views of the dialog on screen (a stand-in's full-screen ad or form, a consent screen), or null. */
    private static View shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked. An older one still showing beneath it is not found.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    private static View find(View view, String text) {
        // The match is exact and case-sensitive, and the search is depth-first, returning the
        // first match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof CompoundButton) {
            texts.add((((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") + ((TextView) view).getText());
        } else if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The visible views laid over the game, by class and size in px. */
    private static List<String> shown(ViewGroup root) {
        List<String> views = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE) {
                // An overlay is described by its first child when it has one. The size comes from
                // the container's layout params, so -1 means MATCH_PARENT and -2 WRAP_CONTENT.
                View inner = v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0 ? ((ViewGroup) v).getChildAt(0) : v;
                views.add(inner.getClass().getSimpleName() + (inner.getVisibility() == View.VISIBLE ? "" : " (hidden)")
                        + " " + v.getLayoutParams().width + "x" + v.getLayoutParams().height);
            }
        }
        return views;
    }

    private static void printAlarms(Context context) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        say("alarms scheduled: " + alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Adding 500 before dividing rounds to the nearest second. Example: 59 600 ms ahead
            // prints 60 s.
            say("  alarm in " + (alarm.getTriggerAtMs() - System.currentTimeMillis() + 500) / 1000 + " s, every "
                    + alarm.getIntervalMs() / 1000 + " s: " + intent.getData() + " \"" + intent.getStringExtra("extra_title") + "\"");
        }
    }

    /** Android delivers the next alarm: its PendingIntent starts GameService. */
    private static void fireAlarm(Context context) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        if (alarm == null) {
            say("no alarm");
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A one-shot alarm is cancelled, so the next alarm command goes to the following one.
        if (alarm.getIntervalMs() == 0) {
            manager.cancel(alarm.operation);
        } else {
            // A repeating alarm moves on by its interval, as Android does.
            manager.setRepeating(alarm.getType(), alarm.getTriggerAtMs() + alarm.getIntervalMs(), alarm.getIntervalMs(), alarm.operation);
        }
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // Started with flags 0 and start id 1.
        ServiceController<GameService> service = Robolectric.buildService(GameService.class, intent).create().startCommand(0, 1);
        printNotifications(context);
        say("service stopped itself: " + shadowOf(service.get()).isStoppedBySelf());
    }

    /** push TITLE | BODY [| LINK [| key=value ...]]: Firebase hands the message to MessageService. */
    private static void push(String rest) {
        // The -1 limit keeps empty trailing fields. Example: "Sale | Half off | | id=7" has an
        // empty link, which adds no image, and data id=7.
        String[] a = rest.split("\\s*\\|\\s*", -1);
        Bundle bundle = new Bundle();
        bundle.putString("gcm.notification.title", a[0]);
        bundle.putString("gcm.notification.body", a.length > 1 ? a[1] : "");
        if (a.length > 2 && !a[2].isEmpty()) {
            bundle.putString("gcm.notification.image", a[2]);
        }
        if (a.length > 3) {
            // Each key=value goes into the bundle as is; a key without '=' gets an empty value.
            for (String pair : a[3].split("\\s+")) {
                String[] kv = pair.split("=", 2);
                bundle.putString(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        Context context = RuntimeEnvironment.getApplication();
        // Each push builds a fresh MessageService, so no state carries over between messages in
        // that service.
        Robolectric.buildService(MessageService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
        printNotifications(context);
    }

    private static void printNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent intent = shadowOf(n.contentIntent).getSavedIntent();
            say("notification on " + n.getChannelId() + ": \"" + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + "\" \"" + n.extras.getCharSequence(Notification.EXTRA_TEXT) + "\" opens "
                    + intent.getComponent().getShortClassName() + (intent.getData() != null ? " " + intent.getData() : "")
                    + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        }
    }

    /** The host's log (GameApp's so far, then each line as it is written), without the framework's own chatter. */
    private static void showLogs() {
        // Tags whose lines are dropped, both from the backlog and from the live stream.
        List<String> quiet = List.of("LifecycleMonitor", "WindowOnBackDispatcher", "OverlayConfig", "MultiDex");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (!quiet.contains(item.tag)) {
                say("log: " + item.tag + ": " + item.msg);
            }
        }
        // Set after the backlog is printed. From here on, each new log line is printed once, as it
        // is written.
        ShadowLog.stream = new PrintStream(out, true) {
            @Override
            public void println(String line) {
                // Log lines have the form "D/GameApp: ready". The tag lies between the first '/'
                // and the first ':', and the printed part is everything after the '/'.
                String tag = line.substring(line.indexOf('/') + 1, Math.max(line.indexOf(':'), 0));
                if (!quiet.contains(tag)) {
                    say("log: " + line.substring(line.indexOf('/') + 1));
                }
            }
        };
    }

    private static void say(String line) {
        if (!verbose) {
            return;
        }
        out.println(line);
        out.flush();
    }
}
