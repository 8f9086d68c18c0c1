/*
 * Holds twenty public int fields named for color roles: primary, secondary and tertiary groups
 * with "on" and container variants, surface with a variant pair, plus outline and error pairs. The
 * constructor copies its twenty arguments into the matching fields through a loop over a switch on
 * an integer state. Each assigning case sets one pair of fields and picks the next state from
 * StateTable, ReflectionHelper, ConstantHolder, ApiBridge or the androidx helper, or from
 * arithmetic on their shared static fields. Which pairs get assigned, and in what order, depends
 * on those shared values when the object is built.
 */
package com;

import androidx._u6dfu6e5u6e1u6e6u6e0;

import com.hidden.ConstantHolder;
import com.hidden.ReflectionHelper;

import kwpass.ApiBridge;

import app.compat.StateTable;

public class ThemeColorScheme {

    // All fields are set from inside the state loop of the constructor, so they cannot be declared final.
    public int primary;
    public int onPrimary;
    public int primaryContainer;
    public int onPrimaryContainer;

    public int secondary;
    public int onSecondary;
    public int secondaryContainer;
    public int onSecondaryContainer;

    public int tertiary;
    public int onTertiary;
    public int tertiaryContainer;
    public int onTertiaryContainer;

    public int surface;
    public int onSurface;
    public int surfaceVariant;
    public int onSurfaceVariant;

    public int outline;
    public int outlineVariant;

    public int error;
    public int onError;

