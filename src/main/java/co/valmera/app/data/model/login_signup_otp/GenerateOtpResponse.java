package co.valmera.app.data.model.login_signup_otp;

/** The server's answer to an OTP request: the session to verify against, and the manual-entry flag. */
public class GenerateOtpResponse {
    private long sessionId;
    private Integer manualOtp;

    public long getSessionId() {
        return sessionId;
    }

    public Integer isManualOtp() {
        return manualOtp;
    }
}
