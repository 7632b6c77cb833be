// Replacement of afinal's FinalHttp (not the vendor's code): a GET through AsyncHttpClient, answered on the main thread.
package net.tsz.afinal;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.Header;

/**
 * Only get with an AjaxCallBack exists here, while afinal's FinalHttp also offers post, request
 * parameters and progress callbacks.
 */
public class FinalHttp {
    private final AsyncHttpClient client = new AsyncHttpClient();

    public void get(String url, final AjaxCallBack<Object> callBack) {
        client.get(url, new TextHttpResponseHandler("UTF-8") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                callBack.onSuccess(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callBack.onFailure(throwable, statusCode, throwable.getMessage());
            }
        });
    }
}
