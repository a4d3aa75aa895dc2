package com.truecaller.android.sdk;

/** Stand-in for the Truecaller sign-in SDK's profile type (the SDK is not served): a plain type. */
public class TrueProfile {
}
