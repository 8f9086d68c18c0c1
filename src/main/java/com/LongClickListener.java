package com;

import android.view.View;

import androidx._u6dfu6e5u6e1u6e6u6e0;

import com.hidden.ConstantHolder;
import com.hidden.ReflectionHelper;

import kwpass.ApiBridge;

import app.compat.StateHelper;

public final class LongClickListener implements View.OnClickListener {
    public boolean flag;

    public LongClickListener(boolean flag) {
        // l stays null until case 1753697 runs. If case 1754408 runs first, it prints "null".
        Long l = null;
        int i = ApiBridge.stateKey("\u06e5\u06e3\u06df");
        while (true) {
            String s;
            select: {
                String s1;
                switch (i) {
                    case 56511:
                        if (StateHelper.probe() <= 0) {
                            s = "\u06e6\u06e8\u06e3";
                            break select;
                        }
                        // This break and the one in case 1751557 fall out of the switch to the
                        // test below it.
                        break;
                    case 1751557:
                        break;
                    case 1751620:
                        {
                            String s2;
                            if (ConstantHolder.probe() >= 0) {
                                StateHelper.seed = 99;
                                s2 = "\u06e7\u06e5\u06e0";
                            } else {
                                s2 = "\u06e5\u06e3\u06df";
                            }
                            i = StateHelper.stateKey(s2);
                            continue;
                        }
                    case 1752577:
                        // This is the only place flag is set. Otherwise it keeps the default
                        // false.
                        this.flag = flag;
                        if (ConstantHolder.seed >= 0) {
                            ApiBridge.seed = 17;
                            i = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e7\u06e8\u06e0");
                            continue;
                        }
                        s1 = "\u06e6\u06e5";
                        i = ConstantHolder.stateKey(s1);
                        continue;
                    case 1753697:
                        // Long.valueOf throws NumberFormatException if the decoded text is not a
                        // base-10 long.
                        l = Long.valueOf(StateHelper.decode("yfD"));
                        if (StateHelper.seed >= 0) {
                            s1 = "\u06e6\u06e8\u06e3";
                            i = ConstantHolder.stateKey(s1);
                            continue;
                        }
                        i = 0x1ac436 ^ (ApiBridge.seed ^ _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ);
                        continue;
                    case 1754408:
                        System.out.println(l);
                        s1 = "\u06e7\u06e8\u06e0";
                        i = ConstantHolder.stateKey(s1);
                        continue;
                    case 1754655:
                        return;
                    default:
                        continue;
                }
                // ConstantHolder.seed / 7512 is 0 whenever |seed| < 7512. For example, seed 99
                // gives 99 * 0 = 0, so the branch is taken.
                if (ConstantHolder.seed * (ConstantHolder.seed / 7512) == 0) {
                    i = StateHelper.stateKey("\u06e7\u06e8\u06e0");
                    continue;
                }
                _u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ();
                s = "\u06e6\u06e7\u06e6";
            }
            i = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟(s);
        }
    }

    // Obfuscated class set-up; the switch walks a flattened state machine.
    static {
        int i = StateHelper.stateKey("\u06e2\u06e0\u06e6");
        loop: while (true) {
            String s;
            switch (i) {
                case 56325:
                    if (StateHelper.seed >= 0) {
                        s = "\u06e1\u06e6\u06e6";
                        break;
                    }
                    // A value minus itself is 0, so this always yields 1749608, the register(27)
                    // case.
                    i = ReflectionHelper.seed - ReflectionHelper.seed + 1749608;
                    continue;
                case 1747657:
                    break loop;
                case 1748863:
                    StateHelper.register(LongClickListener.class);
                    // The divisor is zero when ReflectionHelper.seed is 1071. The resulting
                    // ArithmeticException becomes ExceptionInInitializerError.
                    if (StateHelper.seed % (ReflectionHelper.seed - 1071) >= 0) {
                        ApiBridge.seed = 16;
                        i = ApiBridge.stateKey("\u06e2\u06e0\u06e6");
                        continue;
                    }
                    s = "\u06e0\u06df\u06e8";
                    break;
                case 1749608:
                    ReflectionHelper.register(27, LongClickListener.class);
                    // This throws when ReflectionHelper.seed is a multiple of 5378, 0 included,
                    // because the inner modulo is then the divisor 0.
                    if (StateHelper.seed / (ReflectionHelper.seed % 5378) >= 0) {
                        ReflectionHelper.probe();
                        i = ApiBridge.stateKey("\u06e0\u06df\u06e8");
                        continue;
                    }
                    // The modulo throws ArithmeticException when ApiBridge.seed is 0.
                    i = ConstantHolder.seed % ApiBridge.seed + 1749139;
                    continue;
                default:
                    continue;
            }
            i = ConstantHolder.stateKey(s);
        }
    }

    /**
     * Declared native. A click throws UnsatisfiedLinkError unless an implementation is bound.
     */
    @Override
    public final native void onClick(View v);
}
