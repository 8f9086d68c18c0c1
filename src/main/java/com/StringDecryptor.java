/*
 * Turns encoded data back into strings. decrypt maps each pair of input characters to one byte by
 * finding both characters in a digit alphabet, then XORs each byte with a repeating key string.
 * decodeChars XORs a slice of a short array with a mask to form characters, and loadTable hands
 * out the static table that decrypt and resolveName read. Every method except mask and hashOf is a
 * loop over a switch on an int state, where each next state comes from helper calls and from
 * static fields in other classes; it returns only from particular cases. Those loops read and
 * sometimes overwrite shared static fields (factor, offset, stage, base and others), so each call
 * can change what later calls see.
 */
package com;

import androidx._u6dfu6e5u6e1u6e6u6e0;

import com.hidden.ConstantHolder;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;

import kwpass.ApiBridge;

import app.compat.ReflectionHelper;

/**
 * Every member is static and the class keeps no instance state. Its behaviour depends on the
 * static fields of ConstantHolder, ApiBridge and both ReflectionHelper classes.
 */
public class StringDecryptor {

    /**
     * A public mutable static field. In decodeChars a parameter with the same name shadows it, so
     * inside that method seed always means the argument, never this field.
     */
    public static int seed = 71;

    /**
     * Holds 65 entries and is handed out by loadTable in case 1747935. decrypt and resolveName
     * read slices of it at fixed offsets through helper calls, so any slice must end inside those
     * 65 entries. loadTable returns this same array object, not a copy, so a write through the
     * returned reference is seen by every later reader.
     */
    private static final short[] encodedTable = {
            556, 1302, 725, 713, 713, 717, 718, 647, 658, 658, 731, 721, 722, 714, 712, 718, 659, 734, 723, 658, 732, 717, 724, 658, 729,
            722, 734, 718, 658, 731, 729, 653, 653, 648, 731, 653, 650, 656, 654, 729, 645, 728, 656, 649, 735, 655, 651, 656, 645, 644,
            652, 644, 656, 729, 729, 734, 651, 648, 732, 734, 648, 645, 652, 734, 648
    };

    // Bitwise XNOR of the masked seed with 710.
    public static int mask() {
        var masked = ReflectionHelper.maskSeed();
        // Keeps a 1 in each bit where masked and 710 agree, which equals ~(masked ^ 710). For
        // example, masked = 710 gives ~0 = -1, and masked = 0 gives ~710 = -711.
        return (~masked & ~710) | (masked & 710);
    }

