/*
 * Banner view that shows a built-in text ad, refreshes ads on a Timer and opens a full-screen
 * option list on tap. A timer tick fetches data off the UI thread, then posts an AdRefreshTask
 * that builds and swaps content; the loading and visibility fields, read under this object's lock,
 * pause refreshes while hidden, fetching or showing the list. Resizing starts or restarts the
 * schedule, detaching cancels it and reattaching restarts it. A first tap builds an AdContentList,
 * which hides this view while shown and restores it when dismissed.
 */
package com.adsdk.android.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.adsdk.android.ads.data.AdData;
import com.adsdk.android.ads.data.AdSettings;
import com.adsdk.android.ads.util.ViewTransitions;
import com.adsdk.android.ads.view.AdContent;
import com.adsdk.android.ads.view.AdContentList;
import com.adsdk.android.ads.view.TextAdContent;

import java.util.Timer;
import java.util.TimerTask;

public class AdView extends RelativeLayout{
    
    AdContent currentContent = null;
    AdContent defaultContent = null;
    AdContent detailContent = null;
    AdContentList contentList = null;
    /**
     * Latest fetched data; null until the first successful fetch, which makes refresh and tap
     * handling do nothing.
     */
    AdData adData = null;
    /**
     * True until the first AdRefreshTask run; selects an immediate first tick, the first-fetch
     * flag and the settings branch of loadContent.
     */
    boolean firstLoad = true;
    /**
     * While true, timer and UI refresh tasks return without doing anything.
     */
    boolean loading = false;
    AdRequester requester = new AdRequester(this);
    int textColor = 0xffff0000;
    Thread loadThread = null;    
    /**
     * Starts as GONE, so refreshes stay idle until the window reports VISIBLE.
     */
    int visibility = View.GONE;
    /**
     * Incremented on every list dismissal; a non-zero count lets a later tap reshow the existing
     * list.
     */
    public int clickCount = 0;
    /**
     * 1 from the first tap until the list is dismissed, blocking a second list from being opened
     * meanwhile.
     */
    public int pending = 0;
    public String adText = null;
    public String adLink = null;
    AdListener listener = null;
    Timer timer = null;
    /**
     * Created on the constructing thread; refresh results are posted here to run on that thread.
     */
    Handler handler = new Handler();
    TimerTask refreshTask = null;
    Context context = null;
    
    
    public AdView(Context context, int startColor, int textColor, int animtype) {
        super(context);        
        int color = startColor & (animtype << 24);
        this.setBackgroundColor(color);
        this.textColor = textColor;        
        this.context = context;
        this.requester.context = context;
        this.init();
    }
    
   
    
    public AdView (Context context, AttributeSet attrs)
    {
        super(context,attrs);
        if(attrs != null)
        {
            // Reads textColor from the Android namespace, defaulting to opaque white.
            textColor =  attrs.getAttributeUnsignedIntValue("http://schemas.android.com/apk/res/android","textColor", 0xffffffff);
        }
        this.requester.context = context;
        this.init();
    }
    
    public AdRequester getRequester()
    {
        return requester;
    }
    
    /**
     * Interval is in milliseconds, 0 meaning the default; the work runs on a new thread so timer
     * replacement waits for the lock off the caller's thread.
     */
    void scheduleRefresh(int interval)
    {
        new Thread(new AdScheduleTask(this,interval)).start();
    }
    
    /**
     * The transition runs while the old content is still attached, then settings are reapplied and
     * only after that is the old content released.
     */
    void switchContent(AdContent content)
    {
        ViewTransitions.transition(this,currentContent,content);
        this.updateInterval();
        currentContent.release();
        currentContent = content;  
    }
    
    public void setLoading(boolean loading)
    {
        this.loading = loading;
    }
    
    public int getTextColor()
    {
        return textColor;
    }
    
    void init()
    {        
        // Builds the placeholder text ad shown until the first fetch; adData is reset to null
        // afterwards so refresh tasks see no fetched data.
        this.currentContent = new TextAdContent(this);
        adData = new AdData();
        adData.contentType = 3;
        adData.text = "欢迎订购《样例》广告 www.adnetwork.example";
        adData.description = "adnetwork ad";
        this.currentContent.setAdData(adData);
        this.currentContent.show();
        adData = null;        
        this.defaultContent = this.currentContent;
    }
    