    /**
     * Exits only through the return in case 1753577; a field whose case is never reached keeps 0.
     */
    public ThemeColorScheme(
        int primary,
        int onPrimary,
        int primaryContainer,
        int onPrimaryContainer,

        int secondary,
        int onSecondary,
        int secondaryContainer,
        int onSecondaryContainer,

        int tertiary,
        int onTertiary,
        int tertiaryContainer,
        int onTertiaryContainer,

        int surface,
        int onSurface,
        int surfaceVariant,
        int onSurfaceVariant,

        int outline,
        int outlineVariant,

        int error,
        int onError
    ){

        // Filled in case 56288 and printed in case 1753484, so it prints null if 1753484 runs
        // first.
        Integer decoded = null;
        // Each case runs one step and selects the next state.
        int state = ApiBridge.lookupState("\u06e6\u06e6\u06e8");
        while (true) {
            // These keys are declared afresh each pass and only carry the lookup key used within
            // the same case.
            String key;
            String altKey;
            String branchKey;
            String jumpKey;
            switch (state) {
                case 56288:
                    if (ReflectionHelper.probe() >= 0) {
                        // Integer.decode accepts decimal, 0x or # hex and leading-0 octal text;
                        // anything else throws NumberFormatException and aborts construction.
                        decoded = Integer.decode(ApiBridge.lookupText("GjMaeiJcYjzHQaO66TIf3pdFj"));
                        key = "\u06e6\u06e1\u06e7";
                        state = StateTable.stateOf(key);
                        continue;
                    }
                    break;
                case 56476:
                    this.outline=outline;
                    this.outlineVariant=outlineVariant;
                    // The OR gives a value from -4076 to -1, so for value 3 and counter 0 the
                    // product is 3 * -4076 = -12228 <= 0 and the probe branch runs.
                    if (ConstantHolder.value * (StateTable.counter | 0xfffff014) <= 0) {
                        ReflectionHelper.probe();
                        state = ReflectionHelper.gotoState("\u06e6\u06e4\u06e7");
                        continue;
                    }
                    state = StateTable.counter + ConstantHolder.value + 58031;
                    continue;
                case 56576:
                    this.error=error;
                    this.onError=onError;
                    // The divisor acc % 7430 is zero when acc is a multiple of 7430, which throws
                    // ArithmeticException; for acc 90 the result is 90 / 90 = 1, so the field is
                    // left unchanged.
                    if (ReflectionHelper.acc / (ReflectionHelper.acc % 7430) <= 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ = 93;
                    }
                    state = ApiBridge.lookupState("\u06df\u06df");
                    continue;
                case 1746909:
                    this.tertiaryContainer=tertiaryContainer;
                    this.onTertiaryContainer=onTertiaryContainer;
                    // The divisor is zero when the androidx field equals 0x617, which throws
                    // ArithmeticException.
                    if (StateTable.counter / (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ ^ 0x617) != 0) {
                        ReflectionHelper.probe();
                        state = StateTable.stateOf("\u06e5\u06e5\u06e1");
                        continue;
                    }
                    // Subtraction binds tighter than XOR, so this is 0 ^ 0x1ab64a = 1750602, the
                    // surface case, for any value.
                    state = ConstantHolder.value - ConstantHolder.value ^ 0x1ab64a;
                    continue;
                case 1748703:
                    // A counter of exactly 117 makes the divisor zero and throws
                    // ArithmeticException.
                    if (ReflectionHelper.acc / (StateTable.counter - 117) != 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ();
                        altKey = "\u06e2\u06e0\u06e8";
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟(altKey);
                        continue;
                    }
                    altKey = "\u06e6\u06e6\u06e8";
                    state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟(altKey);
                    continue;
                case 1748764:
                    this.secondary=secondary;
                    this.onSecondary=onSecondary;
                    if (StateTable.counter >= 0) {
                        jumpKey = "\u06e1\u06e4\u06df";
                        state = StateTable.stateOf(jumpKey);
                        continue;
                    }
                    altKey = "\u06e6\u06e3\u06e3";
                    state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟(altKey);
                    continue;
                case 1750571:
                    this.surfaceVariant=surfaceVariant;
                    this.onSurfaceVariant=onSurfaceVariant;
                    state = (ConstantHolder.value | ApiBridge.level) ^ 0xffff214a;
                    continue;
                case 1750602:
                    this.surface=surface;
                    this.onSurface=onSurface;
                    // Addition binds tighter than XOR, so acc is XORed with value + 2653.
                    if ((ReflectionHelper.acc ^ ConstantHolder.value + 2653) <= 0) {
                        StateTable.counter = 93;
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e6\u06e3\u06e3");
                        continue;
                    }
                    // For any nonzero value this is 1 ^ 0x1ab62a = 1750571, the surfaceVariant
                    // case; a zero value throws ArithmeticException.
                    state = ConstantHolder.value / ConstantHolder.value ^ 0x1ab62a;
                    continue;
                case 1751775:
                    this.tertiary=tertiary;
                    this.onTertiary=onTertiary;
                    if (ReflectionHelper.acc <= 0) {
                        state = ConstantHolder.resolve("\u06e8\u06e8");
                        continue;
                    }
                    branchKey = "\u06df\u06e6\u06e4";
                    state = ReflectionHelper.gotoState(branchKey);
                    continue;
                case 1752552:
                    this.primaryContainer=primaryContainer;
                    this.onPrimaryContainer=onPrimaryContainer;
                    if (ReflectionHelper.acc * (StateTable.counter | 0x20b8) >= 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ = 76;
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06df\u06e6\u06e4");
                        continue;
                    }
                    state = (ConstantHolder.value ^ _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ) + 1748754;
                    continue;
                case 1752641:
                    break;
                case 1753484:
                    System.out.println(decoded);
                    // A level of exactly 7112 makes the divisor zero and throws
                    // ArithmeticException.
                    if (StateTable.counter / (ApiBridge.level - 7112) != 0) {
                        ReflectionHelper.probe();
                        branchKey = "\u06e5\u06e1";
                        state = ReflectionHelper.gotoState(branchKey);
                        continue;
                    }
                    jumpKey = "\u06e6\u06e4\u06e7";
                    state = StateTable.stateOf(jumpKey);
                    continue;
                case 1753542:
                    this.secondaryContainer=secondaryContainer;
                    this.onSecondaryContainer=onSecondaryContainer;
                    jumpKey = "\u06e4\u06e8\u06e3";
                    state = StateTable.stateOf(jumpKey);
                    continue;
                case 1753577:
                    return;
                case 1753640:
                    this.primary=primary;
                    this.onPrimary=onPrimary;
                    // Both branches use the same key and differ only in which lookup resolves it.
                    if (StateTable.counter + (StateTable.counter | 0xffffdaa9) >= 0) {
                        key = "\u06e5\u06e2\u06e5";
                        state = StateTable.stateOf(key);
                        continue;
                    }
                    altKey = "\u06e5\u06e2\u06e5";
                    state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟(altKey);
                    continue;
                default:
                    continue;
            }
            // Reached when a case breaks out of the switch; integer division gives 0 whenever
            // |level| < |counter|, for example level 5 and counter 93 give 1753577, the return
            // case, while a zero counter throws ArithmeticException.
            state = ApiBridge.level / StateTable.counter + 1753577;
        }
    }
}
