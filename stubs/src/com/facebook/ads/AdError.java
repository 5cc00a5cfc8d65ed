// Stand-in for the Facebook Audience Network SDK's AdError.
package com.facebook.ads;

public class AdError {
    final int errorCode;
    final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
