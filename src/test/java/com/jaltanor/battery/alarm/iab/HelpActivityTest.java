/*
 * Checks the help form's rules for enabling and sending. With no purchase only the description
 * counts; with a purchase the form asks whether ads still appear and then needs a date and an
 * order number. Each test starts from open, which builds HelpActivity and registers a mail app so
 * the submit's SENDTO intent resolves. The helpers click, type and pick a date by id, and mailText
 * pops the started mail intent to check its body.
 */
package com.jaltanor.battery.alarm.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jaltanor.battery.alarm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.alarm.prefs.PremiumPrefs;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
  /**
   * open rebuilds it before every test, so no form state carries from one test to the next.
   */
  HelpActivity a;

  @Before public void open() {
    ResolveInfo mail = new ResolveInfo();
    mail.activityInfo = new ActivityInfo();
    mail.activityInfo.packageName = "mail.app";
    mail.activityInfo.name = "mail.app.Compose";
    a = Robolectric.buildActivity(HelpActivity.class).setup().visible().get();
    // Registered after the activity is built; the tests submit only after this, so the mail intent
    // still resolves.
    shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
  }

  void click(int id) {
    a.findViewById(id).performClick();
  }

  void type(int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  boolean submitEnabled() {
    return a.findViewById(R.id.rl_submit).isEnabled();
  }

  void pickDate() {
    // Accepts the picker's preset date; the tests need some date set, not a particular one.
    click(R.id.tv_order_date);
    ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  String mailText() {
    // Popped from the started list, so a second call would not return the same intent.
    Intent mail = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    return mail.getStringExtra(Intent.EXTRA_TEXT);
  }

  @Test public void notPurchasedNeedsFourCharactersToEnableAndTenToSend() {
    assertFalse(submitEnabled());
    // Three characters keep submit disabled and six enable it, yet six are too short to send: the
    // further-text prompt appears and the screen stays open.
    click(R.id.rl_purchase_no);
    type(R.id.description, "abc");
    assertFalse(submitEnabled());
    type(R.id.description, "abcdef");
    assertTrue(submitEnabled());
    click(R.id.rl_submit);
    assertEquals(View.VISIBLE, a.findViewById(R.id.tv_further).getVisibility());
    assertFalse(a.isFinishing());

    type(R.id.description, "ads cover the battery level");
    assertEquals(View.GONE, a.findViewById(R.id.tv_further).getVisibility());
    click(R.id.rl_submit);
    // The description ends the mail body, after a blank line.
    assertTrue(mailText().endsWith("\n\nads cover the battery level"));
    assertTrue(a.isFinishing());
  }

  @Test public void adsStillAppearingNeedsDateAndFourCharacterOrderNumber() {
    click(R.id.rl_purchase_yes);
    assertEquals(View.VISIBLE, a.findViewById(R.id.ll_ads_still_appearing).getVisibility());
    click(R.id.rl_ads_appearing_yes);
    type(R.id.et_order_number, "GPA.1234");
    assertFalse(submitEnabled());
    pickDate();
    assertTrue(submitEnabled());
    // Three characters disable submit even with a date picked.
    type(R.id.et_order_number, "GPA");
    assertFalse(submitEnabled());
    type(R.id.et_order_number, "GPA.5678");
    click(R.id.rl_submit);
    assertTrue(mailText().contains("\nOrder Number: GPA.5678"));
    // The number is saved under OrderNumber in PremiumPrefs, the key that AdminActivityTest writes
    // and MainActivity matches against listed orders.
    assertEquals("GPA.5678", PremiumPrefs.getInstance(a).preferences.getString("OrderNumber", ""));
  }

  @Test public void adsGoneNeedsDescriptionToo() {
    click(R.id.rl_purchase_yes);
    click(R.id.rl_ads_appearing_no);
    pickDate();
    type(R.id.et_order_number, "GPA.1234");
    // With ads gone, a date and a number are not enough and a description is also needed; five
    // characters enable submit but still draw the further-text prompt.
    assertFalse(submitEnabled());
    type(R.id.description, "still");
    assertTrue(submitEnabled());
    click(R.id.rl_submit);
    assertEquals(View.VISIBLE, a.findViewById(R.id.tv_further).getVisibility());
    assertFalse(a.isFinishing());
  }

  @Test public void orderNumberHelpDialogClosesOnOk() {
    click(R.id.rl_purchase_yes);
    click(R.id.rl_ads_appearing_yes);
    click(R.id.help);
    Dialog help = ShadowDialog.getLatestDialog();
    assertTrue(help.isShowing());
    help.findViewById(R.id.but_ok).performClick();
    assertFalse(help.isShowing());
  }
}
