package cn.zenrevik.kwmusiccar.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.delegate.ThemeManager;
import cn.zenrevik.kwmusiccar.ui.dialog.DialogUtils;
import cn.zenrevik.kwmusiccaz.R;

/**
 * The splash page: hands on to MainActivity through the app delegate. On first launch it first
 * asks for the privacy agreement; agreeing is remembered, declining closes the app.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ThemeManager.delegate.shouldShowPrivacyDialog() || AgreementHelper.isPrivacyAgreementAgreed()) {
            goOn();
            return;
        }
        DialogUtils.showInitPrivacyDialogV2(this, getString(R.string.privacy_title), getString(R.string.privacy_message),
                getString(R.string.privacy_agree), getString(R.string.privacy_disagree), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            AgreementHelper.savePrivacyAgreement();
                            goOn();
                        } else {
                            finish();
                        }
                    }
                });
    }

    private void goOn() {
        ThemeManager.delegate.onSplashFinished();
        ThemeManager.delegate.navigateFromWelcome(this, new Intent(this, MainActivity.class));
    }
}
