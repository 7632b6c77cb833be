// Stand-in for Umeng's WeChat callback activity (not the vendor's code): a plain Activity.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
