// Stand-in for Google Play services' com.google.android.gms.common.api.ApiException: a failed
// API call, its message led by the status code (12501 = sign-in cancelled by the user).
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    public ApiException(int statusCode) {
        super(statusCode + ": ");
    }
}
