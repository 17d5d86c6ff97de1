package cn.sharesdk.onekeyshare;

import java.util.HashMap;

import android.content.Context;

/**
 * Stand-in for the one-key-share component of the share SDK (not available here): the setters the
 * app calls keep their values in a parameter map, and show() records the last share instead of
 * opening the platform list.
 */
public class OnekeyShare {

	/** The parameters of the last share shown. */
	public static HashMap<String, Object> lastShown;

	private final HashMap<String, Object> params = new HashMap<String, Object>();

	public void setNotification(int icon, String title) {
		params.put("notificationIcon", icon);
		params.put("notificationTitle", title);
	}

	public void setAddress(String address) {
		params.put("address", address);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void setVenueName(String venueName) {
		params.put("venueName", venueName);
	}

	public void setVenueDescription(String venueDescription) {
		params.put("venueDescription", venueDescription);
	}

	public void setSilent(boolean silent) {
		params.put("silent", silent);
	}

	public void show(Context context) {
		lastShown = new HashMap<String, Object>(params);
	}
}
