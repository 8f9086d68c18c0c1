package com;

import android.app.Activity;

import androidx._u6dfu6e5u6e1u6e6u6e0;

import com.hidden.ConstantHolder;
import com.hidden.ReflectionHelper;

import guard.StateTable;

import kwpass.ApiBridge;

/** Runnable holding an activity and a callback; the work itself is done by the native run(). */
final class ActivityTask implements Runnable {

  private final Activity activity;
  private final ActivityCallback2 callback;

  // Setup runs as a state machine: each state key is mapped to the next state.
  static {
    int step = ApiBridge.stateOf("\u06e7\u06df\u06df");
    // The loop ends only at case 1752554. A step with no matching case goes to default and is
    // tested again unchanged.
    init:
    while (true) {
      String nextKey;
      switch (step) {
        case 56542:
          ReflectionHelper.prepare(ActivityTask.class);
          step = ApiBridge.state % StateTable.state + 1753108;
          continue;
        case 1751679:
          // A negative check skips registration and restarts from the first key.
          if (ReflectionHelper.check() >= 0) {
            StateTable.state = 65;
            nextKey = "\u06e4\u06e4\u06df";
            break;
          }
          step = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟("\u06e7\u06df\u06df");
          continue;
        case 1752554:
          break init;
        case 1754375:
          ReflectionHelper.register(0, ActivityTask.class);
          nextKey = "\u06e7\u06e5";
          break;
        default:
          continue;
      }
      step = ApiBridge.stateOf(nextKey);
    }
  }

  ActivityTask(Activity activity, ActivityCallback2 callback) {
    // Both fields are set before the loop runs, so they hold their values whichever path the loop
    // takes.
    this.activity = activity;
    this.callback = callback;

    Long value = null;
    int step = ReflectionHelper.stateOf("\u06e4\u06e4\u06e0");
    while (true) {
      String nextKey;
      switch (step) {
        case 1746813:
          System.out.println(value);
          step = ConstantHolder.stateOf("\u06e7\u06e1\u06e4");
          continue;
        case 1746850:
          // Long.valueOf throws NumberFormatException if the text is null or not a whole number.
          value = Long.valueOf(_u6dfu6e5u6e1u6e6u6e0._۟ۧ۟ۦۨ("vnaE2IzyBrTk9TEoMQkjIoTQIR"));
          nextKey = "\u06df\u06e3\u06e1";
          break;
        case 1751648:
          // A non-negative check computes the next step directly. Otherwise control falls into
          // case 1747838.
          if (ReflectionHelper.check() >= 0) {
            step = _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ % ApiBridge.state ^ 0xffe55950;
            continue;
          }
          // falls through
        case 1747838:
          if (ApiBridge.check() <= 0) {
            ReflectionHelper.state = 9;
            nextKey = "\u06e5\u06e4\u06e3";
          } else {
            nextKey = "\u06e7\u06e1\u06e4";
          }
          break;
        case 1752670:
          step = ApiBridge.state / _u6dfu6e5u6e1u6e6u6e0._ۧۡۧۥ ^ 0x1aba60;
          continue;
        case 1754442:
          return;
        default:
          continue;
      }
      step = _u6dfu6e5u6e1u6e6u6e0._ۣ۟ۡۦ۟(nextKey);
    }
  }

  /**
   * Has no Java body, so its name and signature must keep matching the native implementation.
   */
  @Override
  public final native void run();
}
