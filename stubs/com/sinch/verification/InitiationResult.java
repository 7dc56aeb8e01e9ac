// Stand-in for Sinch's InitiationResult (phone verification SDK, not served; see SinchVerification).
package com.sinch.verification;

public class InitiationResult {
    InitiationResult() {
    }
}
