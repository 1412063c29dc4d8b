/*
 * Stand-in for the Umeng social SDK's Sina Weibo callback screen, which the Weibo client opens
 * with the share's result. No Weibo client answers this build, so the screen closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
