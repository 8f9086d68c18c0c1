package cn.zenrevik.kwmusiccar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.delegate.ThemeManager;

/** The splash page: hands on to MainActivity through the app delegate. */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManager.delegate.navigateFromWelcome(this, new Intent(this, MainActivity.class));
    }
}
