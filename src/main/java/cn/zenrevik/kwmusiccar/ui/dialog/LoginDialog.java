package cn.zenrevik.kwmusiccar.ui.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import m3.EventCenter;
import m3.MessageTypes;
import observer.LoginListener;
import cn.zenrevik.kwmusiccaz.R;

/**
 * The default login dialog: account and password, phone and SMS code with their get-code and
 * code-login buttons, the agreement box, a login button and a close button. It is the form of
 * LoginPresenter, which checks it and signs in. A login that succeeds closes the dialog; a failed
 * one shows the reason and keeps it open.
 */
public class LoginDialog extends LoginDialogBase implements LoginView {
    private final String title;
    private EditText accountView;
    private EditText passwordView;
    private EditText phoneView;
    private EditText codeView;
    private CheckBox agreementView;
    private final LoginPresenter presenter;

    public LoginDialog(Context context) {
        this(context, null);
    }

    public LoginDialog(Context context, String title) {
        super(context, R.style.KwDialog);
        this.title = TextUtils.isEmpty(title) ? "账号登录" : title;
        presenter = new LoginPresenter(this, context);
        buildViews();
    }

    private void buildViews() {
        Context ctx = getContext();
        LinearLayout panel = DialogViews.panel(ctx);
        panel.addView(DialogViews.title(ctx, title));
        accountView = field(ctx, "请输入账号", InputType.TYPE_CLASS_TEXT);
        panel.addView(accountView);
        passwordView = field(ctx, "请输入密码",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        panel.addView(passwordView);
        phoneView = field(ctx, "请输入手机号", InputType.TYPE_CLASS_PHONE);
        panel.addView(phoneView);
        codeView = field(ctx, "请输入验证码", InputType.TYPE_CLASS_NUMBER);
        panel.addView(codeView);
        LinearLayout smsButtons = DialogViews.buttonRow(ctx);
        DialogViews.addButton(smsButtons, "获取验证码", v -> presenter.sendPhoneCode());
        DialogViews.addButton(smsButtons, "验证码登录", v -> {
            listenForResult();
            presenter.loginWithPhoneCode();
        });
        panel.addView(smsButtons);
        agreementView = new CheckBox(ctx);
        agreementView.setText("我已阅读并同意用户服务协议和用户隐私政策");
        agreementView.setTextColor(DialogViews.textColor());
        panel.addView(agreementView);
        LinearLayout buttons = DialogViews.buttonRow(ctx);
        DialogViews.addButton(buttons, "取消", v -> dismiss());
        DialogViews.addButton(buttons, "登录", v -> login());
        panel.addView(buttons);
        setContentView(panel, new ViewGroup.LayoutParams(DialogViews.dp(ctx, 420),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static EditText field(Context ctx, String hint, int inputType) {
        EditText edit = new EditText(ctx);
        edit.setHint(hint);
        edit.setSingleLine(true);
        edit.setInputType(inputType);
        edit.setTextColor(DialogViews.textColor());
        return edit;
    }

    private void login() {
        listenForResult();
        presenter.login();
    }

    private void listenForResult() {
        EventCenter.getInstance().detach(MessageTypes.LOGIN, result);
        EventCenter.getInstance().attach(MessageTypes.LOGIN, result);
    }

    @Override
    public String getAccount() {
        return accountView.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordView.getText().toString();
    }

    @Override
    public String getPhone() {
        return phoneView.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return codeView.getText().toString().trim();
    }

    @Override
    public boolean isAgreementChecked() {
        return agreementView.isChecked();
    }

    @Override
    public boolean isPrivacyChecked() {
        return agreementView.isChecked();
    }

    @Override
    public boolean shouldRememberLogin() {
        return true;
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showToast(String message) {
        toast(message);
    }

    @Override
    public void onCodeSent() {
        codeView.setHint("验证码已发送，请输入短信中的验证码");
        codeView.requestFocus();
    }

    @Override
    public void close() {
        dismiss();
    }

    /** Hears the answer of the sign-in started by a login button once. */
    private final LoginListener result = new LoginListener() {
        @Override
        public void onLoginStateChanged(boolean isLoggedIn, String userId, String msg) {
            EventCenter.getInstance().detach(MessageTypes.LOGIN, this);
            toast(isLoggedIn ? "登录成功" : msg);
            if (isLoggedIn) {
                dismiss();
            }
        }

        @Override
        public void onLogoutStateChanged(boolean isLoggedOut, String userId, int code) {
        }
    };

    private void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
