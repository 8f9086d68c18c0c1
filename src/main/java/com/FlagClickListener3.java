package com;

import android.view.View;

import androidx._u6dfu6e5u6e1u6e6u6e0;

import com.hidden.ConstantHolder;
import com.hidden.ReflectionHelper;

import kwpass.ApiBridge;

import app.compat.StateHelper;

/**
 * Clicks are handled by native code; the Java side only keeps the flag given to the constructor.
 */
public final class FlagClickListener3 implements View.OnClickListener {
    public boolean flag;

    public FlagClickListener3(boolean flag) {
        int i = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e8\u06e7\u06e7");
        long l = 0L;
        // The constructor returns only through case 1750631. A key with no case leaves i unchanged
        // and repeats the loop.
        while (true) {
            String s;
            switch (i) {
                case 1750631:
                    return;
                case 1753446:
                    i = StateHelper.stateKey("\u06e8\u06e7\u06e7");
                    continue;
                case 1753448:
                    // When this count is positive, control falls through into case 1755404 instead
                    // of breaking.
                    if (_u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ() <= 0) {
                        s = "\u06e7\u06e7\u06e6";
                        break;
                    }
                case 1755404:
                    {
                        if (ConstantHolder.seed < 0) {
                            // This branch is taken only for a negative ConstantHolder.seed. The
                            // new key is the OR of the two seeds plus 1751176.
                            i = (ApiBridge.seed | StateHelper.seed) + 1751176;
                            continue;
                        }
                        StateHelper.probe();
                        s = "\u06e1\u06e5\u06e5";
                        break;
                    }
                case 1753696:
                    System.out.println(l);
                    if (ReflectionHelper.seed + (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ - 9347) >= 0) {
                        StateHelper.seed = 33;
                        i = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e8\u06e1\u06e5");
                        continue;
                    }
                    i = ApiBridge.seed * _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ ^ 0x1c4157;
                    continue;
                case 1754630:
                    // Long.parseLong throws NumberFormatException if the decoded text is not a
                    // base-10 long. The parsed value is only printed, by case 1753696.
                    l = Long.parseLong(StateHelper.decode("sSt4YP9jkEKk1TF48"));
                    if (ReflectionHelper.probe() >= 0) {
                        ConstantHolder.seed = 67;
                        i = ReflectionHelper.stateKey("\u06e3\u06e2\u06e6");
                        continue;
                    }
                    // OR-ing a value with itself gives that value, so this is StateHelper.seed +
                    // 1754321. For example, seed 33 gives 1754354.
                    i = (StateHelper.seed | StateHelper.seed) + 1754321;
                    continue;
                case 1755592:
                    // This is the only place flag is set. If this case is never reached, the field
                    // keeps its default false.
                    this.flag = flag;
                    if (StateHelper.seed >= 0) {}
                    i = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e6\u06e0\u06e2");
                    continue;
                default:
                    continue;
            }
            i = ApiBridge.stateKey(s);
        }
    }

    // Obfuscated class set-up; the switch walks a flattened state machine.
    static {
        int i = ReflectionHelper.stateKey("\u06e6\u06e5\u06e0");
        loop: while (true) {
            String s;
            switch (i) {
                case 1748708:
                    ApiBridge.prepare(FlagClickListener3.class);
                    if (ApiBridge.seed >= 0) {
                        ApiBridge.probe();
                        i = ApiBridge.stateKey("\u06e1\u06e2\u06e5");
                        continue;
                    }
                    s = "\u06e7\u06e7\u06e0";
                    break;
                case 1753601:
                    ReflectionHelper.register(24, FlagClickListener3.class);
                    if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ >= 0) {
                        ConstantHolder.seed = 88;
                        i = ApiBridge.stateKey("\u06e7\u06e7\u06e0");
                        continue;
                    }
                    i = (ReflectionHelper.seed ^ _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ) + 1749500;
                    continue;
                case 1754624:
                    // The class set-up ends only here. Every other case picks a new key and loops
                    // again.
                    break loop;
                case 1755621:
                    if (ConstantHolder.probe() >= 0) {
                        StateHelper.probe();
                        s = "\u06e7\u06e2\u06e0";
                        break;
                    }
                    i = (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ ^ ConstantHolder.seed) + 1753591;
                    continue;
                default:
                    continue;
            }
            i = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟(s);
        }
    }

    /**
     * Declared native, so there is no Java body. A click throws UnsatisfiedLinkError unless an
     * implementation is bound.
     */
    @Override
    public final native void onClick(View v);
}
