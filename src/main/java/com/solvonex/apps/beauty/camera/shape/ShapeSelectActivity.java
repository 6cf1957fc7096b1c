/*
 * Shows every shape in a grid and forwards the chosen shape's drawable id, along with the image
 * URI this activity received, to ShapeEditActivity.
 */
package com.solvonex.apps.beauty.camera.shape;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.example.adapter.MyBaseAdapter;
import com.solvonex.apps.beauty.camera.R;
import com.solvonex.google.play.services.MyAdMobBaseActivity;
import com.solvonex.model.DrawableArray;

public class ShapeSelectActivity extends MyAdMobBaseActivity implements
		AdapterView.OnItemClickListener {

	GridView mShapeGrid;
	private Uri currentPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shape_select_activity);
		// Passed on unchanged, so the editor can load the same photo.
		currentPath = getIntent().getData();
		initContext();
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl,
				R.string.addmob_full_screenadd_id, false, false, false);
	}

	private void initContext() {
		mShapeGrid = (GridView) findViewById(R.id.shape_grid_chooser);
		mShapeGrid.setAdapter(new MyBaseAdapter(this, DrawableArray.SHAPE_IMAGES, 80));
		mShapeGrid.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShapeEditActivity.class);
		// The key must match what ShapeEditActivity reads; that activity uses 1 when the extra is
		// missing.
		intent.putExtra("currentShapeId", DrawableArray.SHAPE_IMAGES[position]);
		intent.setData(currentPath);
		startActivity(intent);
	}

}
