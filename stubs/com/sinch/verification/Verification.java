// Stand-in for Sinch's Verification (phone verification SDK, not served; see SinchVerification).
package com.sinch.verification;

public interface Verification {
    void initiate();
}
