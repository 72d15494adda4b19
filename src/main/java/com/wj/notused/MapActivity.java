/*
 * Screen that hosts a MapFragment in the map_container view.
 */
package com.wj.notused;

import android.os.Bundle;

import com.wj.app.AppBaseActivity;
import com.wj.map.MapFragment;
import com.wj.property.R;

/**
 * 签到地图
 */
public class MapActivity extends AppBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the existing one, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.map_container, new MapFragment()).commit();
		}
	}
}
