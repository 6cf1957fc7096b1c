/*
 * A promoted app of the back-press list as Gson fills it from the server's reply. Each field is
 * read from the JSON key held in the constant named in its @SerializedName.
 */
package com.solvonex.app.promotion.lib.backpress;

import com.google.gson.annotations.SerializedName;
import com.solvonex.app.promotion.lib.BaseModel;

/**
 * One promoted app of the back-press list.
 */
public class FullScreenBackModel extends BaseModel {
	/**
	 * Key names for the annotations below; changing a value changes which JSON field fills the
	 * field.
	 */
	public static final String PKG_NAME = "pkgName";
	public static final String NAME = "name";
	public static final String ICON = "icon";
	@SerializedName(PKG_NAME)
	public String pkgName;
	@SerializedName(NAME)
	public String name;
	@SerializedName(ICON)
	public String icon;

	public String getPkgName() {
		return pkgName;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}
}
