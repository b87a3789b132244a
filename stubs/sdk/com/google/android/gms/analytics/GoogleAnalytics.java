// Stand-in for Google Analytics (an analytics service that can't be had here): trackers read their xml
// settings and log their hits; activity starts and stops are logged.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context);
    }

    /** Opens the tracker's xml resource and takes its ga_trackingId string. */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        XmlResourceParser xml = context.getResources().getXml(configResId);
        try {
            for (int e = xml.next(); e != XmlPullParser.END_DOCUMENT; e = xml.next())
                if (e == XmlPullParser.START_TAG && "ga_trackingId".equals(xml.getAttributeValue(null, "name")))
                    trackingId = xml.nextText();
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad tracker settings", e);
        } finally {
            xml.close();
        }
        return new Tracker(trackingId);
    }

    public void reportActivityStart(Activity activity) {
        Log.i("GoogleAnalytics", "start " + activity.getLocalClassName());
    }

    public void reportActivityStop(Activity activity) {
        Log.i("GoogleAnalytics", "stop " + activity.getLocalClassName());
    }
}
