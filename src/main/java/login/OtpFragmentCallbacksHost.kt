package login

/** Marks the fragment that hosts the OTP callbacks of its activity. */
interface OtpFragmentCallbacksHost
