/*
 * Offers three modes; each tap starts ImagePickActivity with the int extra currentOption: 1 for
 * the beauty_plus button, 2 for pip and 3 for shape.
 */
package com.solvonex.apps.beauty.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class SelectOptionType extends BaseActivity implements View.OnClickListener {
	private ImageView beautyPlus;
	private ImageView pip;
	private ImageView shape;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_option);
		init();
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl,
				R.string.addmob_full_screenadd_id, false, true, false, true);
	}
	
	public void init(){
		beautyPlus=(ImageView)findViewById(R.id.beauty_plus_option_iv);
		pip=(ImageView)findViewById(R.id.pip_option_iv);
		shape=(ImageView)findViewById(R.id.shape_option_iv);
		beautyPlus.setOnClickListener(this);
		pip.setOnClickListener(this);
		shape.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.beauty_plus_option_iv: 
			selectOption(1);
			break;
		case R.id.pip_option_iv:
			selectOption(2);
			break;
		case R.id.shape_option_iv: 
			selectOption(3);
			break;
		default:
			break;
		}
	}
	/**
	 * The next screen learns the choice only from this extra; showFullPage runs after
	 * startActivity, as on the launcher.
	 */
	public void selectOption(int current_option){
		Intent intent = new Intent(SelectOptionType.this,ImagePickActivity.class);
		intent.putExtra("currentOption", current_option);
		startActivity(intent);
		showFullPage();
		
	}
	
}
