package com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx._u6dfu6e5u6e1u6e6u6e0;

import com.hidden.ConstantHolder;
import com.hidden.ReflectionHelper;

import guard.StateTable;

import java.io.InputStream;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import kwpass.ApiBridge;

/**
 * Holds strings built once at class load, plus static helpers implemented in native code.
 */
public class ActivityHelper {

    private static final float DEBUG_WATCH_DENSITY = 2.5F;
    private static final int DEBUG_WATCH_HEIGHT_PX = 360;
    private static final int DEBUG_WATCH_WIDTH_PX = 360;
    public static boolean sdkReady;
    private static int launchCount;
    private static final float[] scaleValues = null;
    private static Dialog activeDialog;
    private static int retryCount;
    private static ThemeColorScheme currentConfig;
    private static final Random rng = null;
    private static final String[][] stringTable = null;
    private static boolean showWebBtn;
    private static final ExecutorService executor = null;
    private static String webUrl;
    private static String KEY_LAST_UPDATE_VERSION;
    private static String TAG;
    private static short[] keyShorts;

    // Setup runs as a state machine: each state key is mapped to the next state.
    static {
        int step = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e1\u06e8\u06e4");
        // The loop ends only at case 1746718. A step with no matching case loops again with the
        // same value.
        init:
        while (true) {
            String nextKey;
            switch (step) {
                case 56327:
                    _u6dfu6e5u6e1u6e6u6e0._۟۟ۢۤۤ(ActivityHelper.class);
                    // Throws ArithmeticException when ReflectionHelper.state is -3216, because the
                    // divisor is then zero.
                    if (ConstantHolder.state / (ReflectionHelper.state + 3216) != 0) {
                        nextKey = "\u06e3\u06df\u06e5";
                        break;
                    }
                    step = ConstantHolder.state * _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + 1062798;
                    continue;
                case 1746718:
                    break init;
                case 1748888:
                    ReflectionHelper.register(1, ActivityHelper.class);
                    if (_u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ() <= 0) {
                        ApiBridge.check();
                    }
                    step = ConstantHolder.stateOf("\u06e0\u06e7");
                    continue;
                case 1748893:
                    // decodeShorts returns this array, so it must be assigned before the two
                    // buildString cases below run. Until then decodeShorts yields null. The table
                    // has 33 entries.
                    keyShorts = new short[]{669, 656, 642, 645, 686, 644, 641, 661, 656, 645, 660, 686, 647, 660, 643, 642,
                            664, 670, 671, 686, 658, 670, 661, 660, 1721, 1716, 1724, 1713, 1714, 1722, 1689, 1684,
                            1668};
                    if (StateTable.check() <= 0) {
                        StateTable.state = 68;
                        step = StateTable.stateOf("\u06e4\u06e2\u06e0");
                        continue;
                    }
                    nextKey = "\u06e3\u06df\u06e5";
                    break;
                case 1750537:
                    // Reads the table from index 0.
                    KEY_LAST_UPDATE_VERSION = ReflectionHelper.buildString(decodeShorts(), 0,
                            StateTable.state ^ 0xfffffd97, 753);
                    // The field minus itself is always 0, even on overflow, so the next step is
                    // always 1755406, the TAG case.
                    step = _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ - _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + 1755406;
                    continue;
                case 1751586:
                    step = ReflectionHelper.stateOf("\u06e1\u06e8\u06e4");
                    continue;
                case 1755406:
                    // Reads from index 24, the first of the last nine entries in the table.
                    TAG = StateTable.buildString(decodeShorts(), 24, ApiBridge.state ^ 0xfffffddf, 1757);
                    // The product with -5985 can overflow and change sign. Both branches continue
                    // with the same key; only the lookup used differs, and the first branch also
                    // sets ReflectionHelper.state to 64.
                    if (StateTable.state * (ConstantHolder.state * -5985) <= 0) {
                        ReflectionHelper.state = 64;
                        step = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e1\u06e8\u06df");
                        continue;
                    }
                    nextKey = "\u06e1\u06e8\u06df";
                    break;
                default:
                    continue;
            }
            step = ReflectionHelper.stateOf(nextKey);
        }
    }

