// Stand-in for Facebook SDK 3's WebDialog (a sharing service that can't be had here): no web page to
// load, so the feed dialog is a plain Dialog that shows the post, its description and picture URL, as text.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class WebDialog extends Dialog {

    WebDialog(Context context, String post) {
        super(context);
        setTitle("Facebook");
        TextView text = new TextView(context);
        text.setText(post);
        setContentView(text);
    }

    public static class FeedDialogBuilder {
        private final Context context;
        private String description = "";
        private String picture = "";

        public FeedDialogBuilder(Context context) {
            this.context = context;
        }

        public FeedDialogBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public FeedDialogBuilder setPicture(String picture) {
            this.picture = picture;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(context, description + "\n" + picture);
        }
    }
}
