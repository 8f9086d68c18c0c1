package cn.zenrevik.kwmusiccar.ui;

import androidx.fragment.app.FragmentActivity;

/** Base class of the app's activities: a FragmentActivity under a framework theme. */
public class BaseActivity extends FragmentActivity {
}
