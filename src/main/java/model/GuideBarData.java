package model;

import java.io.Serializable;

/** One operations bar: shown to users of targetUserRole (-1 not logged in, 0 no VIP, 1 super VIP, 2 VIP, 3 trial, 4 VIP member). */
public class GuideBarData implements Serializable {
    private static final long serialVersionUID = 1L;

    private int targetUserRole;
    private String promptMessage;
    private String buttonText;
    private String iconPath;
    private String popupImagePath;
    private String redirectUrl;

    public int getTargetUserRole() {
        return targetUserRole;
    }

    public void setTargetUserRole(int targetUserRole) {
        this.targetUserRole = targetUserRole;
    }

    public String getPromptMessage() {
        return promptMessage;
    }

    public void setPromptMessage(String promptMessage) {
        this.promptMessage = promptMessage;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getPopupImagePath() {
        return popupImagePath;
    }

    public void setPopupImagePath(String popupImagePath) {
        this.popupImagePath = popupImagePath;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

}
