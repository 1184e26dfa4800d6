/*
 * Drives MainActivity under Robolectric from a text script. run() starts StubServers, calls
 * DeviceUser.speak(), builds the activity, then splits each script line with words() and hands the
 * words to step(). step() either answers something the activity is waiting on (a permission
 * request, an activity started for a result, an alert dialog) or advances time; otherwise call()
 * finds a class through PACKAGES, gets an instance and invokes the first method whose parameters
 * convert() can fill from the words. After every line, report() idles the main looper and prints
 * only what is new, using toasts and the identity set seen. The fields lastAnswered and later
 * carry state from one line to the next.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Toast;

import com.brimemex.lhj.MainActivity;
import com.engine.sdk.DeviceUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import stubserver.StubServers;

/**
 * Plays the Unity game's part: starts the stand-in servers, launches MainActivity under Robolectric
 * and runs a script (examples/session.txt, or the file named by -Dscript=...). Each line is a call
 * the game makes or a step of the device user; after it the main looper runs and what came back is
 * printed: return values, UnitySendMessage lines, toasts, dialogs and notifications.
 *
 * <pre>
 *   SendEvent EVENT_REQUEST_PAY productPrice=600   a MainActivity method; key=value words form the Properties
 *   VoiceSDK.StartListening                        a method of a singleton (getInstance) or of a class the game constructs
 *   grant | deny | deny-forever                    answer the last permission request
 *   press positive | press negative                press a button of the dialog on top
 *   pick FILE | crop FILE                          answer the gallery or the crop activity with a picture file
 *   screenshot FILE                                the system saves a screenshot (FILE relative to the storage root)
 *   wait MILLISECONDS                              the clock moves on and due alarms fire; threads get up to 4 s of it
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * find() tries these prefixes in order and the first package holding the simple name wins, so
     * a name present in two packages always resolves to the earlier one;
     * "com.tortatix.sdk.core.open." is tried before "com.tortatix.sdk.core.".
     */
    private static final String[] PACKAGES = {"com.brimemex.lhj.", "com.engine.sdk.", "com.jalnoVel.",
            "com.tortatix.sdk.core.open.", "com.tortatix.sdk.core."};

    /**
     * Set once in run(); call() invokes on it when the name has no dot, convert() passes it for
     * Context or Activity parameters, and instance() passes it to a getInstance that takes an
     * argument.
     */
    private MainActivity activity;
    /**
     * getLastRequestedPermission keeps returning the same request after it is answered, so it is
     * compared with this by identity to stop one request being answered twice.
     */
    private Object lastAnswered;
    /**
     * Identity-based, so two distinct dialogs or notifications that compare equal are still each
     * reported once.
     */
    private final Set<Object> seen = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    /**
     * Number of toasts already reported; when two toasts appear during one step, only the latest
     * text is printed.
     */
    private int toasts;
    /**
     * Total milliseconds passed by wait steps, added to the wall clock to decide which alarms are
     * due; for example wait 60000 then wait 30000 leaves 90000, so alarms up to 90 s past the
     * current time fire.
     */
    private long later;

    @Test
    public void run() throws Exception {
        // Servers start before the activity is built because setup() drives the activity through
        // its creation callbacks at once.
        StubServers.start();
        // Without -Dscript the path is resolved against the working directory.
        String script = System.getProperty("script", "examples/session.txt");
        // the device user speaks into the microphone; the player knows every file
        DeviceUser.speak();
        // Every data source reports a 1000 ms duration and no preparation delay, so the player can
        // prepare any file it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        System.out.println("== launch MainActivity");
        // setup() runs create, start, postCreate, resume and visible before returning the
        // activity.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        report();
        for (String line : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped and produce no report.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                // A trimmed non-blank line always yields at least one word, so step() can read
                // w.get(0).
                step(words(line));
            } catch (Throwable e) {
                // Reflection wraps an exception thrown by the invoked method, so one level is
                // unwrapped to print the method's own exception; a failing line is printed and the
                // script goes on.
                Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("  ! " + cause);
            }
            // Runs after failed lines too, so side effects posted before the exception are still
            // shown.
            report();
        }
    }

    private void step(List<String> w) throws Exception {
        String verb = w.get(0);
        switch (verb) {
            case "grant":
            case "deny":
            case "deny-forever":
                answerPermission(verb);
                return;
            case "press":
                // Any second word other than "positive" presses the negative button; a missing
                // second word throws and is printed by run().
                press("positive".equals(w.get(1)) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
                return;
            case "pick":
            case "crop":
                // The file path is resolved against the working directory.
                answerActivity(verb, new File(w.get(1)));
                return;
            case "screenshot":
                DeviceUser.savesImage(activity, w.get(1));
                return;
            case "wait":
                passTime(Long.parseLong(w.get(1)));
                return;
            default:
                // Every other first word is a method name; the remaining words are its arguments.
                call(verb, w.subList(1, w.size()));
        }
    }

    private void call(String name, List<String> args) throws Exception {
        Object target = activity;
        Class<?> type = MainActivity.class;
        // With a dot, the part before the last dot is a simple class name:
        // "VoiceSDK.StartListening" gives find("VoiceSDK") and the method name "StartListening".
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            type = find(name.substring(0, dot));
            // instance() runs on every call, so a class without getInstance gets a fresh object
            // each line and its state does not carry over.
            target = instance(type);
            name = name.substring(dot + 1);
        }
        // Searches declared methods, private ones included, from the class up through its
        // superclasses; the subclass's method is found first, and among same-named methods in one
        // class the first that converts wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // convert() returns null when the words do not fit the parameters, which is how
                // overloads with different argument counts are told apart.
                Object[] values = m.getName().equals(name) ? convert(m.getParameterTypes(), args) : null;
                if (values != null) {
                    m.setAccessible(true);
                    // Static methods get a null receiver, though instance() has already produced
                    // an object.
                    Object result = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, values);
                    // Void methods print nothing; a method returning null prints "-> null".
                    if (m.getReturnType() != void.class) {
                        System.out.println("  -> " + result);
                    }
                    return;
                }
            }
        }
        throw new NoSuchMethodException(type.getSimpleName() + "." + name + " with " + args.size() + " arguments");
    }

    private static Class<?> find(String simpleName) throws ClassNotFoundException {
        for (String p : PACKAGES) {
            try {
                return Class.forName(p + simpleName);
            } catch (ClassNotFoundException ignored) {
                // next package
            }
        }
        throw new ClassNotFoundException(simpleName);
    }

    /**
     * Uses public methods only, inherited ones included; a zero-argument getInstance is called
     * with nothing, any other with the activity as its single argument, which fails for other
     * parameter lists. Without getInstance a public no-argument constructor is required.
     */
    private Object instance(Class<?> type) throws Exception {
        for (Method m : type.getMethods()) {
            if (m.getName().equals("getInstance") && Modifier.isStatic(m.getModifiers())) {
                return m.getParameterCount() == 0 ? m.invoke(null) : m.invoke(null, activity);
            }
        }
        return type.getConstructor().newInstance();
    }

    /** Script words to the parameter types; interfaces get a listener that prints each call. */
    private Object[] convert(Class<?>[] types, List<String> args) {
        List<String> plain = new ArrayList<>();
        Properties props = new Properties();
        for (String a : args) {
            int eq = a.indexOf('=');
            // A word with '=' after its first character goes into the Properties only when the
            // method has a Properties parameter; "=x" and any word for a method without one stay
            // plain. A value may itself contain '='.
            if (eq > 0 && Arrays.asList(types).contains(Properties.class)) {
                props.setProperty(a.substring(0, eq), a.substring(eq + 1));
            } else {
                plain.add(a);
            }
        }
        // Parameters are filled in declaration order, consuming plain words only for types that
        // are not Properties, interfaces, Context or Activity.
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            // Every Properties parameter gets the same object.
            if (t == Properties.class) {
                values[i] = props;
            } else if (t.isInterface()) {
                values[i] = printer(t);
            } else if (t == Context.class || t == Activity.class) {
                values[i] = activity;
            } else if (next >= plain.size()) {
                return null;
            } else {
                String s = plain.get(next++);
                // Only int, long, float and boolean are converted; any other type gets the String
                // itself, so a double parameter makes invoke fail. Boolean.valueOf gives false for
                // anything but "true" in any case, and a bad number throws out of call() instead
                // of trying another overload.
                values[i] = t == int.class ? Integer.valueOf(s) : t == long.class ? Long.valueOf(s)
                        : t == float.class ? Float.valueOf(s) : t == boolean.class ? Boolean.valueOf(s) : s;
            }
        }
        // Leftover words also reject the method; for SendEvent EVENT_REQUEST_PAY productPrice=600
        // against (String, Properties), plain holds one word, next ends at 1, and the values are
        // used.
        return next == plain.size() ? values : null;
    }

    private static Object printer(final Class<?> type) {
        // The proxy answers equals by identity, hashCode with the identity hash and toString with
        // the interface's simple name, without printing.
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == a[0] : method.getName().equals("hashCode")
                        ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            // A no-argument call arrives with a null array, printed as "()".
            System.out.println("  callback " + type.getSimpleName() + "." + method.getName()
                    + (a == null ? "()" : Arrays.toString(a)));
            // Boolean methods get false and all others null, so a method returning another
            // primitive type would throw when the null is unboxed.
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    private void answerPermission(String verb) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == lastAnswered) {
            System.out.println("  no permission request is waiting");
            return;
        }
        lastAnswered = request;
        // grant passes (true, false), deny (false, true) and deny-forever (false, false).
        DeviceUser.answerPermission(activity, "grant".equals(verb), "deny".equals(verb));
    }

    /** The gallery answers with the picture's uri; the crop app writes the picture to its output. */
    private void answerActivity(String verb, File picture) throws Exception {
        // Takes the next queued request, so each pick or crop answers one started activity, oldest
        // first.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started == null) {
            System.out.println("  no activity is waiting for an answer");
            return;
        }
        // For crop the result Intent stays empty, because the picture travels through the output
        // file instead.
        Intent data = new Intent();
        if ("pick".equals(verb)) {
            data.setData(Uri.fromFile(picture));
        } else {
            // The started intent must carry an EXTRA_OUTPUT uri with a file path; without it this
            // throws after the request has already been taken from the queue.
            Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            File out = new File(output.getPath());
            out.getParentFile().mkdirs();
            // Overwrites an earlier output, so the same crop target can be answered again.
            Files.copy(picture.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Always answers RESULT_OK; the shadow matches the request code through the original
        // intent.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
    }

    /** The dialog on top: the newest one still showing. */
    private static void press(int button) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The shown list grows in showing order, so walking it backwards finds the newest;
        // dismissed dialogs and non-alert dialogs are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i) instanceof AlertDialog) {
                ((AlertDialog) dialogs.get(i)).getButton(button).performClick();
                return;
            }
        }
        System.out.println("  no dialog is showing");
    }

    /** The game's clock moves on (alarms due by then fire); background threads get real time, up to 4 s. */
    private void passTime(long millis) throws InterruptedException {
        // Accumulated before alarms are checked, so the bound covers every wait so far.
        later += millis;
        // Real sleep is capped: wait 10000 sleeps 4 s while the looper clock still moves the full
        // 10 s.
        Thread.sleep(Math.min(millis, 4000));
        // Advances the main looper's clock by the whole amount and runs the tasks that come due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Due-ness compares against the wall clock plus later, not the looper clock; the loop
        // stops when no alarm remains or the next one is beyond that bound.
        for (ShadowAlarmManager.ScheduledAlarm a; (a = alarms.peekNextScheduledAlarm()) != null
                && a.getTriggerAtMs() <= System.currentTimeMillis() + later; ) {
            alarms.fireAlarm(a);
            // Idles after each alarm so what it posted runs before the next alarm fires.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper a while (answers come from real threads) and prints what is new. */
    private void report() throws InterruptedException {
        // Twenty rounds of idle plus 25 ms sleep give background threads about half a second to
        // post results back.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle catches whatever was posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (toasts < shown.size()) {
            toasts = shown.size();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (seen.add(d)) {
                if (d instanceof AlertDialog) {
                    AlertDialog a = (AlertDialog) d;
                    // Printed as title | message [positive] [negative], with empty brackets for a
                    // missing button.
                    System.out.println("  dialog: " + shadowOf(a).getTitle() + " | " + shadowOf(a).getMessage()
                            + " [" + label(a, DialogInterface.BUTTON_POSITIVE) + "] [" + label(a, DialogInterface.BUTTON_NEGATIVE) + "]");
                } else {
                    System.out.println("  dialog: " + d.getClass().getSimpleName());
                }
            }
        }
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only notification objects not yet seen are printed, so a repost with a new object
        // appears again.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (seen.add(n)) {
                System.out.println("  notification: " + shadowOf(n).getContentTitle() + " | " + shadowOf(n).getContentText());
            }
        }
    }

    private static String label(AlertDialog dialog, int which) {
        android.widget.Button b = dialog.getButton(which);
        // Gives "" when the button is absent or hidden, so a dialog with only a positive button
        // prints "[OK] []".
        return b == null || b.getVisibility() != android.view.View.VISIBLE ? "" : String.valueOf(b.getText());
    }

    /** Splits a line into words; "double quotes" keep spaces. */
    private static List<String> words(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = null;
        boolean quoted = false;
        for (char ch : line.toCharArray()) {
            // A quote toggles quoting and starts a word even if nothing follows, so "" gives an
            // empty word and a"b c"d gives one word, ab cd; an unclosed quote keeps the rest of
            // the line in one word.
            if (ch == '"') {
                quoted = !quoted;
                if (cur == null) {
                    cur = new StringBuilder();
                }
            } else if (Character.isWhitespace(ch) && !quoted) {
                if (cur != null) {
                    out.add(cur.toString());
                    cur = null;
                }
            } else {
                (cur == null ? cur = new StringBuilder() : cur).append(ch);
            }
        }
        // The last word has no trailing whitespace to close it.
        if (cur != null) {
            out.add(cur.toString());
        }
        return out;
    }
}
