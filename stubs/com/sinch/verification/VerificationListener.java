// Stand-in for Sinch's VerificationListener (phone verification SDK, not served; see SinchVerification).
package com.sinch.verification;

public interface VerificationListener {
    void onInitiated(InitiationResult result);

    void onInitiationFailed(Exception e);

    void onVerified();

    void onVerificationFailed(Exception e);
}
