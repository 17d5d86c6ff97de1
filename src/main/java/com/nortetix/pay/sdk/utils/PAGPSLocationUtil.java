/*
 * Reads a cached last known location without requesting updates and returns it as strings:
 * latitude, longitude and the provider that supplied it. When no provider is given it tries GPS,
 * then network, then passive, and stops at the first one that has a fix.
 */
package com.nortetix.pay.sdk.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

/**
 * 定位工具
 * 
 */
public class PAGPSLocationUtil {

	/**
	 * 
	 * @param context
	 * @param provider
	 *            可为null
	 * @return lat,lng,provider
	 */
	public static String[] getGPSLocation(Context context,String provider) {

		// Returns a three-element array in every case, never null; when no fix is found all slots
		// stay null.
		String[] location = new String[3];
		Criteria criteria = new Criteria();
		// 查询精度：高
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 是否查询海拨：否
		criteria.setAltitudeRequired(false);
		// 是否查询方位角 : 否
		criteria.setBearingRequired(false);
		// 是否允许付费：是
		criteria.setCostAllowed(true);
		// 电量要求：低
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		// 依次尝试gps、network、passive的最后已知位置
		Location mLocation = null;
		if(provider==null){
			provider = LocationManager.GPS_PROVIDER;
			mLocation = locationManager.getLastKnownLocation(provider);
			if(mLocation == null){
				provider = LocationManager.NETWORK_PROVIDER;
				mLocation = locationManager.getLastKnownLocation(provider);
			}
			if(mLocation == null){
				provider = LocationManager.PASSIVE_PROVIDER;
				mLocation = locationManager.getLastKnownLocation(provider);
			}
		}else{
			// A provider chosen by the caller is queried once, with no fallback to other
			// providers.
			mLocation = locationManager.getLastKnownLocation(provider);
		}
		if (mLocation != null) {
			location[0] = mLocation.getLatitude() + "";
			location[1] = mLocation.getLongitude() + "";
			// Reports whichever provider actually supplied the fix, e.g. network when GPS had
			// none.
			location[2] = provider;
		}
		return location;
	}

}
