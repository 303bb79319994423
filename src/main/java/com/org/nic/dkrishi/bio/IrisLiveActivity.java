package com.org.nic.dkrishi.bio;

import android.content.Intent;
import android.widget.Toast;

import com.talvador.Api.TalvadorUtil;

/**
 * The seed issue's iris capture: as IrisLiveActivityLogin, but with no camera it says so and cancels
 * with result "iris_device_selection", for which SeedToFarmers offers its iris device choice.
 */
public class IrisLiveActivity extends IrisLiveActivityLogin {

	@Override
	void noCamera() {
		Toast.makeText(this, TalvadorUtil.getErrorString(TalvadorUtil.deviceNotFound),
				Toast.LENGTH_LONG).show();
		setResult(RESULT_CANCELED, new Intent().putExtra("result", "iris_device_selection"));
		finish();
	}
}
