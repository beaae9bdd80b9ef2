/*
 * Builds intents for the wireless and location settings screens and for inserting a contact, shows
 * a dialog whose confirm button opens the wireless settings, and shows short toasts. Both
 * showToast overloads share one static Toast: the first call creates it with that call's context,
 * and later calls cancel it and swap its text, so a new message replaces the old one instead of
 * queuing behind it.
 */
package com.lanbelia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.Settings;
import android.widget.Toast;

public class SettingHandle {
    /**
     * Created by the first showToast call and reused for the life of the process, so later context
     * arguments are ignored.
     */
    private static Toast mToast = null;

    public static Intent openNetworkSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        return intent;
    }

    public static void showDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("没有可用网络");
        builder.setMessage("没有可用网络，请开启GPRS或WIFI");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the activity passed to showDialog to launch the system wireless
                        // settings screen.
                        activity.startActivity(openNetworkSettingActivity());
                    }
                });
        AlertDialog dia = builder.create();
        dia.show();

    }

    public static void showToast(Context context, int rstr) {
        if (mToast != null) {
            // Cancelling hides the toast now on screen, so the new text shows at once instead of
            // waiting for the old one to time out.
            mToast.cancel();
        }else {
            mToast = Toast.makeText(context, rstr, Toast.LENGTH_LONG);
        }
        // LENGTH_SHORT replaces the LENGTH_LONG given at creation, so that never applies.
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setText(rstr);
        mToast.show();
    }

    public static void showToast(Context context, String rstr) {
        if (mToast != null) {
            mToast.cancel();
        }else {
            mToast = Toast.makeText(context, rstr, Toast.LENGTH_LONG);
        }
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setText(rstr);
        mToast.show();
    }

    // 打开位置与安全设置
    public Intent openPositionAndSecurity() {
        // Unlike the static helpers, this method and saveContact are instance methods, so callers
        // need a SettingHandle object.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        return intent;
    }

    public Intent saveContact(String name, String phone, String address) {
        Uri mContactsUri = Contacts.People.CONTENT_URI;
        // Targets the legacy Contacts.People content URI, with the extras keyed name, phone and
        // postal.
        Intent intent = new Intent(Intent.ACTION_INSERT, mContactsUri);
        intent.putExtra("name", name);
        intent.putExtra("phone", phone);
        intent.putExtra("postal", address);
        return intent;
    }
}
