package com;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import androidx._u6dfu6e5u6e1u6e6u6e0;

import com.hidden.ConstantHolder;
import com.hidden.ReflectionHelper;

import kwpass.ApiBridge;

import app.compat.StateHelper;

/**
 * Wraps another drawable. Drawing is native, and paint is created once in the constructor.
 */
class PaintedDrawableWrapper extends DrawableWrapper {
    private Paint paint;

    public PaintedDrawableWrapper(Drawable drawable) {
        // super must run first, so the wrapped drawable is in place before any step of the state
        // loop.
        super(drawable);
        double d = 0.0;
        int i = StateHelper.stateKey("\u06e3\u06e2\u06e2");
        while (true) {
            String s;
            switch (i) {
                case 56479:
                    if (ApiBridge.probe() <= 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ();
                        s = "\u06e6\u06e5\u06df";
                        break;
                    }
                    s = "\u06e3\u06e2\u06e2";
                    break;
                case 1748674:
                    d = Double.parseDouble(ReflectionHelper.decode("8U4YMlMsOXcx"));
                    if (StateHelper.seed >= 0) {
                        ConstantHolder.probe();
                        i = StateHelper.stateKey("\u06e5\u06e1\u06e5");
                        continue;
                    }
                    i = StateHelper.seed - ApiBridge.seed + 1750757;
                    continue;
                case 1748834:
                    // When the count is positive, control falls through to case 1748703 and moves
                    // on to that key.
                    if (_u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ() <= 0) {
                        i = ApiBridge.probe() <= 0
                                ? ConstantHolder.stateKey("\u06e3\u06e2\u06e2")
                                : _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ % _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + 1748674;
                        continue;
                    }
                case 1748703:
                    s = "\u06e5\u06e1\u06e5";
                    break;
                case 1750627:
                    // Flag value 1 is Paint.ANTI_ALIAS_FLAG, so edges drawn with this paint are
                    // smoothed.
                    paint = new Paint(1);
                    i = (ReflectionHelper.seed | ConstantHolder.seed) ^ 0xffe55380;
                    continue;
                case 1750686:
                    System.out.println(d);
                    if ((ConstantHolder.seed | StateHelper.seed * 7344) >= 0) {
                        i = StateHelper.stateKey("\u06e5\u06e4");
                        continue;
                    }
                    i = StateHelper.stateKey("\u06e5\u06e1\u06e5");
                    continue;
                case 1752521:
                    // This return is the constructor's only exit. Unknown keys loop without
                    // change.
                    return;
                default:
                    continue;
            }
            i = ConstantHolder.stateKey(s);
        }
    }

    // Obfuscated class set-up; the switch walks a flattened state machine.
    static {
        int i = ConstantHolder.stateKey("\u06e7\u06e0\u06e6");
        while (true) {
            switch (i) {
                case 56288:
                    if (ApiBridge.probe() <= 0) {
                        ApiBridge.seed = 0;
                        i = ConstantHolder.stateKey("\u06e0\u06e0\u06e5");
                        continue;
                    }
                    // The modulo throws ArithmeticException when ReflectionHelper.seed is 0.
                    // Inside a static block, that surfaces as ExceptionInInitializerError.
                    i = StateHelper.seed % ReflectionHelper.seed ^ 0xffe53ac2;
                    continue;
                case 1747897:
                    _u6dfu6e5u6e1u6e6u6e0._ۡۦۧ۟(PaintedDrawableWrapper.class);
                    if (ReflectionHelper.seed - (ApiBridge.seed - 3906) <= 0) {}
                    i = StateHelper.stateKey("\u06e8\u06e5\u06e2");
                    continue;
                case 1754413:
                    ReflectionHelper.register(25, PaintedDrawableWrapper.class);
                    if ((ReflectionHelper.seed ^ ApiBridge.seed / -1202) <= 0) {
                        StateHelper.seed = 32;
                    }
                    i = StateHelper.stateKey("\u06e0\u06e7\u06e0");
                    continue;
                case 1755525:
                    // Only this case reaches the trailing break and ends set-up. The other cases
                    // continue the loop.
                    break;
                default:
                    continue;
            }
            break;
        }
    }

    @Override
    public native void draw(Canvas canvas);
}
