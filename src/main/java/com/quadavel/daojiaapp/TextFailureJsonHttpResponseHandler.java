/*
 * Lets callers override only the string onFailure overload; a failure on the JSON-object path is
 * passed on there with a null body.
 */
package com.quadavel.daojiaapp;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

//loopj把无应答内容或JSON对象应答的失败交给JSONObject重载；此处统一转给onFailure(int, Header[], String, Throwable)
public class TextFailureJsonHttpResponseHandler extends JsonHttpResponseHandler {
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
        onFailure(statusCode, headers, (String) null, e);
    }
}