    /**
     * Submits task to executor exactly when the loop reaches case 1748711, then keeps looping
     * until case 1751647 returns. Both arguments are cast only at the point of use, so an executor
     * that is not an ExecutorService, or a task that is not a Runnable, fails with
     * ClassCastException there rather than on entry.
     */
    public static void executeTask(Object executor, Object task) {
        // The starting state comes from a helper, so which case runs first is decided outside this
        // method.
        var state = ConstantHolder.resolveState("\u06e5\u06e4\u06e5");
        while (true) {
            switch (state) {
                // Two state values share this arm. Both lead either to a state from nextState or
                // to a value computed from the current factor and offset statics, so the path
                // depends on shared static values at the time of the call.
                case 1746722, 1748611 -> state = ReflectionHelper.poll() <= 0
                        ? com.hidden.ReflectionHelper.nextState("\u06e3\u06e3\u06e0")
                        : (ReflectionHelper.factor ^ com.hidden.ReflectionHelper.offset) + 1752240;
                case 1747682 -> {
                    if (com.hidden.ReflectionHelper.offset <= 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ();
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e5\u06e8\u06e0");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ * _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ ^ 0x10fb62;
                    }
                }
                case 1748711 -> {
                    // The casts happen here, on each arrival at this state; a wrong argument type
                    // surfaces as ClassCastException from this line.
                    ReflectionHelper.submit((ExecutorService) executor, (Runnable) task);
                    if (ConstantHolder.read() >= 0) {
                        ConstantHolder.read();
                        state = ReflectionHelper.jumpTo("\u06e1\u06df\u06e1");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ - _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ ^ 0x1aba5f;
                    }
                }
                case 1751647 -> {
                    // This is the only exit from executeTask. The method returns nothing, so the
                    // caller learns nothing about whether the task ran.
                    return;
                }
                case 1752614 -> {
                    if (_u6dfu6e5u6e1u6e6u6e0._۟ۡۧۧۤ() >= 0) {
                        state = com.hidden.ReflectionHelper.offset % _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + 1748679;
                    } else if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ % (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ | 0x15ba) >= 0) {
                        ApiBridge.pulse();
                        state = ApiBridge.goTo("\u06e7\u06e8\u06e6");
                    } else {
                        state = ApiBridge.goTo("\u06e0\u06e0\u06e2");
                    }
                }
                case 1752733 -> {
                    if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ % (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ | 0x15ba) >= 0) {
                        ApiBridge.pulse();
                        state = ApiBridge.goTo("\u06e7\u06e8\u06e6");
                    } else {
                        state = ApiBridge.goTo("\u06e0\u06e0\u06e2");
                    }
                }
                case 1753700 -> {
                    if (com.hidden.ReflectionHelper.signal() >= 0) {
                        com.hidden.ReflectionHelper.signal();
                        state = ReflectionHelper.jumpTo("\u06e8\u06e1\u06e0");
                    } else {
                        state = (ApiBridge.stage | ApiBridge.stage) + 1753168;
                    }
                }
                default -> {
                }
            }
        }
    }

    public static int hashOf(Object value) {
        return ReflectionHelper.identityHash(value);
    }

    // Decodes the input two characters per byte, then XORs the bytes with a key string.
    public static String decrypt(String input) {
        // All working variables are declared before the loop and set to null or 0, because the
        // cases that fill them (alphabet, key, output stream, byte array, indexes) run as separate
        // switch arms in an order chosen by the state values. A case that reads a variable before
        // the arm that sets it would see null or 0.
        ByteArrayOutputStream out = null;
        byte[] bytes = null;
        String decodedToken = null;
        int limit = 0;
        int keyLength = 0;
        String nextDigits = null;
        // Filled with a fresh copy of the current key in each alphabet round (case 1748796). Case
        // 1746850 then slices it to produce the next key.
        StringBuffer builder = null;
        // Set in case 1748796 from nextFactor() times a stage-derived int, and XORed with digit in
        // case 1746850 to pick where the key is sliced.
        int randomIndex = 0;
        int digit = 0;
        String key = null;
        String digits = null;
        int pos = 0;
        String token = null;
        int index = 0;
        int counter = 0;
        // The entry state comes from jumpTo, so the order in which setup, decoding and key XOR run
        // is fixed by the state values each arm produces.
        var state = ReflectionHelper.jumpTo("\u06e6\u06df\u06e4");
        String nextKey = null;
        String initialDigits = null;
        String initialKey = null;
        while (true) {
            switch (state) {
                // Two state values share this arm. Dividing by the shared static _ۧۡۧۥ throws
                // ArithmeticException if that field is 0 at this moment.
                case 56450, 1754503 -> state = 1749791 + ConstantHolder.base / _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ;
                case 56537 -> {
                    if (ReflectionHelper.factor / (ApiBridge.stage - 4583) != 0) {
                        state = ApiBridge.goTo("\u06e2\u06e0\u06e4");
                    } else {
                        state = ReflectionHelper.factor % ApiBridge.stage + 1753490;
                    }
                }
                case 1746687 -> {
                    if (ReflectionHelper.factor % (com.hidden.ReflectionHelper.offset % 5370) >= 0) {
                        ConstantHolder.read();
                        state = com.hidden.ReflectionHelper.nextState("\u06e5\u06e8\u06e7");
                    } else {
                        state = ApiBridge.goTo("\u06e2\u06e8\u06e3");
                    }
                }
                case 1746695 -> {
                    // token comes from nextString here. Cases 1753699 and 1755525 also assign it,
                    // so its final value depends on which of those arms ran last before case
                    // 1749792 reads it.
                    token = com.hidden.ReflectionHelper.nextString();
                    if (_u6dfu6e5u6e1u6e6u6e0.ۦۣۨۢ(token) == 0) {
                        if (ReflectionHelper.factor >= 0) {
                            ConstantHolder.read();
                            state = ApiBridge.goTo("\u06e6\u06e0\u06e4");
                        } else {
                            state = 0xffe53777 ^ _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ % ApiBridge.stage;
                        }
                    } else {
                        state = 1749791 + ConstantHolder.base / _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ;
                    }
                }
                case 1746786 -> {
                    if (com.hidden.ReflectionHelper.offset <= 0) {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e0\u06e0\u06e7");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + ApiBridge.stage ^ 0xffe5337f;
                    }
                    // These assignments run after state has already been chosen, so this round's
                    // alphabet and key take effect before the next arm runs.
                    key = nextKey;
                    digits = nextDigits;
                }
                case 1746812 -> {
                    // Resets counter, which case 1751528 compares against bytes.length.
                    counter = 0;
                    state = ReflectionHelper.jumpTo("\u06e4\u06e0\u06e4");
                }
                case 1746850 -> {
                    // The slice position is randomIndex XOR digit, written as ~r & d | ~d & r. For
                    // example, r = 5 and d = 3 gives 6.
                    nextKey = com.hidden.ReflectionHelper.finish(ReflectionHelper.sliceOf(builder,
                            ~randomIndex & digit | ~digit & randomIndex));
                    // Advances the round counter. Case 1749858 leaves the alphabet-building rounds
                    // only once digit reaches 15 or more.
                    digit += _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ ^ 0xfffffcc9;
                    state = ApiBridge.stage + ConstantHolder.base ^ 0xffe55dfa;
                }
                case 1747682 -> {
                    // The position of the character at pos in the digit alphabet becomes the high
                    // part, shifted left by an amount taken from factor. Each character's position
                    // in digits is the numeric value it stands for.
                    int high = ApiBridge.indexOf(digits, com.hidden.ReflectionHelper.charAt(input, pos))
                            << (ReflectionHelper.factor ^ 0xfffffd8b);
                    // The low part comes from a second character, at pos plus a factor-derived
                    // step. Both reads must stay inside input, or charAt fails for an input of odd
                    // or short length.
                    int low = ApiBridge.indexOf(digits, com.hidden.ReflectionHelper.charAt(input,
                            (ReflectionHelper.factor ^ 0xfffffd8e) + pos));
                    // (high & low) | (high ^ low) equals high | low. For example, 6 = 110 and 3 =
                    // 011 give 2 | 5 = 7 = 6 | 3. With the shift leaving the low bits free, this
                    // joins the two values into one written value.
                    ApiBridge.write(out, high & low | high ^ low);
                    state = ApiBridge.goTo("\u06e8\u06e7\u06e4");
                }
                case 1747687 -> state = (com.hidden.ReflectionHelper.offset ^ ReflectionHelper.factor / 1397) <= 0
                        ? ConstantHolder.resolveState("\u06e3\u06e2\u06e4")
                        : (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ | com.hidden.ReflectionHelper.offset) + 1750433;
                case 1747745 -> state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e1\u06e5\u06e0");
                case 1747869, 1753450 -> {
                    if (ConstantHolder.read() >= 0) {
                        ReflectionHelper.poll();
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e4\u06e7\u06e7");
                    } else {
                        state = ApiBridge.stage * ReflectionHelper.factor + 1408128;
                    }
                }
                case 1747874 -> state = ApiBridge.goTo("\u06e7\u06e0\u06e3");
                case 1747901 -> {
                    if ((_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ | (com.hidden.ReflectionHelper.offset | 0xffffe338)) >= 0) {
                        state = ReflectionHelper.jumpTo("\u06e8\u06e7\u06e4");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e7\u06e3\u06e3");
                    }
                }
                case 1747927 -> state = com.hidden.ReflectionHelper.offset % ApiBridge.stage + 1747837;
                case 1748680 -> {
                    if (ConstantHolder.base >= 0) {
                        state = com.hidden.ReflectionHelper.nextState("\u06e4\u06e8\u06e7");
                    } else {
                        state = ApiBridge.goTo("\u06e8\u06e1\u06e5");
                    }
                }
                case 1748734 -> {
                    int length = _u6dfu6e5u6e1u6e6u6e0.ۦۣۨۢ(com.hidden.ReflectionHelper.nextString());
                    // counter starts at the shared step base ^ 0xfffffcc3 plus the helper's result
                    // on a fresh string from nextString. The same step expression moves index in
                    // case 1753575.
                    counter = (ConstantHolder.base ^ 0xfffffcc3) + length;
                    state = (ReflectionHelper.factor ^ com.hidden.ReflectionHelper.offset / -4542) >= 0
                            ? ConstantHolder.resolveState("\u06e5\u06e1\u06e0")
                            : _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ / ReflectionHelper.factor + 1746686;
                }
                case 1748796 -> {
                    // Each round's alphabet is the previous one with the hex text of the current
                    // digit appended. For example, digit 10 appends "a", because
                    // Integer.toHexString-style output is lowercase.
                    nextDigits = com.hidden.ReflectionHelper.finish(ReflectionHelper.append(
                            ReflectionHelper.append(new StringBuffer(), digits), ReflectionHelper.toHexString(digit)));
                    // A StringBuffer copy is used so that slicing in case 1746850 never changes
                    // the key string that is current for this round.
                    builder = ReflectionHelper.append(new StringBuffer(), key);
                    // The (int) cast truncates toward zero. For example, a product of 7.3 gives 7,
                    // and -0.5 gives 0.
                    randomIndex = (int) (com.hidden.ReflectionHelper.nextFactor() * (ApiBridge.stage ^ 0xfffffddc));
                    if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ * (ApiBridge.stage | 0xffffe75c) <= 0) {
                        state = ApiBridge.goTo("\u06e0\u06e0\u06e2");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06df\u06e4\u06e7");
                    }
                }
                case 1749570, 1755404 -> {
                    if ((_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ ^ (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ | 0xffffe7a2)) <= 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ();
                        state = ConstantHolder.resolveState("\u06e4\u06df\u06e5");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e5\u06e8\u06e7");
                    }
                }
                case 1749641 -> {
                    // Starts the key-XOR pass at the first byte. The pass stops in case 1752740
                    // once index reaches limit.
                    index = 0;
                    state = ConstantHolder.resolveState("\u06e5\u06e8\u06e7");
                }
                case 1749792 -> {
                    if (_u6dfu6e5u6e1u6e6u6e0.ۦۣۨۢ(token) <= 0) {
                        // limit and keyLength are read only here. Case 1754410 divides by
                        // keyLength through index % keyLength, so that pass needs keyLength to be
                        // nonzero.
                        limit = _u6dfu6e5u6e1u6e6u6e0.ۦۣۨۢ(token);
                        keyLength = _u6dfu6e5u6e1u6e6u6e0.ۦۣۨۢ(key);
                        state = ConstantHolder.resolveState("\u06e0\u06e0\u06e7");
                    } else if (ConstantHolder.base - (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ - 5541) <= 0) {
                        state = com.hidden.ReflectionHelper.nextState("\u06e2\u06e6\u06e3");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06df\u06df\u06e7");
                    }
                }
                case 1749853, 1750723 -> state = ReflectionHelper.factor / ApiBridge.stage ^ 0x1ab9e9;
                case 1749858 -> {
                    // Rounds keep adding to the alphabet until digit reaches 15. After that, the
                    // output buffer is created and decoding of input begins.
                    if (digit >= 15) {
                        // Only the starting capacity is derived from the input length;
                        // ByteArrayOutputStream grows as needed. A negative result throws
                        // IllegalArgumentException, and a zero divisor throws ArithmeticException.
                        out = new ByteArrayOutputStream(_u6dfu6e5u6e1u6e6u6e0.ۦۣۨۢ(input)
                                / (ApiBridge.stage ^ 0xfffffdd4));
                        if (com.hidden.ReflectionHelper.offset <= 0) {
                            com.hidden.ReflectionHelper.offset = 43;
                            state = ConstantHolder.resolveState("\u06e6\u06e8\u06e5");
                        } else {
                            state = ApiBridge.stage + com.hidden.ReflectionHelper.offset ^ 0xffe54b93;
                        }
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e1\u06e5\u06e0");
                    }
                }
                case 1750629 -> {
                    if (ApiBridge.stage >= 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ = 54;
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e8\u06e8\u06e1");
                        // Both branches reset pos, so decoding always starts at the first input
                        // character whichever state comes next.
                        pos = 0;
                    } else {
                        state = ConstantHolder.base - com.hidden.ReflectionHelper.offset + 1755240;
                        pos = 0;
                    }
                }
                case 1751528 -> {
                    // Checks counter against the decoded byte count. bytes must already be set by
                    // case 1754378, or reading its length fails with NullPointerException.
                    if (counter >= bytes.length) {
                        if (ApiBridge.pulse() <= 0) {
                            ReflectionHelper.poll();
                            state = ConstantHolder.resolveState("\u06df\u06df\u06e7");
                        } else {
                            state = com.hidden.ReflectionHelper.nextState("\u06e4\u06e8\u06e7");
                        }
                    } else if (ReflectionHelper.poll() <= 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ = 99;
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e3\u06e7\u06e1");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e1\u06e3\u06e0");
                    }
                }
                case 1751687 -> {
                    if (ConstantHolder.base - (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ - 5541) <= 0) {
                        state = com.hidden.ReflectionHelper.nextState("\u06e2\u06e6\u06e3");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06df\u06df\u06e7");
                    }
                }
                case 1751776, 1753607 -> {
                    if (ConstantHolder.read() >= 0) {
                        ReflectionHelper.factor = 70;
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e5\u06e3\u06e4");
                    } else {
                        state = (com.hidden.ReflectionHelper.offset | com.hidden.ReflectionHelper.offset) + 1749826;
                    }
                }
                case 1751779 -> {
                    // Builds the result from the XORed bytes using the platform default charset,
                    // so bytes above 0x7F may map to different characters on different platforms.
                    return new String(bytes);
                }
                case 1752516 -> {
                    if (ReflectionHelper.poll() <= 0) {
                        state = ConstantHolder.resolveState("\u06e6\u06e4\u06e5");
                    } else {
                        state = (ConstantHolder.base | _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ) + 1755391;
                    }
                    // The initial alphabet and key from case 1753419 are copied in here. The
                    // rounds then extend digits and replace key before any input is decoded.
                    key = initialKey;
                    digits = initialDigits;
                }
                case 1752734 -> {
                    if (ReflectionHelper.factor >= 0) {
                        ApiBridge.pulse();
                        state = ApiBridge.goTo("\u06e2\u06e5\u06e4");
                    } else {
                        state = ApiBridge.stage % com.hidden.ReflectionHelper.offset + 1747692;
                    }
                }
                case 1752740 -> {
                    if (index >= limit) {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06df\u06e3\u06e0");
                    } else {
                        state = ApiBridge.goTo("\u06e7\u06e0\u06e3");
                    }
                }
                case 1753419 -> {
                    // The alphabet is read first and the key second from consecutive nextString
                    // calls, so swapping these two lines swaps their roles.
                    initialDigits = com.hidden.ReflectionHelper.nextString();
                    initialKey = com.hidden.ReflectionHelper.nextString();
                    if (ApiBridge.stage >= 0) {
                        state = ConstantHolder.resolveState("\u06e4\u06e5\u06e8");
                    } else {
                        state = com.hidden.ReflectionHelper.offset % _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + 1752484;
                    }
                }
                case 1753575 -> {
                    // Advances index by the same shared step that counter uses. The XOR pass
                    // therefore covers bytes 0, step, 2·step and so on, up to limit.
                    index += ConstantHolder.base ^ 0xfffffcc3;
                    if (ApiBridge.stage * (com.hidden.ReflectionHelper.offset ^ 0x1d17) >= 0) {
                        ApiBridge.stage = 8;
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e7\u06e0\u06e3");
                    } else {
                        state = ConstantHolder.base - ApiBridge.stage + 1748956;
                    }
                }
                case 1753699 -> {
                    state = ApiBridge.stage ^ ApiBridge.stage ^ 0x1ab320;
                    // Replaces token with the string decoded from the table in case 1754378, after
                    // the state for the next step has been chosen.
                    token = decodedToken;
                }
                case 1754378 -> {
                    // Decoding ends once pos passes the last input character. The collected bytes
                    // are then copied out of the stream.
                    if (pos >= _u6dfu6e5u6e1u6e6u6e0.ۦۣۨۢ(input)) {
                        bytes = com.hidden.ReflectionHelper.toByteArray(out);
                        // Reads one entry at offset 0 of the shared table with a fixed mask
                        // through decodeSlice; the result becomes the next token.
                        decodedToken = ReflectionHelper.decodeSlice(loadTable(), 0, 1, 589);
                        state = ConstantHolder.resolveState("\u06e6\u06e8\u06e5");
                    } else if (ReflectionHelper.factor >= 0) {
                        ApiBridge.pulse();
                        state = ApiBridge.goTo("\u06e2\u06e5\u06e4");
                    } else {
                        state = ApiBridge.stage % com.hidden.ReflectionHelper.offset + 1747692;
                    }
                }
                case 1754410 -> {
                    // value is a signed byte and keyChar a char. Both are widened to int for the
                    // XOR below.
                    var value = bytes[index];
                    var keyChar = com.hidden.ReflectionHelper.charAt(key, index % keyLength);
                    // The expression is value XOR keyChar, and the (byte) cast keeps only the low
                    // 8 bits, so only the low byte of each key character matters. For example,
                    // 0x41 XOR 0x20 gives 0x61, and XORing again with the same key restores 0x41,
                    // so one key both encodes and decodes.
                    bytes[index] = (byte) (value & ~keyChar | ~value & keyChar);
                    state = ApiBridge.goTo("\u06e6\u06e4\u06e5");
                }
                case 1754569 -> {
                    if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ * (com.hidden.ReflectionHelper.offset ^ 0x2483) >= 0) {
                        com.hidden.ReflectionHelper.signal();
                        state = com.hidden.ReflectionHelper.nextState("\u06e8\u06e1\u06e5");
                        digit = 0;
                    } else {
                        state = ConstantHolder.base / _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ ^ 0x1ab363;
                        digit = 0;
                    }
                }
                case 1754627 -> {
                    if (ReflectionHelper.poll() <= 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ = 99;
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e3\u06e7\u06e1");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e1\u06e3\u06e0");
                    }
                }
                case 1755525 -> {
                    // Loads a table slice at offset 1 through decodeTable. Each call to loadTable
                    // goes through its own state loop.
                    token = com.hidden.ReflectionHelper.decodeTable(loadTable(), 1, 1, 1399);
                    if (com.hidden.ReflectionHelper.offset % (ApiBridge.stage * 551) <= 0) {
                        ConstantHolder.base = 69;
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06df\u06e4\u06e7");
                    } else {
                        state = (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ | ConstantHolder.base) ^ 0xffe55777;
                    }
                }
                case 1755589 -> {
                    // Moves pos forward by a step derived from offset. The same offset also shapes
                    // the second character's index in case 1747682, so changing offset elsewhere
                    // changes how input is split.
                    pos += com.hidden.ReflectionHelper.offset ^ 0x22;
                    state = com.hidden.ReflectionHelper.nextState("\u06e0\u06e8\u06df");
                }
                case 1755617 -> {
                    if (_u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ() <= 0) {
                        com.hidden.ReflectionHelper.signal();
                        state = com.hidden.ReflectionHelper.nextState("\u06e1\u06e5\u06e0");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e6\u06e5\u06e6");
                    }
                }
                default -> {
                }
            }
        }
    }

    public static String resolveName() {
        // Produces either the string decoded from the table or null, depending on whether case
        // 1747781 or case 1746904 was the last to set result before case 56514 returns.
        var state = ConstantHolder.resolveState("\u06e6\u06e5\u06e5");
        String decoded = null;
        String result = null;
        while (true) {
            switch (state) {
                case 56514 -> {
                    return result;
                }
                case 1746904 -> {
                    if (ApiBridge.pulse() <= 0) {
                        ApiBridge.stage = 58;
                        // Both branches of this arm copy decoded into result. They differ only in
                        // whether stage is set to 58 and in which state follows.
                        result = decoded;
                        state = com.hidden.ReflectionHelper.nextState("\u06e0\u06e7\u06e4");
                    } else {
                        result = decoded;
                        state = com.hidden.ReflectionHelper.nextState("\u06e6\u06e8");
                    }
                }
                case 1747781 -> {
                    if (ReflectionHelper.poll() <= 0) {
                        ApiBridge.pulse();
                        state = ApiBridge.goTo("\u06e4\u06e2\u06e8");
                        // result is cleared in both branches, so a path through this arm after
                        // case 1746904 returns null unless case 1746904 runs again.
                        result = null;
                    } else {
                        state = 1235849 + ConstantHolder.base * ReflectionHelper.factor;
                        result = null;
                    }
                }
                case 1747901 -> {
                    // Reads a table slice starting at offset 2, with a length derived from factor
                    // and a fixed mask. Case 442 can set factor to 17, which changes the length if
                    // it runs first.
                    decoded = ConstantHolder.decodeRange(loadTable(), 2, ReflectionHelper.factor ^ 0xfffffdb0, 701);
                    state = ConstantHolder.base % ReflectionHelper.factor + 1747109;
                }
                case 1747928, 1751594 -> {
                    if (com.hidden.ReflectionHelper.offset - com.hidden.ReflectionHelper.offset % -7252 != 0) {
                        ReflectionHelper.factor = 17;
                        state = com.hidden.ReflectionHelper.nextState("\u06e8\u06df\u06e7");
                    } else {
                        state = ConstantHolder.base + ConstantHolder.base ^ 0xffff2546;
                    }
                }
                case 1750563 -> state = ApiBridge.goTo("\u06e0\u06e3\u06e8");
                case 1753606 -> {
                    if (_u6dfu6e5u6e1u6e6u6e0._ۣ۟ۧ۟ۡ() < 0) {
                        if (ApiBridge.stage / (ReflectionHelper.factor * -5079) != 0) {
                            com.hidden.ReflectionHelper.signal();
                            state = ApiBridge.goTo("\u06e6\u06e7\u06e8");
                        } else {
                            state = com.hidden.ReflectionHelper.nextState("\u06e0\u06e7\u06e4");
                        }
                    } else if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ >= 0) {
                        ApiBridge.stage = 88;
                        state = ApiBridge.goTo("\u06e2\u06e0\u06e8");
                    } else {
                        state = (ReflectionHelper.factor | ReflectionHelper.factor) + 1751188;
                    }
                }
                case 1752585 -> {
                    if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ >= 0) {
                        ApiBridge.stage = 88;
                        state = ApiBridge.goTo("\u06e2\u06e0\u06e8");
                    } else {
                        state = (ReflectionHelper.factor | ReflectionHelper.factor) + 1751188;
                    }
                }
                case 1753671 -> {
                    if (ApiBridge.stage / (com.hidden.ReflectionHelper.offset % -668) >= 0) {
                        state = ApiBridge.goTo("\u06e1\u06e6\u06e3");
                    } else {
                        state = (ConstantHolder.base ^ ApiBridge.stage) + 1753330;
                    }
                }
                case 1754599 -> state = com.hidden.ReflectionHelper.nextState("\u06e0\u06e8\u06e0");
                default -> {
                }
            }
        }
    }

    // Returns the encoded character table.
    public static short[] loadTable() {
        // Returns encodedTable when case 1747935 has run and case 1746849 has then copied it into
        // result. If case 1748613 ran last, the result is null.
        var state = com.hidden.ReflectionHelper.nextState("\u06e2\u06e3\u06e3");
        short[] table = null;
        short[] result = null;
        while (true) {
            switch (state) {
                case 1746696, 1754623 -> {
                    if (ReflectionHelper.poll() <= 0) {
                        ApiBridge.stage = 92;
                        state = ConstantHolder.resolveState("\u06e1\u06e6\u06e5");
                    } else {
                        state = ConstantHolder.base - com.hidden.ReflectionHelper.offset + 1752515;
                    }
                }
                case 1746849 -> {
                    if (ApiBridge.stage >= 0) {
                        _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ = 4;
                        // Both branches copy table into result. If case 1747935 has not run yet,
                        // table is still null and so is result.
                        result = table;
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06df\u06df\u06e8");
                    } else {
                        state = (com.hidden.ReflectionHelper.offset | ConstantHolder.base) + 1752451;
                        result = table;
                    }
                }
                case 1747927 -> state = _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + ConstantHolder.base + 1756277;
                case 1747935 -> {
                    // Stores a reference to the static array, not a copy.
                    table = encodedTable;
                    state = ConstantHolder.resolveState("\u06df\u06e4\u06e6");
                }
                case 1748613 -> {
                    state = ConstantHolder.base % ApiBridge.stage ^ 0xffe5553b;
                    // Clears result. A path that reaches the return after this arm without passing
                    // case 1746849 again returns null.
                    result = null;
                }
                case 1749698 -> {
                    if (com.hidden.ReflectionHelper.signal() <= 0) {
                        state = ConstantHolder.read() >= 0
                                ? ApiBridge.goTo("\u06e5\u06e6\u06e3")
                                : ConstantHolder.base - _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + 1747941;
                    } else if (ReflectionHelper.poll() <= 0) {
                        ConstantHolder.read();
                        state = ReflectionHelper.jumpTo("\u06e3\u06e1");
                    } else {
                        state = (com.hidden.ReflectionHelper.offset ^ ApiBridge.stage) + 1751273;
                    }
                }
                case 1755615 -> {
                    if (ReflectionHelper.poll() <= 0) {
                        ConstantHolder.read();
                        state = ReflectionHelper.jumpTo("\u06e3\u06e1");
                    } else {
                        state = (com.hidden.ReflectionHelper.offset ^ ApiBridge.stage) + 1751273;
                    }
                }
                case 1750751 -> {
                    if ((ApiBridge.stage | ReflectionHelper.factor + 8656) >= 0) {
                        ReflectionHelper.factor = 92;
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e3\u06e6\u06e2");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e1\u06df\u06e3");
                    }
                }
                case 1751653 -> {
                    // The only exit from loadTable. Callers such as decodeChars read from this
                    // reference and fail with NullPointerException if it is null.
                    return result;
                }
                case 1752674 -> {
                    if (ApiBridge.pulse() <= 0) {
                        ReflectionHelper.poll();
                        state = ApiBridge.goTo("\u06e4\u06e0\u06e7");
                    } else {
                        state = ApiBridge.goTo("\u06e2\u06e3\u06e3");
                    }
                }
                default -> {
                }
            }
        }
    }

    // XORs each entry of source[seed .. seed + length) with mask.
    public static String decodeChars(short[] source, int seed, int length, int mask) {
        // Fills a new char array of length entries, where each entry is source[seed + index] XOR
        // mask. The order of allocation, reset, read, write and increment is set by the states
        // each arm returns.
        var state = ReflectionHelper.jumpTo("\u06e5\u06e4\u06e8");
        char[] builder = null;
        short value = 0;
        int nextIndex = 0;
        int index = 0;
        while (true) {
            switch (state) {
                case 56512 -> {
                    // The step comes from the shared base field. Case 1746846 sets base to 6, so
                    // the step depends on which arms have run before, here or in other methods.
                    nextIndex = index + (ConstantHolder.base ^ 0xfffffcc3);
                    if (com.hidden.ReflectionHelper.signal() >= 0) {
                        state = ApiBridge.goTo("\u06e6\u06e7\u06e8");
                    } else {
                        state = 0x1d2378 ^ ReflectionHelper.factor * ConstantHolder.base;
                    }
                }
                case 1746846, 1750748 -> {
                    if (ApiBridge.pulse() <= 0) {
                        ConstantHolder.base = 6;
                        state = ConstantHolder.resolveState("\u06df\u06e7\u06e4");
                    } else {
                        state = ApiBridge.stage ^ ReflectionHelper.factor ^ 0x1ac21e;
                    }
                }
                case 1746882 -> {
                    if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ % (ConstantHolder.base * 2068) < 0) {
                        state = ConstantHolder.base + _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + 1751442;
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e4\u06e6\u06df");
                    }
                }
                case 1748679 -> {
                    if (ConstantHolder.base >= 0) {
                        state = ConstantHolder.resolveState("\u06e3\u06e6\u06df");
                        index = 0;
                    } else {
                        // Both branches reset index, so writing always starts at builder[0].
                        index = 0;
                        state = ConstantHolder.resolveState("\u06e6\u06e7\u06e8");
                    }
                }
                case 1748765 -> state = ApiBridge.goTo("\u06df\u06e4\u06e3");
                case 1749788 -> {
                    // Returns a new String built from the filled char array. An entry never
                    // written stays as character 0.
                    return new String(builder);
                }
                case 1750786 -> {
                    // The expression is value XOR mask, and the (char) cast keeps the low 16 bits.
                    // For example, 0x0041 with mask 0x0020 gives 0x0061. A negative short is
                    // sign-extended first, but the cast drops those upper bits.
                    builder[index] = (char) (~value & mask | ~mask & value);
                    state = com.hidden.ReflectionHelper.offset * ReflectionHelper.factor ^ 0xffff6d20;
                }
                case 1750818 -> state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟((ConstantHolder.base
                        ^ com.hidden.ReflectionHelper.offset + 3707) >= 0 ? "\u06e7\u06e3\u06e8"
                        : "\u06e5\u06e4\u06e8");
                case 1752617 -> {
                    // A negative length throws NegativeArraySizeException here; a length of 0
                    // yields an empty string once the loop ends.
                    builder = new char[length];
                    if (ConstantHolder.base % (com.hidden.ReflectionHelper.offset * -1622) >= 0) {
                        ReflectionHelper.factor = 85;
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e1\u06e4\u06e0");
                    } else {
                        state = ConstantHolder.base % ReflectionHelper.factor + 1754712;
                    }
                }
                case 1753671 -> {
                    // The loop continues while index < length. Every index from 0 up to length - 1
                    // (in steps of the shared step) is then read and written.
                    if (index < length) {
                        if ((ReflectionHelper.factor ^ ReflectionHelper.factor * -6834) >= 0) {
                            ReflectionHelper.poll();
                            state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e3\u06e8\u06e7");
                        } else {
                            state = com.hidden.ReflectionHelper.nextState("\u06e8\u06e8\u06e3");
                        }
                    } else if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ % (ConstantHolder.base * 2068) < 0) {
                        state = ConstantHolder.base + _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + 1751442;
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e4\u06e6\u06df");
                    }
                }
                case 1754507 -> {
                    if (_u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ + com.hidden.ReflectionHelper.offset * -4151 >= 0) {
                        state = ApiBridge.goTo("\u06e1\u06e1\u06e7");
                    } else {
                        state = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e1\u06e1\u06e7");
                    }
                }
                case 1755430 -> {
                    if ((ReflectionHelper.factor ^ _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ - 6554) <= 0) {
                        // Both branches apply nextIndex, so index advances exactly once per pass
                        // through this arm.
                        index = nextIndex;
                        state = ReflectionHelper.jumpTo("\u06e3\u06e7\u06e6");
                    } else {
                        state = 0xffe552eb ^ ApiBridge.stage + com.hidden.ReflectionHelper.offset;
                        index = nextIndex;
                    }
                }
                case 1755619 -> {
                    // index - (0 - seed) is index + seed. For example, seed 2 and index 0 read
                    // source[2]. seed + length must not exceed source.length, or the read throws
                    // ArrayIndexOutOfBoundsException.
                    value = source[index - (0 - seed)];
                    if (_u6dfu6e5u6e1u6e6u6e0._ۨۢۨۡ() <= 0) {
                        state = com.hidden.ReflectionHelper.nextState("\u06e8\u06e8\u06e3");
                    } else {
                        state = ReflectionHelper.jumpTo("\u06e3\u06e7\u06e6");
                    }
                }
                default -> {
                }
            }
        }
    }

}
