/*
 * Gson model for one banner ad reply, plus the names this banner code shares. It holds the
 * preferences file name, the preference keys, the web service address and the form field name for
 * the id. The index and timer come as strings; AdLoaderTask parses them with Integer.parseInt.
 */
package com.solvonex.app.promotion.lib;

import com.google.gson.annotations.SerializedName;

public class BannerAdsAppStatus extends BaseModel {

    /**
     * Preferences file name and keys; AdLoaderTask writes the last banner index under
     * promoBannerCounter.
     */
    public static final String promotionDB = "myBannerAds";
    public static final String promoBannerCounter = "myBannCounter";
    public static final String promoBannerTimeCounter = "myBannTimeCounter";
    public static final String JSON_URL = "http://www.promoapps.example/mypromotion/banner/banner_web_services.php";
    public static final String INDEX = "index";
    public static final String PKG_NAME = "pkgName";
    public static final String TIMER = "timer";
    public static final String URL = "url";
    /**
     * This is the form field name for the ad id. Unlike the constants above it, it is not final.
     */
    public static String add_id = "id";
    /**
     * The SerializedName values are the JSON keys Gson maps, so changing a constant changes what
     * the reply must contain.
     */
    @SerializedName(INDEX)
    public String index;
    @SerializedName(PKG_NAME)
    public String pkgName;
    @SerializedName(TIMER)
    public String timer;
    @SerializedName(URL)
    public String url;


    /**
     * @return The index
     */
    public String getIndex() {
        return index;
    }

    /**
     * @param index The index
     */
    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * @return The pkgName
     */
    public String getPkgName() {
        return pkgName;
    }

    /**
     * @param pkgName The pkgName
     */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * @return The timer
     */
    public String getTimer() {
        return timer;
    }

    /**
     * @param timer The timer
     */
    public void setTimer(String timer) {
        this.timer = timer;
    }

    /**
     * @return The url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url The url
     */
    public void setUrl(String url) {
        this.url = url;
    }


}