    public ActivityHelper() {
        // The constructor only returns at case 1746691. The value it builds is printed and then
        // dropped.
        int step = ApiBridge.stateOf("\u06e3\u06e7\u06e5");
        Double value = null;
        while (true) {
            String nextKey;
            switch (step) {
                case 1746691:
                    return;
                case 1749610:
                    nextKey = "\u06df\u06df\u06e3";
                    break;
                case 1750630:
                    nextKey = ConstantHolder.check() >= 0 ? "\u06e1\u06df\u06e6" : "\u06e3\u06e7\u06e5";
                    break;
                case 1750785:
                    if (ConstantHolder.check() >= 0) {
                        if ((StateTable.state | StateTable.state / 9213) >= 0) {
                            StateTable.state = 32;
                            step = ApiBridge.stateOf("\u06e3\u06e7\u06e5");
                            continue;
                        }
                        step = StateTable.stateOf("\u06e4\u06e4\u06e0");
                        continue;
                    }
                    nextKey = "\u06df\u06df\u06e3";
                    break;
                case 1751648:
                    // Double.valueOf throws NumberFormatException for text that is not a number
                    // and NullPointerException for null.
                    value = Double.valueOf(ConstantHolder.decrypt("8T0KkE1uKlluG"));
                    if (ConstantHolder.state - StateTable.state * 2901 <= 0) {
                        ReflectionHelper.check();
                        step = ReflectionHelper.stateOf("\u06e3\u06e2\u06e5");
                        continue;
                    }
                    // Throws ArithmeticException if ApiBridge.state is zero.
                    step = 1755589 + ConstantHolder.state / ApiBridge.state;
                    continue;
                case 1755590:
                    System.out.println(value);
                    // The product can overflow, so the sign of this test is not simply the sign of
                    // the two factors.
                    if (ApiBridge.state * (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ * -2059) >= 0) {
                        ConstantHolder.check();
                        step = StateTable.stateOf("\u06e4\u06e4\u06e0");
                        continue;
                    }
                    step = _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + ApiBridge.state ^ 0xffe55d9d;
                    continue;
                default:
                    continue;
            }
            step = ApiBridge.stateOf(nextKey);
        }
    }

    /**
     * These bridges are implemented natively and bound by name and parameter types. Renaming one
     * or changing its parameters breaks the binding at call time with UnsatisfiedLinkError.
     */
    static native boolean access$2000(View view, MotionEvent event);

    static native void access$2100(Runnable action, boolean flag, View view);

    static native void access$2200(SharedPreferences prefs);

    static native void access$2300();

    static native void access$2400(Activity activity);

    static native void access$2500();

    static native void access$2600(SharedPreferences prefs);

    static native boolean access$2700(View view, MotionEvent event);

    static native void access$2800(boolean flag, View view);

    static native void access$2900(boolean flag, View view);

    static native void access$3000(boolean flag, View view);

    static native void access$3100(boolean flag, View view);

    static native void access$3200(boolean flag, View view);

    static native boolean access$3300(View view, MotionEvent event);

    static native void access$3400(boolean flag, View view);

    static native void access$3500(boolean flag, View view);

    static native void access$3600(boolean flag, View view);

    static native void access$3700(boolean flag, View view);

    static native void access$3800(boolean flag, View view);

    static native void access$3900(boolean flag, View view);

    static native void access$4000(boolean flag, View view);

    static native void access$4100(boolean flag, View view);

    static native void access$4200(boolean flag, View view);

    static native void access$4300(boolean flag, View view);

    static native void access$4400(boolean flag, View view);

    static native void access$4500(boolean flag, View view);

    /**
     * Same binding rule as the other natives. Its name must stay as it is.
     */
    static native ThemeColorScheme a();

    static native void access$4600(boolean flag, View view);

    static native void access$4700(boolean flag, View view);

    static native void access$4800(Activity activity, String text);

    static native void access$4900(Activity activity, String text);

    static native void access$5000(Activity activity, long value);

    static native void access$5100(Activity activity, long value);

    static native void access$5200();

    static native void access$5300(ImageView imageView, Drawable drawable);

    static native void access$5400(Context context, ImageView imageView);

    static native void access$5500(ImageView imageView, Context context);

    static native void access$5600(ViewGroup parent, TextView textView);

    static native void access$5700(TextView textView, Context context, ViewGroup parent);

    static native void access$5800(TextView textView, Context context, ViewGroup parent);

    static native void access$5900(ViewGroup parent, TextView textView);

    private static native void ao(Context context, ImageView imageView);

    private static native Typeface ap(Context context, String name);

    private static native void aq(View view);

    private static native void ar(View view);

    public static native void as(Activity activity, String text);

    private static native void at(ViewGroup parent, View child);

    public static native void au(Activity activity);

    private static native void av(Dialog dialog, boolean flag, ThemeColorScheme scheme);

    private static native void aw(Activity activity);

    private static native void ax(Activity activity, String first, String second, String third, long value,
            boolean flag);

    private static native int ay(float first, float second, float third);

    static native long b(Context context);

    static native boolean c(Activity activity);

    static native void d(Activity activity);

    private static native int dp(Context context, int value);

    static native void e(Activity activity, String first, String second, String third, long value, boolean flag);

    private static native void f(Dialog dialog, Runnable action);

    private static native void fz();

    private static native void g(Dialog dialog);

    private static native void h(Activity activity, ActivityCallback2 callback);

    private static native byte[] i(String text);

    private static native void j(int index, float[] values);

    private static native Button k(Context context, String text, boolean flag, Runnable action);

    private static native Dialog l(Activity activity, SharedPreferences prefs);

