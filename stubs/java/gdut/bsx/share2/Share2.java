// Stand-in for Share2 (gdut.bsx.share2.Share2), which no Maven registry serves.
package gdut.bsx.share2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Shares a file through the system chooser (ACTION_SEND). */
public class Share2 {

    private final Activity mActivity;
    private final String mContentType;
    private final Uri mShareFileUri;
    private final String mTitle;
    private final int mRequestCode;

    private Share2(Builder builder) {
        mActivity = builder.activity;
        mContentType = builder.contentType;
        mShareFileUri = builder.shareFileUri;
        mTitle = builder.title;
        mRequestCode = builder.requestCode;
    }

    /** Opens the chooser; nothing happens when there is no file to share. */
    public void shareBySystem() {
        if (mShareFileUri == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mContentType);
        send.putExtra(Intent.EXTRA_STREAM, mShareFileUri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, mTitle);
        if (mRequestCode != -1) {
            mActivity.startActivityForResult(chooser, mRequestCode);
        } else {
            mActivity.startActivity(chooser);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String contentType = "*/*";
        private Uri shareFileUri;
        private String title;
        private int requestCode = -1;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri shareFileUri) {
            this.shareFileUri = shareFileUri;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnActivityResult(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Share2 build() {
            return new Share2(this);
        }
    }
}