    /**
     * Returns null for an unknown type or when the content rejects the data. After the first load,
     * a pending option list has its flags reported and is dropped, or event 2 is sent when there
     * is a session id; the first load instead applies settings from the data.
     */
    AdContent loadContent()
    {
        AdContent contentObj = requester.createContent(this.adData.contentType, this);
        if(contentObj == null) return null;
        if(!firstLoad)
        {
            if(this.contentList!=null)
            { 
                this.contentList.flushFlags();
                this.contentList = null;
            }
            else
            {
                if(!"".equals(AdSettings.sessionId)) requester.reportEvent(2);
            }
        }
        else
        {
            this.contentList = null;
            AdSettings.applyData(adData);
        }
        if(contentObj.setAdData(adData)==false) return null; //load ad data
        return contentObj;
    }
    
    /**
     * AdSettings.refreshInterval is in seconds; a change, e.g. 45 to 60, reschedules at 60000 ms,
     * while an unchanged value leaves the timer alone.
     */
    void updateInterval()
    {
        int oldValue = AdSettings.refreshInterval;
        AdSettings.applyData(this.adData);
        if(oldValue != AdSettings.refreshInterval)
        {
            this.scheduleRefresh(AdSettings.refreshInterval*1000);  
        }
    }
    
    /**
     * Created once and reused; it copies the description from adData, so adData must be non-null
     * on the first call, as the tap handler checks.
     */
    public AdContent getDetailContent()
    {
        if(detailContent == null)
        {
            this.detailContent = new TextAdContent(this);
            AdData adData = new AdData();
            adData.contentType = 3;
            adData.text = "正在装载详细广告内容，请稍后";
            adData.description = this.adData.description;
            detailContent.setAdData(adData);
        }
        return this.detailContent;
    }
    
    /**
     * Stores the new size in AdSettings and, since constructors schedule nothing, starts the
     * refresh timer here. When both sizes are 0 the display width is used instead, which needs the
     * context to be an Activity.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {     
        AdSettings.setScreenContext(this.getContext());
        if(w==0 && h==0) 
        {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            AdSettings.width = metrics.widthPixels;
        }
        else
        {
            if(w!=0) AdSettings.width = w;
            if(h!=0) AdSettings.height = h;
        }
                
        // The default placeholder is kept so it can be shown again.
        if(this.currentContent !=null && this.currentContent != this.defaultContent) this.currentContent.release();   
        System.gc();
        this.scheduleRefresh(AdSettings.refreshInterval*1000);
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // timer is non-null only if a schedule already ran, so this restarts refreshes that
        // detaching cancelled.
        if(timer != null) this.scheduleRefresh(AdSettings.refreshInterval*1000); //离开窗口时停下的刷新重新开始
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        synchronized(this)
        {
            if(timer != null) timer.cancel();
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Any press sets loading to pause refreshes. The first tap with data opens a new list: it
        // shows the detail placeholder, loads the banner on this thread and posts the show
        // message. A later tap after dismissal reshows the existing list; loading stays true until
        // the list's hide clears it.
        synchronized(this)
        {
            if(event.getAction()==MotionEvent.ACTION_DOWN)
            {  
                this.loading = true;
                if(this.adData!=null && adData.isAvailable())
                {
                    if(contentList==null && pending==0)
                    {
                        this.pending = 1;
                        this.clickCount = 0;    
                        contentList = new AdContentList(this,this.adData,this.listener);           
                        ViewTransitions.transition(this,currentContent,this.getDetailContent());
                        contentList.loadBanner();
                        contentList.requestShow();
                    }    
                    else if(loadThread==null && pending==0 && clickCount!=0)
                    {
                      try{
                          contentList.show();
                      }catch(OutOfMemoryError e)
                      {
                          e.printStackTrace();
                          System.gc();
                      }
                }
                }
                else this.loading = false;
            }
        } 
        return super.onTouchEvent(event);
    }
    
    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        // Only records the window visibility for the refresh tasks' checks.
        if(visibility == View.GONE)
        {
            this.visibility = View.GONE;
            Log.d("AdView","GONE");
        }
        else if(visibility == View.INVISIBLE)
        {
            this.visibility = View.INVISIBLE;
            Log.d("AdView","INVISIBLE");
        }
        else if(visibility == View.VISIBLE)
        {
            this.visibility = View.VISIBLE;
            Log.d("AdView","VISIBLE");
        }
        
        
    }
    
    /**
     * GONE and INVISIBLE hide the content and set loading so refresh tasks skip; VISIBLE shows it
     * and resumes refreshing. AdContentList calls this with INVISIBLE while the list is up.
     */
    @Override
    public void setVisibility(int visibility)
    {
        synchronized(this)
        {
            super.setVisibility(visibility);
            switch(visibility)
            {
                case View.GONE:
                    currentContent.hide();                
                    this.loading = true;
                    break;
                case View.VISIBLE:
                    currentContent.show();
                    this.loading = false;
                    break;
                case View.INVISIBLE:
                    currentContent.hide();
                    this.loading = true;
                    break;
            }
        }
    }
}
