/*
 * Shows a fixed list of twelve settings rows built from default SharedPreferences, each with a
 * title, an optional description and an optional checkbox. addItems fills the public static
 * settingItem list. getCount and getItem read that static list rather than ArrayAdapter's own
 * storage, which the constructor leaves empty, so every instance shares and refills the same list.
 * Drawing row 5 also calls Utils.reminder with that row's checked state, so showing the list
 * applies that setting.
 */
package adaptor;

import Ixretro.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quavelin.batterydoctorsaver.batterydoctor.batterysaver.R;

import dtos.Setting_item;

import java.util.ArrayList;

public class Setting_adpator extends ArrayAdapter<Setting_item> {

 Context context;
 SharedPreferences Pref;
 SharedPreferences.Editor editor;
 LayoutInflater mInflate;
 /**
  * Static and shared by every instance; addItems clears and refills it.
  */
 public static ArrayList<Setting_item> settingItem = new ArrayList<Setting_item>();

 private Typeface robotoLight, robotoRegular;

 public Setting_adpator(Context context) {

  // No items are passed to the superclass; the counts come from settingItem.
  super(context, 0);
  this.context = context;

  Pref = PreferenceManager.getDefaultSharedPreferences(context);
  editor = Pref.edit();
  mInflate = LayoutInflater.from(context);
  // Must run after Pref is set, since it reads the saved states.
  addItems();
 }

 @Override
 public int getCount() {

  return settingItem.size();
 }

 @Override
 public Setting_item getItem(int position) {

  return settingItem.get(position);
 }

 @Override
 public long getItemId(int position) {

  // Every row reports id 0, so ids cannot tell rows apart.
  return 0;
 }

 @Override
 public View getView(int position, View convertView, ViewGroup parent) {

  View view;
  if (convertView == null) {
   view = mInflate.inflate(R.layout.setting_item, null);
  } else {
   view = convertView;
  }

  TextView title = (TextView) view.findViewById(R.id.Title);
  TextView disc = (TextView) view.findViewById(R.id.discription);
  CheckBox buton = (CheckBox) view.findViewById(R.id.setting_chk);

  // Both typefaces are loaded from assets on each getView call, though only robotoLight is
  // applied.
  robotoLight = Typeface.createFromAsset(context.getAssets(),
    "Roboto-Light.ttf");
  robotoRegular = Typeface.createFromAsset(context.getAssets(),
    "Roboto-Regular.ttf");

  title.setTypeface(robotoLight);
  disc.setTypeface(robotoLight);

  Setting_item itm = getItem(position);

  title.setText(itm.title);
  disc.setText(itm.description);
  if (itm.ischecked) {
   buton.setChecked(true);
   // Position 5 is the highest-drain-app reminder row as ordered in addItems, so reordering items
   // there would tie Utils.reminder to a different setting.
   if (position == 5) {
    Utils.reminder(context, true);
   }
  } else {
   buton.setChecked(false);
   if (position == 5) {
    Utils.reminder(context, false);
   }
  }
  // Both branches are needed because a recycled view keeps the last row's visibility.
  if (!itm.textchk) {
   disc.setVisibility(View.GONE);
  } else {
   disc.setVisibility(View.VISIBLE);
  }
  if (itm.buttonchk) {

   buton.setVisibility(View.VISIBLE);

  } else {
   buton.setVisibility(View.GONE);

  }

  return view;
 }

 public void addItems() {

  // Clearing first prevents duplicate rows when addItems runs more than once on the static list.
  settingItem.clear();

  // Each key reads as false when it was never saved.
  boolean powercable = Pref.getBoolean("powercable", false);
  boolean plugIn = Pref.getBoolean("plugin", false);
  boolean fullcharge = Pref.getBoolean("fullcharge", false);

  boolean heavyDrainApp = Pref.getBoolean("heavydrainApp", false);
  boolean notification = Pref.getBoolean("fornotification", false);
  boolean lownotify = Pref.getBoolean("dialog_setting", false);

  boolean killrunningtask = Pref.getBoolean("killrunningTask", false);

  settingItem
    .add(new Setting_item(context
      .getString(R.string.Low_Battery_Notification), context
      .getString(R.string.Alert_you), lownotify, true, true));
  settingItem.add(new Setting_item(context
    .getString(R.string.Open_App_At_Charge_Connect), "", powercable, false,
    true));

  settingItem.add(new Setting_item(context
    .getString(R.string.Enable_Disable_Notification), "",
    notification, false, true));

  settingItem.add(new Setting_item(context
    .getString(R.string.pluginsound), "", plugIn, false, true));
  settingItem.add(new Setting_item(context
    .getString(R.string.chargingFull), "", fullcharge, false,
    true));
  settingItem.add(new Setting_item(context
    .getString(R.string.highestdrainappreminder), "",
    heavyDrainApp, false, true));
  settingItem
    .add(new Setting_item(context
      .getString(R.string.kill_task_at_screen_on), "",
      killrunningtask, false, true));
  // The last five rows pass an empty description and false for all three flags, so they carry no
  // saved preference.
  settingItem.add(new Setting_item(context
    .getString(R.string.ignorlist), "", false, false, false));
  settingItem
    .add(new Setting_item(context.getString(R.string.feedback),
      "", false, false, false));
  settingItem.add(new Setting_item(context
    .getString(R.string.AboutUs), "", false, false, false));
  settingItem.add(new Setting_item(context
    .getString(R.string.rateus), "", false, false, false));
  settingItem.add(new Setting_item(context
    .getString(R.string.Share), "", false, false, false));

 }
}
