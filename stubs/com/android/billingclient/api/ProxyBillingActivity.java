// Stand-in for Play Billing (not served here): the activity that would show the store's buy screen.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once, unlike Play Billing's activity, which starts the store's buy intent and
        // returns its result.
        finish();
    }
}
