// Stand-in for Facebook SDK 3's UiLifecycleHelper (a sign-in and sharing service that can't be had here).
// It keeps the tracked share call and hands that call's activity result to the callback; the lifecycle
// calls have no session to look after.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Object statusCallback) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
        pendingCall = call;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data,
            FacebookDialog.Callback callback) {
        FacebookDialog.PendingCall call = pendingCall;
        if (call == null || call.getRequestCode() != requestCode)
            return;
        pendingCall = null;
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        if (resultCode == Activity.RESULT_OK)
            callback.onComplete(call, extras);
        else
            callback.onError(call, new Exception("Share dialog ended with result " + resultCode), extras);
    }
}
