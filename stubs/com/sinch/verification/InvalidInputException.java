// Stand-in for Sinch's InvalidInputException (phone verification SDK, not served; see SinchVerification).
package com.sinch.verification;

public class InvalidInputException extends Exception {
    public InvalidInputException(String message) {
        super(message);
    }
}
