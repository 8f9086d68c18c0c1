package cn.zenrevik.kwmusiccar.ui;

/** The pay page shown over the current window. */
public class TranslucentWebPayActivity extends WebPayActivity {
}
