package com.adsdk.android.ads.data;

import java.io.InputStream;

/** One ad as the network sends it: what the banner shows and what its detail list offers. */
public class AdData
{
    public int contentType; // 3 text, 1 image, 4 web, 2 GIF
    public String text;
    public String description;
    public String headerText;
    public String phone;
    public String websiteUrl;
    public String bookmarkUrl;
    public String voiceNumber;
    public String smsText;
    public String smsNumber;
    public String imageUrl = "";
    public int options; // 1 sms, 2 phone, 4 website, 8 bookmark, 0x10 voice
    public InputStream stream; // the picture of an image or GIF ad
    public int refreshInterval; // seconds, 0 = default
    public String sessionId;

    /** True when AdContentList has a detail list for this ad (its buildOptions rules). */
    public boolean isAvailable()
    {
        // A header or an image is enough without any flag. Every other option counts only when its
        // bit is set and its field is filled. SMS also needs its text, and it uses phone as the
        // number when smsNumber is missing.
        return has(headerText) || has(imageUrl)
            || (options & 2) != 0 && has(phone)
            || (options & 4) != 0 && has(websiteUrl)
            || (options & 8) != 0 && has(bookmarkUrl)
            || (options & 0x10) != 0 && has(voiceNumber)
            || (options & 1) != 0 && has(smsText) && (has(smsNumber) || has(phone));
    }

    private static boolean has(String s)
    {
        // null and "" both count as missing.
        return s != null && s.length() > 0;
    }
}
