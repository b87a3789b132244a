// Stand-in for Facebook SDK 3's com.facebook.android.Facebook (a sign-in service that can't be had here):
// only the listener type that ShakeActivity implements.
package com.facebook.android;

import android.os.Bundle;

public class Facebook {

    public interface DialogListener {
        void onComplete(Bundle values);

        void onFacebookError(FacebookError e);

        void onError(DialogError e);

        void onCancel();
    }
}
