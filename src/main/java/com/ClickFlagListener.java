/*
 * Holds a boolean flag for a click listener whose onClick is a native method, so clicks are
 * handled outside Java. The static initializer and the constructor each run a loop over a switch
 * on an integer state: most cases do one step and compute the next state from StateTable,
 * ReflectionHelper, ConstantHolder, ApiBridge or the androidx helper, or from arithmetic on their
 * shared static fields. Both loops read and write those shared fields, so the path taken depends
 * on their values at the time.
 */
package com;

import android.view.View;

import androidx._u6dfu6e5u6e1u6e6u6e0;

import com.hidden.ConstantHolder;
import com.hidden.ReflectionHelper;

import kwpass.ApiBridge;

import app.compat.StateTable;

public final class ClickFlagListener implements View.OnClickListener {

    // Set from inside the state loop of the constructor, so it cannot be declared final.
    public boolean enabled;

    static {
        // Each case runs one step and selects the next state.
        int state = StateTable.stateOf("\u06e6\u06e3\u06e4");
        loop:
        while (true) {
            switch (state) {
                case 1746817:
                    // With acc zero or negative, probe runs and gotoState picks the next state;
                    // otherwise the state is (acc % level) XOR a constant, so a level of 0 throws
                    // ArithmeticException.
                    if (ReflectionHelper.acc <= 0) {
                        ReflectionHelper.probe();
                        state = ReflectionHelper.gotoState("\u06e0\u06e6\u06e3");
                        continue;
                    }
                    // Remainder binds tighter than XOR; for example acc % level of 32 gives
                    // 0x1ac1e7 ^ 0x20 = 1753543, the register case.
                    state = ReflectionHelper.acc % ApiBridge.level ^ 0x1ac1e7;
                    continue;
                case 1750539:
                    ApiBridge.publish(ClickFlagListener.class);
                    // ORing with this negative mask yields a value from -1691 to -1, so for
                    // counter 0 the test is 0 - (-1691) = 1691 >= 0 and the reset branch runs;
                    // when the test fails the switch is left and the state is recomputed after it.
                    if (StateTable.counter - (StateTable.counter | 0xfffff965) >= 0) {
                        ApiBridge.reset();
                        state = ConstantHolder.resolve("\u06e3\u06df\u06e7");
                        continue;
                    }
                    break;
                case 1753418:
                    // The only exit from the static loop.
                    break loop;
                case 1753543:
                    ReflectionHelper.register(2, ClickFlagListener.class);
                    // A non-negative level sets acc to 90 and leaves the switch, so the next state
                    // comes from the shared lookup below.
                    if (ApiBridge.level >= 0) {
                        ReflectionHelper.acc = 90;
                        break;
                    }
                    state = (ReflectionHelper.acc | _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ) ^ 0xffe54ae3;
                    continue;
                default:
                    continue;
            }
            // Reached whenever a case breaks out of the switch instead of continuing.
            state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e6\u06df\u06e3");
        }
    }

    /**
     * The constructor leaves its loop only through the return in case 1751716.
     */
    public ClickFlagListener(boolean enabled) {
        int state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e3\u06e1\u06e4");
        // Stays null until case 1749856 fills it, so case 1746811 prints null if it runs first.
        Float decoded = null;
        while (true) {
            switch (state) {
                case 1746811:
                    System.out.println(decoded);
                    // For a negative ConstantHolder.value the state is field / field + 1751715,
                    // which for any nonzero field is 1751716, the return case; a zero field throws
                    // ArithmeticException.
                    state = ConstantHolder.value >= 0 ? ReflectionHelper.gotoState("\u06e7\u06e4\u06e4")
                            : _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ / _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + 1751715;
                    continue;
                case 1746942:
                    if (ReflectionHelper.probe() >= 0) {
                        String key;
                        if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ >= 0) {
                            StateTable.step();
                            key = "\u06df\u06e3\u06df";
                        } else {
                            key = "\u06e2\u06e8\u06e6";
                        }
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟(key);
                        continue;
                    }
                    break;
                case 1749856:
                    // Float.valueOf parses the looked-up text; text that is not a valid float
                    // throws NumberFormatException and aborts construction.
                    decoded = Float.valueOf(_u6dfu6e5u6e1u6e6u6e0._۟ۧ۟ۦۨ("KLOhcYsH"));
                    if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + ReflectionHelper.acc * 9295 <= 0) {
                        ApiBridge.level = 12;
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e3\u06e1\u06e4");
                        continue;
                    }
                    state = StateTable.stateOf("\u06df\u06e3\u06df");
                    continue;
                case 1750598:
                    this.enabled = enabled;
                    state = ApiBridge.level % _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ ^ 0xffe55a28;
                    continue;
                case 1751716:
                    return;
                case 1752583:
                    break;
                case 1754535:
                    if (StateTable.counter >= 0) {
                        StateTable.step();
                        state = StateTable.stateOf("\u06e5\u06e7\u06e5");
                        continue;
                    }
                    state = ReflectionHelper.acc * _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + 1776966;
                    continue;
                default:
                    continue;
            }
            // The divisor is counter % 1584, so a counter that is a multiple of 1584, including 0,
            // throws ArithmeticException here.
            if (ConstantHolder.value % (StateTable.counter % 1584) >= 0) {
                _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ = 89;
                state = StateTable.stateOf("\u06e1\u06e0\u06e6");
                continue;
            }
            state = StateTable.stateOf("\u06e4\u06e6\u06e6");
        }
    }

    /**
     * Declared native, so the click response comes from loaded native code rather than a Java
     * body.
     */
    @Override
    public final native void onClick(View view);
}
