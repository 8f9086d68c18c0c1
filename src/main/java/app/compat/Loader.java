/*
 * Runs setup through switch-driven loops. The static initializer, the constructor and loadCodes
 * each keep an int state in __loop, run the case that matches it, then get the next state. That
 * next state comes from lookups on ConstantHolder, ApiBridge and ReflectionHelper, or from
 * arithmetic on static fields shared with FlowState and the androidx helper class. Several cases
 * read and write those fields, so the path taken depends on their values at run time. The static
 * initializer stores a short array in codes. It also passes a range of what loadCodes returns,
 * which is codes or null, to ApiBridge.apply.
 */
package app.compat;

import androidx._u6dfu6e5u6e1u6e6u6e0;

import com.hidden.ConstantHolder;
import com.hidden.ReflectionHelper;

import kwpass.ApiBridge;

public class Loader {
    /**
     * Implemented in native code and takes an int id and a Class; no code in this class calls it.
     */
    public static native void registerNativesForClass(int id, Class<?> cls);

    // State-machine dispatch: each case value selects the next step.
    static {
        // The starting state comes from ConstantHolder.lookup; the loop ends only when case
        // 1754507 breaks out of the switch and the break after the switch runs.
        int __loop = ConstantHolder.lookup("\u06e4\u06e8\u06e5");
        while (true) {
            switch (__loop) {
                case 1746941:
                    // Copies a range of the array from loadCodes, starting at index 0, with the
                    // other bounds taken from ApiBridge.mask and a constant. It hands that range
                    // to ApiBridge.apply; the array may be null if codes has not been assigned
                    // yet.
                    ApiBridge.apply(ConstantHolder.copyRange(loadCodes(), 0,
                            ApiBridge.mask ^ 0xfffffdd3, 581));
                    // The next state mixes FlowState.value with the static field that case 1751777
                    // may set to 89, so that assignment changes where this step leads.
                    __loop = (FlowState.value | _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ) + 1755068;
                    continue;
                case 1748649:
                    if (FlowState.value >= 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ();
                        __loop = ConstantHolder.lookup("\u06e8\u06e4\u06e5");
                        continue;
                    }
                    // Integer division, so ApiBridge.mask must be nonzero or ArithmeticException
                    // is thrown; with offset 5 and mask 10 the quotient is 0 and the state becomes
                    // 1751777.
                    __loop = ReflectionHelper.offset / ApiBridge.mask + 1751777;
                    continue;
                case 1751777:
                    // Replaces the shared array that loadCodes reads with a new five-element array
                    // each time this case runs.
                    codes = new short[] { 555, 559, 546, 546, 546 };
                    // True when FlowState.value is non-negative, and also when it is -7997 or
                    // lower, because then both operands are negative and XOR clears the sign bit
                    // (e.g. -8000 ^ -1 = 7999); values from -7996 to -1 fail.
                    if ((FlowState.value ^ FlowState.value / 7997) >= 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ = 89;
                    }
                    __loop = ApiBridge.next("\u06df\u06e7\u06e5");
                    continue;
                case 1754507:
                    break;
                default:
                    continue;
            }
            break;
        }
    }

    /**
     * Runs its own state loop and returns only from case 1748857; along the way it may decode a
     * string to an Integer and print it.
     */
    public Loader() {
        // If case 1754630 runs before case 1753700 has assigned it, println prints null.
        Integer i = null;
        int __loop = ConstantHolder.lookup("\u06e7\u06e6\u06e7");
        while (true) {
            String __key;
            switch (__loop) {
                case 1748857:
                    return;
                case 1754600:
                    // A positive advance() result has no continue, so control falls through into
                    // case 1752677.
                    if (FlowState.advance() <= 0) {
                        __loop = ConstantHolder.state / ApiBridge.mask + 1753699;
                        continue;
                    }
                case 1752677:
                    if (ConstantHolder.state < 0) {
                        __loop = (FlowState.value | ReflectionHelper.offset) + 1749450;
                        continue;
                    }
                    ConstantHolder.state = 11;
                    __key = "\u06e4\u06df\u06e3";
                    // Cases that set __key break out of the switch, and the next state is then
                    // taken from ApiBridge.next(__key) after it.
                    break;
                case 1753538:
                    __loop = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟((ApiBridge.mask
                            | ReflectionHelper.offset % 2295) >= 0 ? "\u06e7\u06df\u06e6" : "\u06e7\u06e6\u06e7");
                    continue;
                case 1753700:
                    // Integer.decode accepts decimal, 0x or # hex and leading-zero octal; anything
                    // else throws NumberFormatException out of the constructor.
                    i = Integer.decode(ReflectionHelper
                            .decodeString("t8EkkbB1AzhgL5"));
                    if (FlowState.value - (ConstantHolder.state - 9202) <= 0) {
                        __loop = ApiBridge.next("\u06e7\u06e6\u06e7");
                        continue;
                    }
                    __key = "\u06e7\u06e7\u06e6";
                    break;
                case 1754630:
                    System.out.println(i);
                    __loop = ReflectionHelper.offset - ApiBridge.mask + 1748271;
                    continue;
                default:
                    continue;
            }
            __loop = ApiBridge.next(__key);
        }
    }

