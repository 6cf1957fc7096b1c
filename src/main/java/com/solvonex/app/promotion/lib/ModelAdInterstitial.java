/*
 * Gson model for one interstitial ad reply, holding an index, the promoted package name and a
 * thumbnail string. It also names the preferences file, the counter key, the web service address
 * and the id form field used with it. Unlike the banner and icon models, it has no timer or url
 * key.
 */
package com.solvonex.app.promotion.lib;

import com.google.gson.annotations.SerializedName;

public class ModelAdInterstitial extends BaseModel {

    public static final String promotionDB = "myInterstitialAds";
    public static final String promoInterstitialCounter = "myInterstitialCounter";
    public static final String JSON_URL = "http://www.promoapps.example/mypromotion/instantialadd/instan_index.php";
    public static final String INDEX = "index";
    /**
     * The JSON key is "packageName" here, not the "pkgName" used by the banner and icon models.
     */
    public static final String PACKAGE_NAME = "packageName";
    public static final String THUMBNAIL = "thumbnail";
    /**
     * This is the form field name for the ad id, and it is not final.
     */
    public static String add_id = "id";
    @SerializedName(INDEX)
    public String index;
    @SerializedName(PACKAGE_NAME)
    public String packageName;
    @SerializedName(THUMBNAIL)
    public String thumbnail;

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
     * @return The packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName The packageName
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return The thumbnail
     */
    public String getThumbnail() {
        return thumbnail;
    }

    /**
     * @param thumbnail The thumbnail
     */
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


}
