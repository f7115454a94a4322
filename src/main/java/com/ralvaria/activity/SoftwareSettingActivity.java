/*
 * Shows a sound checkbox that starts from the application's music flag. Each change is written
 * straight back through HouseApplication.setMusic, so the flag follows the box. There is no data
 * to load.
 */
package com.ralvaria.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralvaria.application.HouseApplication;

/**
 * @类名：SoftwareSettingActivity
 * @类描述：软件设置页面
 */
public class SoftwareSettingActivity extends BaseActivity{
    private CheckBox soundCB;
	@Override
	public void initView() {
		setContentView(R.layout.software_setting);
		this.soundCB=(CheckBox) this.findViewById(R.id.sound_cb);
		this.soundCB.setChecked(HouseApplication.isMusic());
		this.soundCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				HouseApplication.setMusic(isChecked);
				
			}
		});
	}

	@Override
	public void initData() {

	}

}
