/*
 * Lists the files of the Beauty Camera output folder in a grid and lets the user check them. The
 * shared list myBaseModel backs the adapter: item clicks toggle a check, delete removes every
 * checked file from disk and from the list, and share opens ShareActivity for the first checked
 * file. The share button is hidden while more than one item is checked, since sharing takes a
 * single file.
 */
package com.solvonex.apps.beauty.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.abner.stickerdemo.utils.FileUtil;
import com.example.adapter.FileBaseAdapter;
import com.example.model.FileBaseModel;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements 

View.OnClickListener , AdapterView.OnItemClickListener{

	GridView galleryGridView;
	ImageView shareUs , delete;
	ArrayList<FileBaseModel> myBaseModel;
	FileBaseAdapter mFileBaseAdapter ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		init();
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl,
				R.string.addmob_full_screenadd_id, false, false, false);
	}

	private void init() {
		
		delete = (ImageView) findViewById(R.id.delete_us);
		delete.setOnClickListener(this);
		
		shareUs = (ImageView) findViewById(R.id.share_us);
		shareUs.setOnClickListener(this);
		
		myBaseModel = new ArrayList<FileBaseModel>();

		galleryGridView = (GridView) findViewById(R.id.gallery_grid_view);
		File dir = FileUtil.getOutputFolderName("/Beauty Camera");

		// mkdir creates the folder on first use. listFiles returns null when the path is not a
		// directory, which the next check handles.
		dir.mkdir();
		final File[] files = dir.listFiles();
		
		// With an empty folder no adapter or click listener is set, so toggleCheck, which uses the
		// adapter directly, is never reached.
		if (files != null && files.length > 0) {

			for (int j = 0; j < files.length; j++) {
				myBaseModel.add(new FileBaseModel(false, files[j]));
			}
			
			 mFileBaseAdapter = new FileBaseAdapter(this, myBaseModel);
			galleryGridView.setAdapter(mFileBaseAdapter);
			galleryGridView.setOnItemClickListener(this);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_us:
			deleteFile() ;
			break;
			
		case R.id.share_us:
			shareFile() ;
			break;
			
		default:
			break;
		}
	}
	
	
	public void shareFile(){
		boolean isItemCheckd =false;
		// Only the first checked file is shared; a toast is shown when none is checked.
		for (int i = 0; i < myBaseModel.size(); i++) {
			if (myBaseModel.get(i).isEnable_cb()) {
				Intent share = new Intent(this,ShareActivity.class);
				share.putExtra("final", myBaseModel.get(i).getCurrentFile().getAbsolutePath());
				startActivity(share);
				isItemCheckd =true;
				break;
			}
		}
		if(!isItemCheckd){
		showToast();
		}
	}
	
	public void deleteFile(){
		int selected=0;
		for (int i = 0; i < myBaseModel.size(); i++) {
			if (myBaseModel.get(i).isEnable_cb()) {
				myBaseModel.get(i).getCurrentFile().delete();
				// i-- keeps the next element, now shifted into slot i, from being skipped. For
				// checked [A, B], i=0 removes A, i becomes -1 then 0, and B is removed next.
				myBaseModel.remove(i); 
				i--;
				selected++;
			}
		}
		// the adapter only exists when the folder had files
		if (mFileBaseAdapter != null) {
			mFileBaseAdapter.notifyDataSetChanged();
		}
		// Nothing is checked any more, so sharing is offered again.
		shareUs.setVisibility(View.VISIBLE);
		if (selected == 0) {
			showToast() ;
		}
		
		
	}
	
 public void showToast(){
	Toast.makeText(this, "Please Select Image ", 1500).show();
}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		toggleCheck(position);

	}
	/**
	 * The count stops at 2, which is all the visibility test needs. With one item checked share
	 * stays visible; with two or more it becomes invisible.
	 */
	public void toggleCheck(int position){
		myBaseModel.get(position).toggleEnable(); 
		
		mFileBaseAdapter.notifyDataSetChanged();
		
		int enable_count = 0;
		for (int i = 0; i < myBaseModel.size(); i++) {
			if (myBaseModel.get(i).isEnable_cb()) {
				enable_count++;
			}
			if (enable_count > 1) {
				break;
			}

		}
		if (enable_count > 1) {
			shareUs.setVisibility(View.INVISIBLE);
		} else {
			shareUs.setVisibility(View.VISIBLE);
		}

	}
}