    private static native Dialog m(Activity activity, String first, String second, String third, long value,
            boolean flag);

    private static native void n();

    private static native void o();

    private static native ViewGroup p(ViewGroup parent);

    private static native ThemeColorScheme q(int value, boolean flag);

    private static native ViewGroup r(Dialog dialog);

    private static native long s(Context context);

    private static native ThemeColorScheme t(Context context);

    private static native byte[] toBytes(InputStream input);

    private static native boolean u(Context context);

    private static native boolean v(Context context);

    private static native boolean w(Activity activity);

    private static native boolean x(Context context);

    static native void access$6000(Activity activity, boolean flag, ActivityCallback2 callback, boolean secondFlag,
            String text, long firstValue, String secondText, String thirdText, long secondValue);

    static native void access$6100(String first, String second, long value, Activity activity,
            ActivityCallback2 callback);

    private static native String[] zz(String text);

    // Returns the encoded table; the lookup runs as a state machine like the static setup.
    public static short[] decodeShorts() {
        int step = ConstantHolder.stateOf("\u06e5\u06e0\u06e7");
        // result stays null until case 56387 copies shorts into it, so an early exit returns null.
        short[] shorts = null;
        short[] result = null;
        while (true) {
            String nextKey;
            advance:
            {
                String altKey;
                switch (step) {
                    case 56387:
                        if (ConstantHolder.check() >= 0) {
                            step = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e2\u06e5");
                            // This is a reference assignment, not a copy. Callers get the shared
                            // static array, and changes to it affect every later decode.
                            result = shorts;
                            continue;
                        }
                        step = ApiBridge.state % ConstantHolder.state ^ 0xffe54756;
                        result = shorts;
                        continue;
                    case 1747811:
                        if (ApiBridge.state >= 0) {
                            ConstantHolder.check();
                            nextKey = "\u06e7\u06e5\u06e1";
                            // break advance skips the check after the switch and goes straight to
                            // the ApiBridge lookup of nextKey.
                            break advance;
                        }
                        step = ApiBridge.state / ReflectionHelper.state + 1752509;
                        continue;
                    case 1748800:
                    case 1750594:
                        nextKey = "\u06e4\u06e5\u06e1";
                        break advance;
                    case 1750691:
                        // A plain break leaves only the switch. It reaches the ConstantHolder
                        // check below and never uses nextKey.
                        break;
                    case 1751680:
                        return result;
                    case 1752492:
                        if (_u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ() > 0) {
                            if (ReflectionHelper.state <= 0) {
                                _u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ();
                                step = ConstantHolder.stateOf("\u06e8\u06e8\u06e8");
                                continue;
                            }
                            nextKey = "\u06e7\u06e0\u06e2";
                            break advance;
                        }
                        break;
                    case 1753447:
                        if (ReflectionHelper.state <= 0) {
                            ReflectionHelper.check();
                            altKey = "\u06e3\u06e4\u06e4";
                            // Clears result, so if the loop returns before case 56387 runs again,
                            // the caller gets null.
                            result = null;
                            step = ApiBridge.stateOf(altKey);
                            continue;
                        }
                        step = ReflectionHelper.state + StateTable.state ^ 0xffe53447;
                        result = null;
                        continue;
                    case 1754409:
                        // Only this case loads the table. The two later branches here differ only
                        // in which key is looked up next.
                        shorts = keyShorts;
                        if (ReflectionHelper.state * (StateTable.state + 5167) <= 0) {
                            StateTable.check();
                            step = ConstantHolder.stateOf("\u06e6\u06e0\u06e1");
                            continue;
                        }
                        step = ConstantHolder.stateOf("\u06e2\u06e5");
                        continue;
                    case 1754503:
                        // Throws ArithmeticException if StateTable.state is zero.
                        step = _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ % StateTable.state + 1753646;
                        continue;
                    case 1755624:
                        if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ >= 0) {
                            ConstantHolder.state = 84;
                            step = ApiBridge.stateOf("\u06e7\u06e0\u06e2");
                            continue;
                        }
                        altKey = "\u06e1\u06e5\u06e4";
                        step = ApiBridge.stateOf(altKey);
                        continue;
                    default:
                        continue;
                }
                // The divisor is zero when the field equals -8771, and the modulo then throws
                // ArithmeticException.
                if (ConstantHolder.state % (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + 8771) >= 0) {
                    ConstantHolder.check();
                    step = ConstantHolder.stateOf("\u06e8\u06e1\u06e3");
                    continue;
                }
                // Same hazard here: a zero StateTable.state makes this modulo throw.
                step = ReflectionHelper.state % StateTable.state ^ 0x1ac5a7;
                continue;
            }
            step = ApiBridge.stateOf(nextKey);
        }
    }

    /**
     * Same binding rule as the other natives. The name must stay exactly as written.
     */
    public static native long _ۤۧۧۨ(Object target);

    public static native ExecutorService _ۤۧۨ۠();
}
