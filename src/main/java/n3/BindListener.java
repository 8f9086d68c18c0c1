package n3;

import m.VipBindInfo;

/** Result of binding the temporary VIP user ({@code m3.MessageTypes.BIND}). */
public interface BindListener {
    void onBindSuccess(VipBindInfo info);

    void onBindFail();
}
