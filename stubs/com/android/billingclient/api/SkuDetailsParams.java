// Stand-in for Play Billing (not served here): SkuDetailsParams; a = type, b = product ids.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    public String a;
    public List<String> b;
}
