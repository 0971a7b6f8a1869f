/*
 * Fills three linked wheels with province, city and district names parsed from a JSON string
 * resource. The constructor flattens the JSON into a province array and two maps, province to city
 * names and city to district names, then fills the wheels and registers itself as their change
 * listener. Moving the province wheel rebuilds the city and district wheels, moving the city wheel
 * rebuilds the district wheel, and moving the district wheel only updates the chosen district.
 */
package os.imlianlian.telbezo.widget;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import os.imlianlian.telbezo.R;
import os.imlianlian.telbezo.adapter.ListWheelAdapter;
import os.imlianlian.telbezo.dialog.CommonUtil;

public class CityPicker implements OnWheelChangedListener {
	Context context;
	WheelView provinceWheel;
	private JSONObject allChinaCityObject;

	private String[] provinces;
	private Map cityMap = new HashMap<>();
	/**
	 * Keyed by city name alone, so when two provinces share a city name the district list parsed
	 * last is the one kept.
	 */
	private Map districtMap = new HashMap<>();
	private String selectedProvince;
	private String selectedCity;
	private String selectedDistrict = "";
	WheelView cityWheel;
	WheelView districtWheel;

	/**
	 * A city without districts leaves selectedDistrict empty, giving a result such as "P,C," with
	 * a trailing comma.
	 */
	public String getSelectedArea() {
		return selectedProvince + "," + selectedCity + "," + selectedDistrict;
	}

	public CityPicker(Context ctx, WheelView aProvinceWheel, WheelView aCityWheel,
			WheelView aDistrictWheel) {
		context = ctx;
		provinceWheel = aProvinceWheel;
		cityWheel = aCityWheel;
		districtWheel = aDistrictWheel;

		loadCityData();
		parseCityData();

		setupWheels();
	}

	private void parseCityData() {
		// Expects an object whose "citylist" array holds provinces with name "p" and city array
		// "c"; each city has name "n" and district array "a" of objects named by "s". A city with
		// no "a" makes getJSONArray throw, so it keeps its name but gets no districtMap entry.
		JSONArray cities = allChinaCityObject.optJSONArray("citylist");
		provinces = new String[cities.length()];
		for (int i = 0; i < cities.length(); i++) {
			JSONObject item = cities.optJSONObject(i);
			String provinceName = item.optString("p");

			provinces[i] = provinceName;
			JSONArray jsonCities;
			try {
				jsonCities = item.optJSONArray("c");
			} catch (Exception e) {
				continue;
			}
			String[] cityItems = new String[jsonCities.length()];
			for (int j = 0; j < jsonCities.length(); j++) {
				JSONObject jsonCity = jsonCities.optJSONObject(j);
				String cityName = jsonCity.optString("n");
				cityItems[j] = cityName;

				JSONArray districtArray;
				try {
					districtArray = jsonCity.getJSONArray("a");
				} catch (Exception e) {
					continue;
				}
				String[] districtItems = new String[districtArray.length()];
				for (int k = 0; k < districtArray.length(); k++) {
					JSONObject jsonDistrict = districtArray.optJSONObject(k);
					String districtName = jsonDistrict.optString("s");
					districtItems[k] = districtName;
				}

				districtMap.put(cityName, districtItems);
			}
			cityMap.put(provinceName, cityItems);
		}
		// The parsed tree is dropped once copied into the arrays and maps.
		allChinaCityObject = null;
	}

	private void loadCityData() {
		try {
			String json = context.getString(R.string.chinese_citys);
			allChinaCityObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setupWheels() {
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);

		// Text size must be set before the wheels first measure, because WheelView copies it into
		// its paints only when it creates them.
		int textSize = CommonUtil.spToPx(context, 12.0F);
		provinceWheel.textSize = textSize;
		cityWheel.textSize = textSize;
		districtWheel.textSize = textSize;

		provinceWheel.setAdapter(new ListWheelAdapter(Arrays.asList(provinces), false));
		provinceWheel.setCyclic(true);
		// The wheel already starts at item 0, so this fires no change event; the city and district
		// wheels are filled by the explicit calls below.
		provinceWheel.setCurrentItem(0);

		updateCityWheel();
		updateDistrictWheel();

		resetDistrictWheel();
	}

	private void updateCityWheel() {
		int pCurrent = provinceWheel.getCurrentItem();
		selectedProvince = provinces[pCurrent];
		String[] mCitiesDatasKey = (String[]) cityMap.get(selectedProvince);
		if (mCitiesDatasKey == null) {
			mCitiesDatasKey = new String[] { "" }; // 为空处理，不然因为null数组下标，
													// 闪退
		}
		cityWheel.setAdapter(new ListWheelAdapter(Arrays.asList(mCitiesDatasKey), false));
		// If the city wheel was on another item, this fires onChanged for the city wheel, which
		// rebuilds the district wheel before the caller does so again.
		cityWheel.setCurrentItem(0);
	}

	private void updateDistrictWheel() {
		int cCurrent = cityWheel.getCurrentItem();
		String[] mCitiesDatasKey = (String[]) cityMap.get(selectedProvince);
		selectedCity = mCitiesDatasKey[cCurrent];
		String[] areas = (String[]) districtMap.get(selectedCity);
		if (areas == null) {
			areas = new String[] { "" };// 为空处理，不然因为null数组下标，
			selectedDistrict = "";
		} else {
			selectedDistrict = areas[0];
		}

		districtWheel.setAdapter(new ListWheelAdapter(Arrays.asList(areas), false));
		districtWheel.setCurrentItem(0);
	}

	private void resetDistrictWheel() {
		String[] areas = (String[]) districtMap.get(selectedCity);
		if (areas == null) {
			areas = new String[] { "" };// 为空处理，不然因为null数组下标，
			selectedDistrict = "";
		} else {
			selectedDistrict = areas[0];
		}

		districtWheel.setAdapter(new ListWheelAdapter(Arrays.asList(areas), false));
		districtWheel.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCityWheel();
			updateDistrictWheel();
			resetDistrictWheel();
		} else if (wheel == cityWheel) {
			updateDistrictWheel();
			resetDistrictWheel();
		} else if (wheel == districtWheel) {
			String[] areas = (String[]) districtMap.get(selectedCity);
			selectedDistrict = areas == null ? "" : areas[newValue];
		}
	}

}
