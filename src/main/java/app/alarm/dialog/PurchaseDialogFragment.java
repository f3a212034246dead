/*
 * Shows a purchase dialog: once the billing connection reports success it asks for the details of
 * every SKU in PackageNames.packages and fills a spinner with prices and a text view with the
 * matching description. Pressing the purchase button asks again for the selected SKU's details,
 * checks them, fills BillingFlowParams and walks the BillingClientImpl flags to either start
 * ProxyBillingActivity with the returned buy intent or report a failure result through
 * onPurchasesUpdated. The fragment is the purchases listener given to the client; its
 * onPurchasesUpdated re-reads the in-app purchases, hands them to the callback and closes the
 * dialog. billingReady, set by the connection listener, gates the purchase button, and the prices
 * and descriptions lists share the spinner's indices.
 */
package app.alarm.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import app.alarm2.PackageNames;
import c.f.a.a.billing.BillingListener;

import c.b.a.a.l0;
import c.b.a.a.m;
import c.b.a.a.m0;
import c.b.a.a.u;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provide a dialog with list of in-app purchase choices, showing their prices and descriptions.
 */
public class PurchaseDialogFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, PurchasesUpdatedListener
{
    /**
     * Created in onCreateView with this fragment as purchases listener; onClick casts it to
     * BillingClientImpl to read its flags.
     */
    public BillingClient billingClient;
    /**
     * onPurchasesUpdated casts this to MainActivity, so only a MainActivity may be assigned here
     * or the cast fails.
     */
    public BillingListener callback;
    /**
     * Its selected position indexes both PackageNames.packages in onClick and the descriptions
     * list in onItemSelected.
     */
    public Spinner skuSpinner;
    /**
     * Enabled only after billing setup reports 0, and disabled again on setup failure or
     * disconnection.
     */
    public Button purchaseButton;
    /**
     * True only between a successful setup and a later failure or disconnect; onClick ignores
     * purchase clicks while it is false.
     */
    public boolean billingReady;
    /**
     * Hidden once the SKU details have filled the spinner; it stays visible if setup fails.
     */
    public ProgressBar progressBar;
    /**
     * Shows the selected SKU's description, or the billing-unavailable text after a setup failure
     * or disconnection.
     */
    public TextView descriptionText;
    /**
     * Parallel lists filled in the order of the SKU details response: entry i of each belongs to
     * the same SKU and to spinner position i. Both stay null until a setup succeeds.
     */
    public ArrayList<String> prices, descriptions;


