package com.mr.android.libraries;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelInfo {

	public String id;
	public String title;
	public String image;
	public String color;
	public String bgColor;
	public String frontColor;
	public String coverImage;
	public String iconImage;
	public JSONArray items;

	public ChannelInfo(final String aId, final String aTitle, final String aImage, JSONObject theme, JSONArray otherItems) {
		id = aId;
		title = aTitle;
		image = aImage;
		// The literal text "null" from JSON is treated as no image.
		if ("null".equals(aImage)) {
			image = null;
		}

		// Missing colors, or ones without a leading '#', fall back to "#3B5998", as do all three
		// without a theme.
		if (theme != null) {
			color = theme.optString("color");
			if (color == null || TextUtils.isEmpty(color) || !color.startsWith("#")) {
				color = "#3B5998";
			}
			bgColor = theme.optString("bg_color");
			if (bgColor == null || TextUtils.isEmpty(bgColor) || !bgColor.startsWith("#")) {
				bgColor = "#3B5998";
			}
			frontColor = theme.optString("front_color");
			if (frontColor == null || TextUtils.isEmpty(color) || !frontColor.startsWith("#")) {
				frontColor = "#3B5998";
			}
		} else {
			color = bgColor = frontColor = "#3B5998";
		}

		// Swaps '#' for "#A6", adding an alpha byte, so "#3B5998" becomes "#A63B5998".
		color = "#A6" + color.substring(1);

		items = otherItems;
	}
}
