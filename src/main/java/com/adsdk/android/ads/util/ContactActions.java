/*
 * Each action first adds its bit to the list's flags, using the same values as AdData.options (1
 * SMS, 2 phone, 4 website, 8 bookmark, 0x10 voice). It then hands the work to another app through
 * an Intent. Because the flag is added before startActivity, it is recorded even when no activity
 * takes the Intent. callVoice is the only action that uses the Context given to the constructor;
 * the others use the one passed in.
 */
package com.adsdk.android.ads.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Website;

import com.adsdk.android.ads.view.AdContentList;

import java.util.ArrayList;

/** The detail list's actions; each one also reports its option flag to the list. */
public class ContactActions
{
    private final Context context;
    private final AdContentList list;

    public ContactActions(Context context, AdContentList list)
    {
        this.context = context;
        this.list = list;
    }

    public void dial(Context context, String phone)
    {
        list.addFlags(2);
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public void openWebsite(Context context, String url)
    {
        list.addFlags(4);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void addContact(Context context, String bookmarkUrl, String phone)
    {
        list.addFlags(8);
        ContentValues website = new ContentValues();
        website.put(ContactsContract.Data.MIMETYPE, Website.CONTENT_ITEM_TYPE);
        website.put(Website.URL, bookmarkUrl);
        ArrayList<ContentValues> rows = new ArrayList<ContentValues>();
        rows.add(website);
        // The contacts app opens a new contact filled with the phone number and one website row
        // that holds the bookmark URL.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, rows);
        context.startActivity(intent);
    }

    public void callVoice(String number)
    {
        list.addFlags(0x10);
        // ACTION_CALL places the call at once, unlike dial, which only opens the dialer with the
        // number in it.
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    public void sendSms(Context context, String number, String text)
    {
        list.addFlags(1);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", text);
        context.startActivity(intent);
    }
}
