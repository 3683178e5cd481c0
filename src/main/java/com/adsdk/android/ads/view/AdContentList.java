/*
 * Full-screen list of contact options built from an AdData, shown in place of the activity's
 * layout and dismissed back to it. AdView creates it on tap and calls loadBanner and requestShow;
 * the main-thread UiHandler then runs populate and show. The return item goes through DismissTask
 * back to the handler, which calls hide, while the back key hides directly. Accumulated flags are
 * sent as one event when AdView's next refresh calls flushFlags.
 */
package com.adsdk.android.ads.view;

import android.app.Activity;
import android.app.ListActivity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.android.ads.AdListener;
import com.adsdk.android.ads.AdView;
import com.adsdk.android.ads.data.AdData;
import com.adsdk.android.ads.util.BitmapLoader;
import com.adsdk.android.ads.util.ContactActions;
import com.adsdk.android.ads.util.ViewTransitions;

import java.util.ArrayList;
import java.util.List;

public class AdContentList extends ListView implements AdapterView.OnItemClickListener{
    View rootView;
    ArrayAdapter adapter;
    ListAdapter originalAdapter;
    ContactActions contactActions = null;
    public Handler uiHandler = new UiHandler(this);
    Bitmap bannerBitmap = null;
    Thread returnThread = null;
    /**
     * Event bits reported by flushFlags; show sets them to 6 when none were added.
     */
    int flags = 0;
    AdView adView;
    /**
     * Counts header rows, header text and banner, so clicks on them are ignored.
     */
    int headerCount = 0;
    AdData adData;
    boolean isListActivity = false;
    ListView originalListView = null;
    private boolean populated = false;
    AdListener listener = null;

    
    /**
     * Takes the android.R.id.list id so it can stand in as a ListActivity's list.
     */
    public AdContentList(AdView adView,AdData data,AdListener listener)
    {
        super(adView.getContext());
        this.adView = adView;
        this.adData = data;
        this.setId(android.R.id.list);
        this.listener = listener;
    }
    
    /**
     * Adds the header text, then one label for each option bit whose data is non-empty (2 phone, 4
     * website, 8 bookmark, 0x10 voice, 1 SMS, which needs text and an SMS number or phone), then a
     * return label. E.g. options 6 with phone and website set and no header gives three rows.
     * Returns null when no bits and no header are set, or nothing was added.
     */
    private List buildOptions()
    {
        List options = new ArrayList();
        String head = this.adData.headerText;
        if(head != null && head.length()>0)
        {
            options.add(this.adData.headerText);   
            headerCount++;
        }
        int flag = adData.options;
        if(flag != 0 || headerCount !=0)
        {
            if((flag & 2) !=0 && adData.phone != null && !"".equals(adData.phone)) options.add("客服电话");
            if((flag & 4) != 0 && adData.websiteUrl != null && !"".equals(adData.websiteUrl)) options.add("客服网站");
            if((flag & 8) != 0 && adData.bookmarkUrl != null && !"".equals(adData.bookmarkUrl)) options.add("记住我们");
            if((flag & 0x10) != 0 && adData.voiceNumber != null && !"".equals(adData.voiceNumber) ) options.add("客服语音");
            if((flag & 1) != 0)
            {
                if(adData.smsText != null && !"".equals(adData.smsText) && ((adData.smsNumber != null && !"".equals(adData.smsNumber)) || (adData.phone != null && !"".equals(adData.phone)))) 
                    options.add("客服短信");
            }
            // Because populate adds the banner first, a banner alone keeps this from returning
            // null and yields a list with only the return row.
            if(options.size()==0 && this.headerCount==0) return null;
            options.add("返回");  
        }
        else
        {
            return null;
        }
        return options;
    }
    
    /**
     * Runs on the tapping thread; out of memory leaves no bitmap, so no banner header is added.
     */
    public void loadBanner()
    {
        StringBuffer msgBuf = new StringBuffer("");
        try
        {    
            if(!"".equals(adData.imageUrl))
            {
                bannerBitmap = BitmapLoader.load(adData.imageUrl, msgBuf);
            }
        }
        catch( OutOfMemoryError e )
        {
            e.printStackTrace();
            System.gc(); 
            bannerBitmap = null;
        }
    }
    
    public void addFlags(int flags)
    {
        this.flags |= flags;
    }
    
