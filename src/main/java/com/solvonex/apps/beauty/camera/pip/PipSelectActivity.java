/*
 * Shows a grid of picture-in-picture frame choices from DrawableArray.PIP_IMAGES. On a tap it
 * opens PipEditActivity with the chosen position and the image Uri this activity was started with.
 */
package com.solvonex.apps.beauty.camera.pip;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.adapter.MyBaseAdapter;
import com.solvonex.apps.beauty.camera.BaseActivity;
import com.solvonex.apps.beauty.camera.R;
import com.solvonex.model.DrawableArray;

public class PipSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Uri currentPath;
    GridView mShapeGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shape_select_activity);
		// Not used here beyond being forwarded unchanged as the data of the edit intent.
		currentPath = getIntent().getData();
		initContext();
		
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id, false, false, false);
	}

	private void initContext() {
		mShapeGrid = (GridView)findViewById(R.id.shape_grid_chooser);
		mShapeGrid.setAdapter(new MyBaseAdapter(this, DrawableArray.PIP_IMAGES, 80));
		mShapeGrid.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mIntent = new Intent(this, PipEditActivity.class);
		// The raw grid position is sent, e.g. tapping the third tile sends 2.
		mIntent.putExtra("currentPipId", position);
		mIntent.setData(currentPath);
		startActivity(mIntent);
	}

}
