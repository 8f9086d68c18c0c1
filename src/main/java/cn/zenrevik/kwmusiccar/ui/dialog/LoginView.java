package cn.zenrevik.kwmusiccar.ui.dialog;

/**
 * The login form as seen by LoginPresenter.
 */
public interface LoginView {
    String getAccount();

    String getPassword();

    String getPhone();

    String getVerifyCode();

    boolean isAgreementChecked();

    boolean isPrivacyChecked();

    boolean shouldRememberLogin();

    void showLoading(String message);

    void hideLoading();

    void showToast(String message);

    void onCodeSent();

    void close();
}
