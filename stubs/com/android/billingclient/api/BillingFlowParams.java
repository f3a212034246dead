// Stand-in for Play Billing (not served here): BillingFlowParams, filled field by field by the caller.
package com.android.billingclient.api;

import java.util.ArrayList;

public class BillingFlowParams {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public ArrayList<SkuDetails> g;
    public boolean h;
}