    /**
     * The banner header must be added before buildOptions, whose null check counts it through
     * headerCount. Returning false leaves populated false, which makes show do nothing.
     */
    public boolean populate()
    {
        this.contactActions = new ContactActions(this.adView.getContext(),this);
        this.addBanner();
        List options = this.buildOptions();
        if(options == null) 
        {
            this.populated = false;
            return false;
        }
        this.adapter = new ArrayAdapter(adView.getContext(), android.R.layout.simple_list_item_1, options);        
        this.isListActivity = adView.getContext() instanceof ListActivity;
        this.setOnItemClickListener(this);
        this.populated = true;
        return true;
    }
    
    
    /**
     * Adds the banner as a horizontally centered header row.
     */
    void addBanner()
    {
        if(bannerBitmap == null) return;
        RelativeLayout bannerLayout = new RelativeLayout(this.getContext());
        ImageView imageView = new ImageView(this.getContext());
        imageView.setImageBitmap(bannerBitmap);
        RelativeLayout.LayoutParams imageViewProp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        imageViewProp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        bannerLayout.addView(imageView,imageViewProp);
        headerCount = headerCount + 1;
        this.addHeaderView(bannerLayout);
    }
    
    
    /**
     * Replacing the content view detaches the AdView, cancelling its refresh timer until hide
     * reattaches it. For a ListActivity the original list loses its id and adapter to this view;
     * both are saved for hide to restore. rootView is read after the swap so hide can put the
     * AdView's layout back.
     */
    public void show()
    {
        if(this.adData.options==0 && this.headerCount==0) return;
        if(!this.populated) return;
        if(listener!=null)listener.onAdShown(this.adView);
        this.adView.setVisibility(View.INVISIBLE);
        Activity act = (Activity)adView.getContext();
        if(isListActivity)
        {
            ListActivity la = (ListActivity)act;        
            originalListView =  la.getListView();
            originalListView.setId(-1);
            originalAdapter = la.getListAdapter();        
            la.setListAdapter(adapter);
            act.setContentView(this);
        }
        else
        {
            this.setAdapter(adapter);
            act.setContentView(this);
        }
        this.rootView = this.adView.getRootView();
        if(this.flags==0) this.flags = 6;
        this.setVisibility(View.VISIBLE);
        this.setFocusable(true);
        this.requestFocus();
        this.setOnItemClickListener(this);
    }
    
    /**
     * Restores the saved layout and, for a ListActivity, the original list id and adapter; then it
     * unpauses AdView, increments clickCount so a later tap can reshow this list, and clears
     * pending.
     */
    public void hide()
    {        
        this.setVisibility(View.GONE);
        Activity act = (Activity)adView.getContext();
        if(isListActivity)
        {
            ListActivity la = (ListActivity)act;        
            originalListView.setId(android.R.id.list);
            la.setListAdapter(this.originalAdapter);
        }
        act.setContentView(rootView); 
        adView.getDetailContent().hide();
        this.adView.setVisibility(View.VISIBLE);
        ViewTransitions.restore(adView);
        adView.setLoading(false);
        this.rootView.invalidate();
        adView.clickCount++;
        adView.pending = 0;
        if(listener!=null) listener.onAdHidden(this.adView);
    }
    
    /**
     * Sends the accumulated flags as one event type on a new thread, then clears them so they are
     * sent once.
     */
    public void flushFlags()
    {
        if(this.flags!=0)
        {
            new Thread(new ContentLoadTask(this,flags)).start();
            flags = 0;
        }
    }
    
    /**
     * Posts to the main-looper handler, which populates and shows the list there.
     */
    public void requestShow()
    {
        Message msg = new Message();
        msg.what = UiHandler.MSG_SHOW_CONTENT;
        uiHandler.sendMessage(msg);
    }
    
    
    /**
     * Dispatches on the clicked row's text, matching the labels from buildOptions.
     */
    public void onItemClick( AdapterView adapterView, View view, int pos, long id)
    {
        if(pos<this.headerCount) return;
        String name = ((TextView)view).getText().toString();  
        if(name.equals("客服电话"))
        { 
            this.contactActions.dial(adView.getContext(),adData.phone); 
        }
        else if(name.equals("客服网站"))
        {
            this.contactActions.openWebsite(adView.getContext(), adData.websiteUrl);
        }
        else if(name.equals("记住我们"))
        {
            this.contactActions.addContact(adView.getContext(), this.adData.bookmarkUrl, this.adData.phone); //添加联系人
        }
        else if(name.equals("客服语音"))
        {
            this.contactActions.callVoice(this.adData.voiceNumber);
        }
        else if(name.equals("客服短信"))
        {
            // Falls back to the phone number, matching the condition buildOptions uses to offer
            // SMS.
            if(this.adData.smsNumber == null || "".equals(this.adData.smsNumber))
            {
                this.contactActions.sendSms(adView.getContext(), adData.phone, this.adData.smsText);
            }
            else
            {
                this.contactActions.sendSms(adView.getContext(), this.adData.smsNumber, this.adData.smsText);
            }
        }
        else if(name.equals("返回"))
        {
            // While a dismissal is in flight repeated taps are ignored; UiHandler clears
            // returnThread after handling the message.
            if(this.returnThread!=null) return;
            returnThread = new Thread(new DismissTask(this));
            returnThread.start();
        }      
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key hides the list directly on this thread instead of going through
        // DismissTask.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.hide();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }          
    }
    
    
}
