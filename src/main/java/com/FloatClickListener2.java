package com;

import android.view.View;

import androidx._u6dfu6e5u6e1u6e6u6e0;

import com.hidden.ConstantHolder;
import com.hidden.ReflectionHelper;

import kwpass.ApiBridge;

import app.compat.StateHelper;

public final class FloatClickListener2 implements View.OnClickListener {
    public boolean flag;

    public FloatClickListener2(boolean flag) {
        int i = ConstantHolder.stateKey("\u06e3\u06df\u06e4");
        // f stays null until case 1752614 runs. If case 1753694 runs first, it prints "null".
        Float f = null;
        while (true) {
            String s;
            select: {
                String s1;
                switch (i) {
                    case 1750531:
                        // Both this case and a positive probe in case 1754534 leave the switch.
                        // They then meet at the shared division test below.
                        break;
                    case 1750533:
                        return;
                    case 1750536:
                        this.flag = flag;
                        if (ConstantHolder.seed >= 0) {
                            _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ = 92;
                            s1 = "\u06e3\u06df\u06e4";
                            i = ApiBridge.stateKey(s1);
                            continue;
                        }
                        // The modulo throws ArithmeticException when StateHelper.seed is 0.
                        i = _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ % StateHelper.seed + 1754733;
                        continue;
                    case 1751530:
                        i = ReflectionHelper.seed * StateHelper.seed + 1770536;
                        continue;
                    case 1752614:
                        // Float.valueOf throws NumberFormatException if the decoded text is not a
                        // float literal.
                        f = Float.valueOf(ReflectionHelper.decode("LClIHliz6eicfA1"));
                        i = 1753495 + (StateHelper.seed - _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ);
                        continue;
                    case 1753694:
                        System.out.println(f);
                        if ((_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ ^ StateHelper.seed / 3684) >= 0) {
                            i = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e4\u06e0\u06e6");
                            continue;
                        }
                        s1 = "\u06e3\u06df\u06e1";
                        i = ApiBridge.stateKey(s1);
                        continue;
                    case 1754534:
                        if (StateHelper.probe() <= 0) {
                            if (ReflectionHelper.seed <= 0) {
                                i = ReflectionHelper.stateKey("\u06e7\u06e4\u06e3");
                                continue;
                            }
                            s = "\u06e5\u06e4\u06e5";
                            break select;
                        }
                        break;
                    default:
                        continue;
                }
                // The divisor is zero, and ArithmeticException is thrown, when ConstantHolder.seed
                // is 790. A nonzero quotient sets ReflectionHelper.seed to 27.
                if (ApiBridge.seed / (ConstantHolder.seed - 790) != 0) {
                    ReflectionHelper.seed = 27;
                    s = "\u06e7\u06e8\u06e4";
                } else {
                    s = "\u06e3\u06df\u06e1";
                }
            }
            i = StateHelper.stateKey(s);
        }
    }

    // Obfuscated class set-up; the switch walks a flattened state machine.
    static {
        int i = StateHelper.stateKey("\u06e1\u06e1");
        loop: while (true) {
            String s;
            switch (i) {
                case 56352:
                    ReflectionHelper.register(26, FloatClickListener2.class);
                    if (ReflectionHelper.probe() >= 0) {
                        i = ReflectionHelper.stateKey("\u06e6\u06e4");
                        continue;
                    }
                    s = "\u06e6\u06e6\u06e4";
                    break;
                case 56510:
                    // A nonzero value divided by itself is 1, so i becomes 56352, the register(26)
                    // case. A zero seed throws and fails class set-up.
                    i = ReflectionHelper.seed / ReflectionHelper.seed + 56351;
                    continue;
                case 1746726:
                    break loop;
                case 1753636:
                    ApiBridge.register(FloatClickListener2.class);
                    // x / -3896 is 0 whenever |x| < 3896. The product is then 0, so the else path
                    // is taken.
                    if (ApiBridge.seed * (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ / -3896) != 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ();
                        s = "\u06e6\u06e6\u06e4";
                        break;
                    }
                    s = "\u06df\u06e0\u06e7";
                    break;
                default:
                    continue;
            }
            i = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟(s);
        }
    }

    /**
     * Declared native. A click throws UnsatisfiedLinkError unless an implementation is bound.
     */
    @Override
    public final native void onClick(View v);
}
