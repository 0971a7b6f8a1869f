/*
 * Links three wheels so that picking a province refills the city wheel and picking a city refills
 * the district wheel, using the province array and two maps keyed by name. onChanged routes each
 * wheel's change to the matching refill, and every refilled wheel is reset to its first item. A
 * name with no map entry shows a single empty item.
 */
package os.imlianlian.telbezo.widget;

import android.app.Dialog;
import android.content.Context;

import java.util.Arrays;
import java.util.Map;

import os.imlianlian.telbezo.adapter.ListWheelAdapter;

public class AddressPickDialog extends Dialog implements OnWheelChangedListener {

	WheelView provinceWheel, cityWheel, districtWheel;

	private String[] provinces;

	private Map cityMap;

	private Map districtMap;

	private String selectedProvince;
	
	private String selectedCity;

	private String selectedDistrict;

	protected AddressPickDialog(Context context) {
		super(context);
	}

	
	private void updateCities() {
		
		int index = provinceWheel.getCurrentItem();
		selectedProvince = provinces[index];
		String[] cities = (String[]) cityMap.get(selectedProvince);
		if (cities == null) {
			cities = new String[] { "" };
		}

		cityWheel.setAdapter(new ListWheelAdapter(Arrays.asList(cities),false));
		cityWheel.setCurrentItem(0);

	}
	
	
	private void updateDistricts() {
		int index = cityWheel.getCurrentItem();
		// Uses the selectedProvince stored by updateCities to find the current city list.
		selectedCity = ((String[]) cityMap.get(selectedProvince))[index];
		String[] areas = (String[]) districtMap.get(selectedCity);
		if (areas == null) {
			areas = new String[] { "" };
		}
		districtWheel.setAdapter(new ListWheelAdapter(Arrays.asList(areas), false));
		districtWheel.setCurrentItem(0);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCities();
		} else if (wheel == cityWheel) {
			updateDistricts();
		} else if (wheel == districtWheel) {
			String[] areas = (String[]) districtMap.get(selectedCity);
			// Only the district choice is stored here; newValue indexes the list for the currently
			// selected city.
			selectedDistrict = areas == null ? "" : areas[newValue];
		}
	}

}
