// Stand-in for Sinch's ServiceErrorException (phone verification SDK, not served; see
// SinchVerification). The stand-in has no service, so nothing raises it; the app tells it apart
// from other failures.
package com.sinch.verification;

public class ServiceErrorException extends Exception {
    public ServiceErrorException(String message) {
        super(message);
    }
}
