/*
 * A settings screen inflates its layout, binds every row and control, fills them from AppPrefs,
 * and writes each change straight back with a synchronous commit. A single onClick handler
 * switches on the clicked view's id: toggle rows flip their switch and store the new boolean, and
 * other rows open separate activities. The summaries for the do-not-disturb window, repeat count
 * and temperature unit are re-read in onResume, so edits made on those screens show on return. The
 * ringtone picker reports back through onActivityResult under request code 10002. Changing the
 * theme or resetting settings restarts the hosting activity by finishing it and relaunching its
 * own intent.
 */
package app.ads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.jaltanor.battery.alarm.R;
import com.jaltanor.battery.alarm.activity.DoNotDisturbActivity;
import com.jaltanor.battery.alarm.activity.LanguageActivity;
import com.jaltanor.battery.alarm.activity.MainActivity;
import com.jaltanor.battery.alarm.activity.RepeatActivity;
import com.jaltanor.battery.alarm.activity.TemperatureActivity;

import app.alarm.prefs.AppPrefs;
import app.alarm.prefs.PremiumPrefs;

/**
 * Implements View.OnClickListener so one method can serve all rows. The view fields are null until
 * onCreateView has run.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener{

    /**
     * Summary labels. They are looked up in onCreateView and, except for the low-level and volume
     * labels, refreshed in onResume.
     */
    public TextView temperatureText, alarmRepeatText,dndDescText,lowLevelText,volumeLevelText;
    /**
     * None of these switches has a listener of its own. Their state only changes through the row
     * clicks in onClick, which also persist the new value.
     */
    public SwitchCompat stopAlarmSwitch, silenceSwitch,vibrateSwitch, darkThemeSwitch,notificationSwitch,lowAlarmSwitch;
    /**
     * The clickable rows wired to onClick, plus the collapsible panel holding the low-level seek
     * bar.
     */
    public LinearLayout purchaseLayout, ringtoneLayout,stopAlarmLayout,silenceAlarmLayout,vibrateLayout,notificationLayout,lowSeekBarLayout,lowAlarmLayout,resetSettingsLayout;
    public Toolbar toolbar;
    public AppBarLayout appBar;
    public TextView ringtoneText;
    /**
     * The last sound picked in onActivityResult, used there only to read its title.
     */
    public Ringtone ringtone;
    /**
     * The current selection, handed to the picker as its existing URI. Null means no saved choice
     * and no system default alarm sound.
     */
    public Uri ringtoneUri;
    public SeekBar lowLevelSeekBar;
    public ImageView dropDownIcon;
    public SeekBar volumeSeekBar;
    public LinearLayout darkThemeLayout;
    public LinearLayout dndLayout;
    public LinearLayout languageLayout;
    public LinearLayout repeatLayout;
    public LinearLayout temperatureLayout;


    // Result of the ringtone picker started from the ringtone row
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the picker started from the ringtone row uses 10002. A cancelled picker returns a
        // different result code, so the stored value stays as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 10002) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A picked URI is stored as a string. A null pick stores the literal "null", which
            // onCreateView treats as no saved choice.
            if (uri != null) {
            AppPrefs.getInstance(getActivity()).editor.putString("Ringtone",uri.toString()).commit();
            ringtone = RingtoneManager.getRingtone(getActivity(),uri);
            // Shows the sound's display title rather than its URI.
            ringtoneText.setText(ringtone.getTitle(getActivity()));
            ringtoneUri = uri;
            }else {
                // ringtoneText keeps the previous title here; only the stored value and
                // ringtoneUri are cleared.
                AppPrefs.getInstance(getActivity()).editor.putString("Ringtone","null").commit();
                ringtoneUri=null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views must be found before the listeners and initial values below are applied to
        // them.
        View viewObject =inflater.inflate(R.layout.activity_setting,container,false);
        stopAlarmSwitch=viewObject.findViewById(R.id.swStopAlarm);
        silenceSwitch=viewObject.findViewById(R.id.swSilence);
        vibrateSwitch=viewObject.findViewById(R.id.swVibrate);
        darkThemeSwitch=viewObject.findViewById(R.id.swDark_theme);
        notificationSwitch=viewObject.findViewById(R.id.swNotification);
        lowAlarmSwitch=viewObject.findViewById(R.id.swLowLevel);
        darkThemeLayout=viewObject.findViewById(R.id.lrDark_theme);
        purchaseLayout=viewObject.findViewById(R.id.purchase_Layout);
        temperatureLayout=viewObject.findViewById(R.id.temp_Layout);
        ringtoneLayout=viewObject.findViewById(R.id.ringtone_Layout);
        stopAlarmLayout=viewObject.findViewById(R.id.lrStopAlarm);
        silenceAlarmLayout=viewObject.findViewById(R.id.lrSilenceAlarm);
        dndLayout=viewObject.findViewById(R.id.dnd_Layout);
        repeatLayout=viewObject.findViewById(R.id.repeat_Layout);
        languageLayout=viewObject.findViewById(R.id.lrLanguage);
        vibrateLayout=viewObject.findViewById(R.id.lrVibrate);
        resetSettingsLayout=viewObject.findViewById(R.id.lrResetSettings);
        notificationLayout=viewObject.findViewById(R.id.lrNotification);
        lowSeekBarLayout=viewObject.findViewById(R.id.lrLowSeekBar_Layout);
        lowAlarmLayout=viewObject.findViewById(R.id.lrLowAlarm_Layout);
        temperatureText=viewObject.findViewById(R.id.tvTemperature);
        alarmRepeatText=viewObject.findViewById(R.id.tvAlarmRepeat);
        ringtoneText=viewObject.findViewById(R.id.tvRingtone);
        dndDescText=viewObject.findViewById(R.id.tvDNDDes);
        lowLevelText=viewObject.findViewById(R.id.low_level);
        dropDownIcon=viewObject.findViewById(R.id.dropDown);
        lowLevelSeekBar=viewObject.findViewById(R.id.seek_low_level);

        // The label and bar are set before the listener is attached, so loading the saved value
        // does not write it back.
        lowLevelText.setText(AppPrefs.getInstance(getActivity()).getLowLevel()+"%");
        lowLevelSeekBar.setProgress(AppPrefs.getInstance(getActivity()).getLowLevel());
        lowLevelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress step commits, so one drag can write the value several times. The
                // label shows the percentage, for example 15 becomes "15%".
                lowLevelText.setText(progress+"%");
                AppPrefs.getInstance(getActivity()).editor.putInt("LowLevel",progress).commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Every row, plus the drop-down icon, routes to onClick. A view not wired here never
        // reaches the switch on its id.
        lowAlarmLayout.setOnClickListener(this::onClick);
        resetSettingsLayout.setOnClickListener(this::onClick);
        dropDownIcon.setOnClickListener(this::onClick);
        darkThemeLayout.setOnClickListener(this::onClick);
        dndLayout.setOnClickListener(this::onClick);
        notificationLayout.setOnClickListener(this::onClick);
        purchaseLayout.setOnClickListener(this::onClick);
        repeatLayout.setOnClickListener(this::onClick);
        languageLayout.setOnClickListener(this::onClick);
        stopAlarmLayout.setOnClickListener(this::onClick);
        silenceAlarmLayout.setOnClickListener(this::onClick);
        ringtoneLayout.setOnClickListener(this::onClick);
        vibrateLayout.setOnClickListener(this::onClick);
        temperatureLayout.setOnClickListener(this::onClick);
        // The ringtone is chosen in this order: the saved URI, then the system default alarm
        // sound, then a "default" label with a null URI. For example, a saved "null" with no
        // system default shows the default_ringtone string and leaves ringtoneUri null.
        Uri initialUri = RingtoneManager.getActualDefaultRingtoneUri(getActivity(), RingtoneManager.TYPE_ALARM);

        if (!getSavedRingtone().equals("null")){
            ringtoneText.setText(RingtoneManager.getRingtone(getActivity(),Uri.parse(getSavedRingtone())).getTitle(getActivity()));
            initialUri = Uri.parse(getSavedRingtone());
        }else if (initialUri != null){
            ringtoneText.setText(RingtoneManager.getRingtone(getActivity(),initialUri).getTitle(getActivity()));
        }
        else {
            ringtoneText.setText(getResources().getString(R.string.default_ringtone));
            initialUri=null;
        }
        // This is the URI later passed to the picker as its current selection.
        ringtoneUri=initialUri;
        volumeLevelText=viewObject.findViewById(R.id.vol_Level);
        volumeSeekBar=viewObject.findViewById(R.id.seekBar);
        AudioManager audioManager = (AudioManager)getActivity(). getSystemService(Context.AUDIO_SERVICE);
        // The bar's range is 0 to the music stream's maximum, the same maximum getSavedVolume
        // passes to AppPrefs.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        // As with the low-level bar, the value is set before the listener is attached, so it is
        // not written back on load.
        volumeSeekBar.setProgress(getSavedVolume());
        volumeLevelText.setText(getSavedVolume()+"");
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores the raw step count within 0..max, not a percentage.
                AppPrefs.getInstance(getActivity()).editor.putInt("Volume",progress).commit();
                volumeLevelText.setText(progress+"");
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // setChecked here triggers no write, because the switches have no change listeners.
        vibrateSwitch.setChecked(AppPrefs.getInstance(getActivity()).isVibrate());
        stopAlarmSwitch.setChecked(AppPrefs.getInstance(getActivity()).isStopAlarm());
        silenceSwitch.setChecked(AppPrefs.getInstance(getActivity()).isSilenceAlarm());
        darkThemeSwitch.setChecked(AppPrefs.getInstance(getActivity()).isDarkTheme());
        // The notification flag is read directly with a default of false, unlike the others, which
        // use AppPrefs getters.
        notificationSwitch.setChecked(AppPrefs.getInstance(getActivity()).prefs.getBoolean("Notification",false));
        lowAlarmSwitch.setChecked(AppPrefs.getInstance(getActivity()).isLowAlarmOn());



        // LOLLIPOP is API 21, so the dark theme row is hidden on API 21 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            darkThemeLayout.setVisibility(View.GONE);
        }
        toolbar = viewObject.findViewById(R.id.toolbar);
        appBar = viewObject.findViewById(R.id.app_bar);
        // Under the dark theme, the toolbar popup and the app bar's context get the overlay style.
        if (AppPrefs.getInstance(getActivity()).isDarkTheme()) {
            toolbar.setPopupTheme(R.style.AppTheme_AppBarOverlay);
            appBar.getContext().setTheme(R.style.AppTheme_AppBarOverlay);
        }
        // Premium users never see the purchase row.
        if (PremiumPrefs.getInstance(getActivity()).isPremium()){
            purchaseLayout.setVisibility(View.GONE);
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        return viewObject;
    }

    /**
     * Reads the stream maximum on every call and lets AppPrefs derive the saved volume from it.
     * That keeps the result tied to the range the volume bar accepts.
     */
    public final int getSavedVolume(){
        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
         int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
         return AppPrefs.getInstance(getActivity()).getVolume(max);
    }

    /**
     * Returns the stored ringtone string. The literal "null" marks that nothing usable was chosen.
     */
    public final String getSavedRingtone(){
        return AppPrefs.getInstance(getActivity()).getRingtone();
    }

    // Refreshes the summaries of settings that are edited on other screens
    @Override
    public void onResume() {
        // Runs again after returning from the do-not-disturb, repeat and temperature screens,
        // which is what refreshes their summaries.
        super.onResume();
        // Times are stored as hour * 100 + minute
        int dndStart = AppPrefs.getInstance(getActivity()).getDndStart();
        // Splits the stored number into hour and minute and zero-pads both. For example, 705
        // becomes "07:05" and 2230 becomes "22:30".
        String start = String.format("%02d",dndStart/100)+":"+String.format("%02d",dndStart%100);
        int dndStop = AppPrefs.getInstance(getActivity()).getDndStop();
        String stop = String.format("%02d",dndStop/100)+":"+String.format("%02d",dndStop%100);
        dndDescText.setText(start+" - "+stop);
        // Grey marks the window as inactive and the accent color marks it as active. The times are
        // shown in both cases.
        if (!AppPrefs.getInstance(getActivity()).isDnd()){
            dndDescText.setTextColor(getResources().getColor(R.color.grey_500));
        }else {
            dndDescText.setTextColor(getResources().getColor(R.color.colorAccent));
        }
        // Concatenating with an empty string turns the repeat value into text for the label.
        alarmRepeatText.setText(AppPrefs.getInstance(getActivity()).getRepeatValue()+"");
        // When the conversion flag is true the label reads Fahrenheit, otherwise Celsius.
        if (AppPrefs.getInstance(getActivity()).isTemperatureConvert()){
            temperatureText.setText(getResources().getString(R.string.fahrenheit));
        }else{
            temperatureText.setText(getResources().getString(R.string.celsius));
        }


    }

    /**
     * Dispatches on the view id. Toggle rows share one pattern: flip the switch, stage its new
     * value under a key, then commit.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        AppPrefs appPrefs;
        switch (v.getId()){

            case R.id.ringtone_Layout:
                // Opens the system picker for alarm sounds with the current choice preselected,
                // the silent entry hidden and the default entry shown. The result comes back
                // through onActivityResult under 10002.
                intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtoneUri);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                startActivityForResult(intent, 10002);
                // Storage permission is requested under code 1 right after the picker launches.
                // Nothing here handles that result.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},1);
                break;

            case R.id.purchase_Layout:
                // The cast requires the host activity to be MainActivity; any other host throws
                // ClassCastException.
                MainActivity mainActivity = (MainActivity)getActivity();
                mainActivity.showPurchaseDialog();
                break;

            case R.id.lrLanguage:
                intent=new Intent(getActivity(), LanguageActivity.class);
                startActivity(intent);
                break;

            case R.id.repeat_Layout:
                intent = new Intent(getActivity(), RepeatActivity.class);
                startActivity(intent);
                break;

            case R.id.temp_Layout:
                intent=new Intent(getActivity(), TemperatureActivity.class);
                startActivity(intent);
                break;

            case R.id.lrDark_theme:
                // The stored value is the opposite of the switch's state before the click. For
                // example, if it was on, "DarkTheme" becomes false.
                if (darkThemeSwitch.isChecked()){
                    darkThemeSwitch.setChecked(false);
                    appPrefs = AppPrefs.getInstance(getActivity());
                    appPrefs.editor.putBoolean("DarkTheme",false);
                }else {
                    darkThemeSwitch.setChecked(true);
                    appPrefs = AppPrefs.getInstance(getActivity());
                    appPrefs.editor.putBoolean("DarkTheme",true);
                }
                // The commit must finish before the restart so the relaunched activity reads the
                // new theme value.
                appPrefs.editor.commit();
                // Restart the activity so the new theme is applied
                getActivity().finish();
                // finish() does not tear the activity down at once, so its intent is still
                // available to relaunch it.
                intent = getActivity().getIntent();
                startActivity(intent);
                break;

            case R.id.dnd_Layout:
                intent = new Intent(getActivity(), DoNotDisturbActivity.class);
                startActivity(intent);
                break;

            case R.id.lrStopAlarm:
                // Same toggle pattern, applied to "StopAlarm".
                if (stopAlarmSwitch.isChecked()){
                    stopAlarmSwitch.setChecked(false);
                    appPrefs = AppPrefs.getInstance(getActivity());
                    appPrefs.editor.putBoolean("StopAlarm",false);

                }else {
                    stopAlarmSwitch.setChecked(true);
                    appPrefs = AppPrefs.getInstance(getActivity());
                    appPrefs.editor.putBoolean("StopAlarm",true);
                }
                appPrefs.editor.commit();

                break;

            case R.id.lrSilenceAlarm:
                // Same toggle pattern, applied to "SilenceAlarm".
                if (silenceSwitch.isChecked()){
                    silenceSwitch.setChecked(false);
                    appPrefs = AppPrefs.getInstance(getActivity());
                    appPrefs.editor.putBoolean("SilenceAlarm",false);
                }else {
                    silenceSwitch.setChecked(true);
                    appPrefs = AppPrefs.getInstance(getActivity());
                    appPrefs.editor.putBoolean("SilenceAlarm",true);
                }
                appPrefs.editor.commit();

                break;

            case R.id.lrVibrate:
                // Same toggle pattern, applied to "Vibrate".
                if (vibrateSwitch.isChecked()){
                    vibrateSwitch.setChecked(false);
                    appPrefs = AppPrefs.getInstance(getActivity());
                    appPrefs.editor.putBoolean("Vibrate",false);
                }else {
                    vibrateSwitch.setChecked(true);
                    appPrefs = AppPrefs.getInstance(getActivity());
                    appPrefs.editor.putBoolean("Vibrate",true);
                }
                appPrefs.editor.commit();

                break;
            case R.id.lrNotification:
                // Same toggle pattern, applied to "Notification". This is the key onCreateView
                // reads directly.
                if (notificationSwitch.isChecked()){
                    notificationSwitch.setChecked(false);
                    appPrefs = AppPrefs.getInstance(getActivity());
                    appPrefs.editor.putBoolean("Notification",false);
                }else {
                    notificationSwitch.setChecked(true);
                    appPrefs = AppPrefs.getInstance(getActivity());
                    appPrefs.editor.putBoolean("Notification",true);
                }
               appPrefs.editor.commit();

                break;

            case R.id.lrResetSettings:
                // The dialog cannot be dismissed by tapping outside it, so the user has to pick
                // yes or no.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustom);
                builder.setTitle(getActivity().getResources().getString(R.string.reset));
                builder.setMessage(getActivity().getResources().getString(R.string.reset_settings_desc));
                builder.setCancelable(false);
                builder.setNegativeButton(getActivity().getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton(getActivity().getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears every key in the AppPrefs editor's file, then restarts the
                        // activity so every screen reloads its defaults.
                        AppPrefs.getInstance(getActivity()).editor.clear().commit();
                        getActivity().finish();
                        startActivity(getActivity().getIntent());
                    }
                });
                builder.show();
                break;

            case R.id.dropDown:
                // The low-level panel opens only while the low alarm is on; otherwise a toast asks
                // the user to enable it. For example, with the alarm off the panel stays hidden.
                if (AppPrefs.getInstance(getActivity()).isLowAlarmOn()){
                    lowSeekBarLayout.setVisibility(lowSeekBarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

                }else {
                    Toast.makeText(getActivity(), getString(R.string.turn_on_low_alarm),Toast.LENGTH_SHORT).show();
                }
                // The arrow is synced to the panel's visibility in both cases: up when open, down
                // when closed.
                if (lowSeekBarLayout.getVisibility()==View.VISIBLE) {
                    dropDownIcon.setImageResource(R.drawable.ic_baseline_arrow_up);
                }else{
                    dropDownIcon.setImageResource(R.drawable.ic_baseline_down);
                }

                break;
            case R.id.lrLowAlarm_Layout:
                // Same toggle pattern, applied to "LowAlarmOn".
                if (lowAlarmSwitch.isChecked()){
                    lowAlarmSwitch.setChecked(false);
                    appPrefs = AppPrefs.getInstance(getActivity());
                    appPrefs.editor.putBoolean("LowAlarmOn",false);
                }else {
                    lowAlarmSwitch.setChecked(true);
                    appPrefs = AppPrefs.getInstance(getActivity());
                    appPrefs.editor.putBoolean("LowAlarmOn",true);
                }
                appPrefs.editor.commit();
                // Collapses the panel if it is open, so it cannot stay expanded after the low
                // alarm is switched off.
                if (lowSeekBarLayout.getVisibility()==View.VISIBLE){
                    dropDownIcon.setImageResource(R.drawable.ic_baseline_down);
                    lowSeekBarLayout.setVisibility(View.GONE);
                }
                break;
            // Any other id is ignored.
            default:
                break;

        }
     }
}