    /**
     * Ignores the purchases argument and queries all in-app purchases again from the client; the
     * incoming billingResult is passed on unchanged with every purchase. A null result or null
     * list returns without dismissing, so the dialog stays open.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
        if (purchasesResult == null) {
            return;
        }
        List<Purchase> purchasesList = purchasesResult.a;
        if(purchasesList == null ){
            return;
        }

        // With purchases, each non-null one goes to the callback, followed by dismiss(); for
        // example, two purchases give two handlePurchaseResult calls.
        if (!purchasesList.isEmpty())
        {
            for (Purchase p : purchasesList){
                if (p != null){
                    // The callback is optional: without it the dialog is still dismissed, but the
                    // purchase is handed to no one.
                    if (callback != null){
                        ((MainActivity) callback).handlePurchaseResult(billingResult,p,billingClient);
                    }
                    dismiss();
                }
            }
        }
        else
        {
            // An empty list still reaches the callback, with null as the purchase, before the
            // dialog closes.
            if (callback != null){
                ((MainActivity) callback).handlePurchaseResult(billingResult,null,billingClient);
            }
            dismiss();
        }
    }

    /**
     * Only the purchase button is handled, and only while billingReady is true; other views and
     * clicks before setup do nothing. The SKU details are fetched asynchronously, so all flow work
     * runs inside the response callback.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId()){
            case R.id.but_purchase: //purchase
                if(billingReady) {
                    ArrayList<String> skuList = new ArrayList<String>();
                    // Relies on the spinner order matching PackageNames.packages: position 2
                    // queries packages[2], so the prices must have arrived in that array's order.
                    skuList.add(PackageNames.packages[skuSpinner.getSelectedItemPosition()]);
                    SkuDetailsParams params = new SkuDetailsParams();
                    params.a = "inapp";
                    params.b = new ArrayList<>(skuList);
                    billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // Only the first returned detail is used; it is put into a fresh
                            // one-element list, so the checks below see exactly one entry.
                            SkuDetails skuDetail = skuDetailsList.get(0);
                            ArrayList<SkuDetails> skuList = new ArrayList<>();
                            skuList.add(skuDetail);

                            //check the selected SKUs before building the flow parameters
                            if (skuList.isEmpty()) {
                                throw new IllegalArgumentException("SkuDetails must be provided.");
                            }
                            int skuCount = skuList.size();
                            // Every entry must be non-null; a null one stops the flow with an
                            // exception before any parameters are built.
                            for (int index = 0; index < skuCount; index++) {
                                if (skuList.get(index) == null) {
                                    throw new IllegalArgumentException("SKU cannot be null.");
                                }
                            }
                            // With more than one SKU, every SKU must share the first one's type
                            // and c() value, except that a pair involving "play_pass_subs" is
                            // exempt; a single SKU skips both checks.
                            if (skuList.size() > 1) {
                                SkuDetails firstDetails = skuList.get(0);
                                String firstType = firstDetails.getType();
                                int typeCount = skuList.size();
                                for (int index = 0; index < typeCount; index++) {
                                    SkuDetails details = skuList.get(index);
                                    if (!firstType.equals("play_pass_subs") && !details.getType().equals("play_pass_subs")
                                            && !firstType.equals(details.getType())) {
                                        throw new IllegalArgumentException("SKUs should have the same type.");
                                    }
                                }
                                String firstPackage = firstDetails.c();
                                int packageCount = skuList.size();
                                for (int index = 0; index < packageCount; index++) {
                                    SkuDetails details = skuList.get(index);
                                    if (!firstType.equals("play_pass_subs") && !details.getType().equals("play_pass_subs")
                                            && !firstPackage.equals(details.c())) {
                                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                                    }
                                }
                            }

                            // Only g (the SKU list) and a carry data: a is true when the first
                            // SKU's c() text is non-empty. b, c, d and e stay null, f stays 0 and
                            // h stays false, so the later branches on those fields take their
                            // empty paths.
                            BillingFlowParams flowParams = new BillingFlowParams();
                            flowParams.a = !skuList.get(0).c().isEmpty();
                            flowParams.b = null;
                            flowParams.e = null;
                            flowParams.c = null;
                            flowParams.d = null;
                            flowParams.f = 0;
                            flowParams.g = skuList;
                            flowParams.h = false;

                            //launch the billing flow
                            Activity activity = getActivity();
                            BillingClientImpl client = (BillingClientImpl) billingClient;
                            BillingResult result;
                            // Each refusal below sets result and falls through to the single
                            // onPurchasesUpdated call at the end; only the launch path and the
                            // failures inside it return early.
                            if (!client.isReady()) {
                                result = u.l;
                            } else {
                                // A copy of flowParams.g; its first entry decides the SKU type
                                // used for the type check and the callable.
                                ArrayList<SkuDetails> flowSkus = new ArrayList<>();
                                flowSkus.addAll(flowParams.g);
                                SkuDetails firstSku = flowSkus.get(0);
                                String skuType = firstSku.getType();
                                // A "subs" SKU needs client.h; an "inapp" SKU, as queried here,
                                // passes this check.
                                if (skuType.equals("subs") && !client.h) {
                                    c.e.b.a.e.f.a_2.b("BillingClient", "Current client doesn't support subscriptions.");
                                    result = u.n;
                                } else {
                                    String oldSku = flowParams.c;
                                    // oldSku is flowParams.c, null as set above, so this refusal
                                    // needs both a non-null c and a false client.i.
                                    if (oldSku != null && !client.i) {
                                        c.e.b.a.e.f.a_2.b("BillingClient",
                                                "Current client doesn't support subscriptions update.");
                                        result = u.o;
                                    } else if ((flowParams.h || flowParams.b != null || flowParams.e != null
                                            || flowParams.f != 0 || flowParams.a) && !client.k) {
                                        c.e.b.a.e.f.a_2.b("BillingClient",
                                                "Current client doesn't support extra params for buy intent.");
                                        result = u.g;
                                    } else {
                                        // More than one SKU needs client.p; a single SKU always
                                        // passes and reaches the launch path.
                                        if (flowSkus.size() <= 1 || client.p) {
                                            String skuNames = "";
                                            // skuNames gets ", " after every entry except the
                                            // last, so three SKUs get two separators; each entry
                                            // is the SkuDetails toString text.
                                            for (int index = 0; index < flowSkus.size(); index++) {
                                                String prefix = String.valueOf(skuNames);
                                                String skuText = String.valueOf(flowSkus.get(index));
                                                skuNames = c.b.b.a.a_2.f(new StringBuilder(prefix.length() + skuText.length()),
                                                        prefix, skuText);
                                                if (index < flowSkus.size() - 1) {
                                                    skuNames = String.valueOf(skuNames).concat(", ");
                                                }
                                            }
                                            // Capacity 41 covers the two fixed fragments, 28
                                            // characters of "Constructing buy intent for " plus 13
                                            // of ", item type: ", added to the SKU text and type
                                            // lengths.
                                            c.e.b.a.e.f.a_2.a("BillingClient",
                                                    new StringBuilder(String.valueOf(skuNames).length() + 41 + skuType.length())
                                                    .append("Constructing buy intent for ").append(skuNames)
                                                    .append(", item type: ").append(skuType).toString());
                                            // Assigned only on the failure paths inside the launch
                                            // branch, each of which reports it and returns.
                                            BillingResult failureResult;
                                            Callable callable;
                                            // With client.k the flow data travels as a Bundle into
                                            // an l0 callable; without it, an m0 or m callable is
                                            // chosen further down.
                                            if (client.k) {
                                                boolean pendingSupported = client.l;
                                                boolean pendingEnabled = client.q;
                                                String libraryVersion = client.b;
                                                Bundle extraParams = new Bundle();
                                                // Beyond the library version, each extra enters the
                                                // bundle only when present: an empty or null string,
                                                // a zero f or a false flag leaves its key out
                                                // entirely.
                                                extraParams.putString("playBillingLibraryVersion", libraryVersion);
                                                int prorationMode = flowParams.f;
                                                if (prorationMode != 0) {
                                                    extraParams.putInt("prorationMode", prorationMode);
                                                }
                                                if (!TextUtils.isEmpty(flowParams.b)) {
                                                    extraParams.putString("accountId", flowParams.b);
                                                }
                                                if (!TextUtils.isEmpty(flowParams.e)) {
                                                    extraParams.putString("obfuscatedProfileId", flowParams.e);
                                                }
                                                if (flowParams.h) {
                                                    extraParams.putBoolean("vr", true);
                                                }
                                                if (!TextUtils.isEmpty(flowParams.c)) {
                                                    extraParams.putStringArrayList("skusToReplace",
                                                            new ArrayList<>(Arrays.asList(new String[]{flowParams.c})));
                                                }
                                                if (!TextUtils.isEmpty(flowParams.d)) {
                                                    extraParams.putString("oldSkuPurchaseToken", flowParams.d);
                                                }
                                                if (!TextUtils.isEmpty(null)) {
                                                    extraParams.putString("oldSkuPurchaseId", null);
                                                }
                                                if (!TextUtils.isEmpty(null)) {
                                                    extraParams.putString("paymentsPurchaseParams", null);
                                                }
                                                // Both client.l and client.q must be true to add
                                                // enablePendingPurchases.
                                                if (pendingSupported && pendingEnabled) {
                                                    extraParams.putBoolean("enablePendingPurchases", true);
                                                }
                                                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                ArrayList<String> offerIdTokens = new ArrayList<>();
                                                ArrayList<String> offerIds = new ArrayList<>();
                                                ArrayList<Integer> offerTypes = new ArrayList<>();
                                                int flowSkuCount = flowSkus.size();
                                                boolean hasOfferIdToken = false;
                                                boolean hasOfferId = false;
                                                boolean hasOfferType = false;
                                                // Each SKU adds one entry to each of the three offer
                                                // lists, even an empty or zero one, so index i in
                                                // every list refers to flowSkus i. The has flags
                                                // record whether any entry is non-empty and decide
                                                // whether a list is sent; for example, two SKUs
                                                // where only the second has offer_id "x" give ["",
                                                // "x"] and hasOfferId true.
                                                for (int index = 0; index < flowSkuCount; index++) {
                                                    SkuDetails details = flowSkus.get(index);
                                                    // Only non-empty skuDetailsToken values are
                                                    // collected, so this list can be shorter than
                                                    // flowSkus and is left out when empty.
                                                    if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                                        skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                                                    }
                                                    String originalJson = details.a;
                                                    String offerIdToken = "";
                                                    try {
                                                        offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                                    } catch (JSONException e) {
                                                        //unparsable details have no offer id token
                                                    }
                                                    String offerId = details.b.optString("offer_id");
                                                    int offerType = details.b.optInt("offer_type");
                                                    offerIdTokens.add(offerIdToken);
                                                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                                    offerIds.add(offerId);
                                                    hasOfferId |= !TextUtils.isEmpty(offerId);
                                                    offerTypes.add(Integer.valueOf(offerType));
                                                    hasOfferType |= offerType != 0;
                                                }
                                                if (!skuDetailsTokens.isEmpty()) {
                                                    extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                }
                                                // Offer id tokens need client.n; without it, u.h
                                                // goes to onPurchasesUpdated and the method returns
                                                // before anything is launched.
                                                if (hasOfferIdToken) {
                                                    if (!client.n) {
                                                        failureResult = u.h;
                                                        client.d.b.a.onPurchasesUpdated(failureResult, null);
                                                        return;
                                                    }
                                                    extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                }
                                                if (hasOfferId) {
                                                    extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                }
                                                if (hasOfferType) {
                                                    extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                                }
                                                boolean hasPackageName;
                                                // hasPackageName records whether skuPackageName was
                                                // added; it takes part in the version choice below.
                                                if (!TextUtils.isEmpty(firstSku.c())) {
                                                    extraParams.putString("skuPackageName", firstSku.c());
                                                    hasPackageName = true;
                                                } else {
                                                    hasPackageName = false;
                                                }
                                                if (!TextUtils.isEmpty(null)) {
                                                    extraParams.putString("accountName", null);
                                                }
                                                // The first SKU travels in the callable itself; the
                                                // rest go as additionalSkus and additionalSkuTypes
                                                // in matching order, so three SKUs give two entries
                                                // in each list.
                                                if (flowSkus.size() > 1) {
                                                    ArrayList<String> additionalSkus = new ArrayList<>(flowSkus.size() - 1);
                                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(flowSkus.size() - 1);
                                                    for (int index = 1; index < flowSkus.size(); index++) {
                                                        additionalSkus.add(flowSkus.get(index).getSku());
                                                        additionalSkuTypes.add(flowSkus.get(index).getType());
                                                    }
                                                    extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                                    extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                }
                                                // A PROXY_PACKAGE extra on the host activity's
                                                // intent is forwarded with that package's
                                                // versionName; if the package manager cannot find
                                                // it, the fixed text "package not found" is sent
                                                // instead.
                                                if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                                    String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                                    extraParams.putString("proxyPackage", proxyPackage);
                                                    try {
                                                        extraParams.putString("proxyPackageVersion",
                                                                client.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                    } catch (PackageManager.NameNotFoundException e) {
                                                        extraParams.putString("proxyPackageVersion", "package not found");
                                                    }
                                                }
                                                // Takes the first match: 15 when client.o and
                                                // hasPackageName, else 9 when client.l, else 7 when
                                                // flowParams.h, else 6. Because h is false here the
                                                // result is 15, 9 or 6; for example, o false and l
                                                // true gives 9.
                                                int apiVersion = client.o && hasPackageName ? 15 : client.l ? 9 : flowParams.h ? 7 : 6;
                                                callable = new l0(client, apiVersion, firstSku, skuType, flowParams, extraParams);
                                            } else {
                                                // Without client.k no bundle is built; m0 is used
                                                // when oldSku is non-null, m otherwise.
                                                callable = oldSku != null ? new m0(client, flowParams, firstSku) : new m(client, firstSku, skuType);
                                            }
                                            // Waits at most 5000 ms for the callable's Bundle. A
                                            // timeout or cancellation reports u.m and any other
                                            // exception reports u.l, each sent to
                                            // onPurchasesUpdated with null purchases before
                                            // returning.
                                            Future future = client.g(callable, 5000L, null);
                                            try {
                                                Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                int responseCode = c.e.b.a.e.f.a_2.d(buyBundle, "BillingClient");
                                                c.e.b.a.e.f.a_2.e(buyBundle, "BillingClient");
                                                // A non-zero code becomes a new BillingResult
                                                // carrying that code and is reported with null
                                                // purchases; no activity is started.
                                                if (responseCode != 0) {
                                                    // Capacity 52 is the 41-character message prefix
                                                    // plus room for an int of up to 11 characters, such
                                                    // as -2147483648.
                                                    c.e.b.a.e.f.a_2.b("BillingClient",
                                                            new StringBuilder(52)
                                                            .append("Unable to buy item, Error response code: ").append(responseCode)
                                                            .toString());
                                                    BillingResult buyResult = new BillingResult();
                                                    buyResult.a = responseCode;
                                                    client.d.b.a.onPurchasesUpdated(buyResult, null);
                                                    return;
                                                }
                                                // On code 0 the bundle's BUY_INTENT PendingIntent is
                                                // wrapped in an Intent for ProxyBillingActivity and
                                                // started from the host activity; nothing is
                                                // reported to onPurchasesUpdated on this path.
                                                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                                intent.putExtra("BUY_INTENT",
                                                        (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                                                activity.startActivity(intent);
                                            } catch (TimeoutException | CancellationException e) {
                                                // Capacity 68 is the fixed text: 50 characters
                                                // before the SKU names plus 18 in "; try to
                                                // reconnect".
                                                c.e.b.a.e.f.a_2.b("BillingClient",
                                                        new StringBuilder(String.valueOf(skuNames).length() + 68)
                                                        .append("Time out while launching billing flow: ; for sku: ").append(skuNames)
                                                        .append("; try to reconnect").toString());
                                                failureResult = u.m;
                                                client.d.b.a.onPurchasesUpdated(failureResult, null);
                                                return;
                                            } catch (Exception e) {
                                                // 69 rather than 68, because "Exception" is one
                                                // character longer than "Time out".
                                                c.e.b.a.e.f.a_2.b("BillingClient",
                                                        new StringBuilder(String.valueOf(skuNames).length() + 69)
                                                        .append("Exception while launching billing flow: ; for sku: ")
                                                        .append(skuNames).append("; try to reconnect").toString());
                                                failureResult = u.l;
                                                client.d.b.a.onPurchasesUpdated(failureResult, null);
                                                return;
                                            }
                                            BillingResult launchResult = u.k;
                                            return;
                                        }
                                        // Reached only when several SKUs are given and client.p is
                                        // false.
                                        c.e.b.a.e.f.a_2.b("BillingClient",
                                                "Current client doesn't support multi-item purchases.");
                                        result = u.p;
                                    }
                                }
                            }
                            // The single exit for every refusal above; the chosen result is
                            // reported with a null purchase list.
                            client.d.b.a.onPurchasesUpdated(result, null);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Inflates the layout, wires the button and spinner to this fragment, then starts the billing
     * connection; the spinner and description are filled later from the connection callbacks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_purchase, container, false);
        // The title feature is requested before the dialog's content is set, because Window only
        // accepts feature requests before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        progressBar = (ProgressBar)view.findViewById(R.id.progress);
        purchaseButton = (Button)view.findViewById(R.id.but_purchase);
        skuSpinner = (Spinner)view.findViewById(R.id.spin_purchase_values);
        descriptionText = (TextView)view.findViewById(R.id.purchase_id_description);

        purchaseButton.setOnClickListener(this);
        skuSpinner.setOnItemSelectedListener(this);

        //initialise billing
        final Activity context = getActivity();
        // getActivity() is null when the fragment is not attached; the client cannot be built
        // without a context, so this fails early.
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }

        // Passing this fragment as the purchases listener ties purchase updates to
        // onPurchasesUpdated above.
        billingClient = new BillingClientImpl(null,context,this);

        //starting billing
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a result whose a field is 0 enables purchasing; any other value leaves the
                // same state as a disconnect.
                if (billingResult.a == 0) {
                    billingReady = true;
                    purchaseButton.setEnabled(true);

                    //create lists for the spinner (prices) and view (descriptions)
                    prices = new ArrayList<String>();
                    descriptions = new ArrayList<String>();
                    // Asks for all SKUs at once; the order of the response decides the spinner
                    // order.
                    List<String> skuList = Arrays.asList(PackageNames.packages);
                    SkuDetailsParams params = new SkuDetailsParams();
                    params.a = "inapp";
                    params.b = new ArrayList<>(skuList);
                    billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // Each SKU adds one price and one description, keeping the two lists
                            // index-aligned.
                            for (SkuDetails skuDetail: skuDetailsList){
                                prices.add(skuDetail.b.optString("price"));
                                descriptions.add(skuDetail.b.optString("description"));
                            }

                            //connecting the adapter (prices) to the spinner.
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(),R.layout.spiner_item_list,R.id.text1,prices);
                            skuSpinner.setAdapter(spinnerArrayAdapter);
                            // Selecting position 0 makes the first price current, and
                            // onItemSelected then shows its description.
                            skuSpinner.setSelection(0,true);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
                else{
                    // A failed setup and a disconnection leave the same state: unavailable text,
                    // billingReady false and a disabled button; the spinner is not cleared.
                    descriptionText.setText(getResources().getString(R.string.billing_service_unavailable));
                    billingReady = false;
                    purchaseButton.setEnabled(false);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Nothing here reconnects; billingReady stays false until another setup result
                // arrives.
                descriptionText.setText(getResources().getString(R.string.billing_service_unavailable));
                billingReady = false;
                purchaseButton.setEnabled(false);
            }
        });

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes descriptions, which is filled together with the prices that make up the
        // spinner's items.
        descriptionText.setText(descriptions.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