    /**
     * Returns __result when case 1749694 is reached. Case 1752707 sets __result to the codes
     * reference itself, not a copy, and case 1747656 resets it to null, so the caller gets the
     * shared array or null.
     */
    public static short[] loadCodes() {
        int __loop = ReflectionHelper.stateOf("\u06e5\u06e8\u06e4");
        short[] __codes = null;
        short[] __result = null;
        while (true) {
            String __key;
            String __nextKey;
            switch (__loop) {
                case 1746906:
                case 1755554:
                    __loop = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟(_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ
                            * (ConstantHolder.state ^ 0x22e7) <= 0 ? "\u06e7\u06e3\u06e2"
                            : "\u06e2\u06e3\u06df");
                    continue;
                case 1746973:
                    if (ReflectionHelper.offset * (FlowState.value ^ 0xa05) >= 0) {
                        __nextKey = "\u06e1\u06e6\u06e6";
                        break;
                    }
                    __loop = ReflectionHelper.offset / ConstantHolder.state + 1752737;
                    continue;
                case 1747656:
                    // Both branches clear __result, so reaching this case discards any array
                    // picked up earlier.
                    if (ConstantHolder.state + (FlowState.value + 2460) <= 0) {
                        __loop = ReflectionHelper.stateOf("\u06df\u06e6\u06e1");
                        __result = null;
                        continue;
                    }
                    __nextKey = "\u06e1\u06e1\u06e1";
                    __result = null;
                    break;
                case 1748673:
                    {
                        String __branchKey;
                        // peek() runs a second time when the first result is not positive, but
                        // only the first result picks the branch key.
                        if (ApiBridge.peek() <= 0) {
                            ApiBridge.peek();
                            __branchKey = "\u06e0\u06df\u06e7";
                        } else {
                            __branchKey = "\u06e8\u06e6\u06e0";
                        }
                        __loop = ApiBridge.next(__branchKey);
                        continue;
                    }
                case 1749694:
                    return __result;
                case 1752707:
                    __key = "\u06e2\u06e3\u06df";
                    __result = __codes;
                    __loop = ApiBridge.next(__key);
                    continue;
                case 1752737:
                    if (ApiBridge.peek() >= 0) {
                        if (ApiBridge.mask >= 0) {
                            ReflectionHelper.tick();
                            __loop = ReflectionHelper.stateOf("\u06e8\u06e2\u06e3");
                            continue;
                        }
                        __key = "\u06e6\u06df\u06e4";
                        __loop = ApiBridge.next(__key);
                        continue;
                    }
                    __loop = ConstantHolder.state + ApiBridge.mask + 1754991;
                    continue;
                case 1753419:
                    __codes = codes;
                    // The OR with 0xffffdd98 sets the sign bit, so the divisor is never zero, and
                    // because Java's % takes the dividend's sign, any non-negative FlowState.value
                    // takes the first branch.
                    __loop = FlowState.value % (ConstantHolder.state | 0xffffdd98) >= 0
                            ? ConstantHolder.lookup("\u06df\u06e8\u06e6")
                            : _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e5\u06e7\u06e5");
                    continue;
                case 1753607:
                    // As above, the OR sets the sign bit, so the divisor is negative and nonzero;
                    // any non-negative ApiBridge.mask passes the test.
                    if (ApiBridge.mask % (ConstantHolder.state | 0xffffff01) >= 0) {
                        FlowState.advance();
                        __key = "\u06e6\u06df\u06e4";
                        __loop = ApiBridge.next(__key);
                        continue;
                    }
                    __loop = ConstantHolder.state / ApiBridge.mask + 1747655;
                    continue;
                case 1755433:
                    __loop = ConstantHolder.state + ApiBridge.mask + 1754991;
                    continue;
                default:
                    continue;
            }
            // Reached only from cases 1746973 and 1747656, which break after setting __nextKey;
            // ReflectionHelper.stateOf turns that key into the next state.
            __loop = ReflectionHelper.stateOf(__nextKey);
        }
    }

    /**
     * Written only by the static initializer and read by loadCodes, which hands out this same
     * reference.
     */
    private static short[] codes;
}
