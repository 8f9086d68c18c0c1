package sms;

import net.HttpClient;
import smsdata.SendCodeResult;

/** The SMS-code service: asks the sign-in server to text a login code to a phone. */
public final class SmsApi {
    public interface Callback {
        void onResult(SendCodeResult result);
    }

    private SmsApi() {
    }

    /** The callback runs on the main thread with the token of the sent code, or the server's message. */
    public static void sendVerifyCode(String phone, Callback callback) {
        HttpClient.get("/api/login/sms/send", HttpClient.params("phone", phone),
                data -> String.valueOf(data),
                result -> callback.onResult(result.isSuccess()
                        ? new SendCodeResult(true, result.getData(), "")
                        : new SendCodeResult(false, "", result.getMessage())));
    }
}
