// Replacement of afinal's FinalBitmap (not the vendor's code): downloads an image with AsyncHttpClient and shows it.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.util.Map;
import java.util.WeakHashMap;

public class FinalBitmap {
    private static final AsyncHttpClient client = new AsyncHttpClient();
    private static final Map<ImageView, String> viewUrls = new WeakHashMap<ImageView, String>();
    private int loadingImage;

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public void display(final ImageView imageView, final String url) {
        imageView.setImageResource(loadingImage);
        viewUrls.put(imageView, url);
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Bitmap bitmap = responseBody == null ? null : BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length);
                if (bitmap != null && url.equals(viewUrls.get(imageView))) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }
}
