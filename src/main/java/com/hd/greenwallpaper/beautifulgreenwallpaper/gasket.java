/*
 * Plain public-field holder that wake fills with Gson from the JSON under "steaks"; Gson matches
 * JSON keys to these field names. wake reads only holdem21, holdem22 and holdem23, and passes them
 * to pathik.preloadAd and pathik.showInterstitial.
 */
package com.hd.greenwallpaper.beautifulgreenwallpaper;

public class gasket {

    public long saga;

    public long inventory;

    public long terribly;
    public long bubbles;
    public long menus;

    public String deborah;


    public String krishnachandra;
    public String process;
    public String sand;

    public String holdem11;
    public String holdem12;
    public String holdem13;

    public String holdem14;
    public String holdem15;
    public String holdem16;

    public String holdem21;
    public String holdem22;
    public String holdem23;

    public String holdem24;
    public String holdem25;
    public String holdem26;

    public String holdem31;
    public String holdem32;
    public String holdem33;

    public String holdem34;
    public String holdem35;
    public String holdem36;

}
