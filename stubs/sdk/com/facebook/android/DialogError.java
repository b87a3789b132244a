// Stand-in for Facebook SDK 3's DialogError (a sign-in service that can't be had here).
package com.facebook.android;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
