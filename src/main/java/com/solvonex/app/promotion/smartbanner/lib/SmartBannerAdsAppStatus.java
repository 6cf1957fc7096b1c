/*
 * Model for the server's banner reply, filled by TaskPerformer.parse. It also holds the
 * shared-preferences file name and keys, the endpoint and form field names that the banner view
 * and loader use.
 */
package com.solvonex.app.promotion.smartbanner.lib;

import com.google.gson.annotations.SerializedName;
import com.solvonex.app.promotion.lib.BaseModel;

public class SmartBannerAdsAppStatus extends BaseModel {
	public static final String promotionDB = "mySmartBannerAds";
	/**
	 * Key under which the loader saves the last banner index and the view reads it back.
	 */
	public static final String promoBannerCounter = "mySmartBannCounter";
	public static final String promoBannerTimeCounter = "mySmartBannTimeCounter";
	/**
	 * Endpoint that the loader posts its URL-encoded form to.
	 */
	public static final String JSON_URL = "https://www.promo-host.example/mypromotion/smartbanner/smart_banner.php" ;
	public static final String INDEX = "index" ;
	public static final String PKG_NAME = "pkgName" ;

	public static final String TIMER = "timer" ;
	public static final String URL = "url" ;

	/**
	 * Form field name that carries the last banner id.
	 */
	public static String mSmart_Add_id = "id" ;


	 /**
	  * The server sends all fields as strings. The loader turns index and timer into ints with
	  * Integer.parseInt, so a non-numeric value fails the whole load.
	  */
	 @SerializedName(INDEX) public String index ;
	 @SerializedName(PKG_NAME) public String pkgName ;

	 @SerializedName(TIMER) public String timer ;
	 @SerializedName(URL) public String url ;

	public String getIndex() {
		return index;
	}
	public void setIndex(String index) {
		this.index = index;
	}
	public String getPkgName() {
		return pkgName;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public String getTimer() {
		return timer;
	}
	public void setTimer(String timer) {
		this.timer = timer;
	} 
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	
}
