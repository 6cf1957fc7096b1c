/*
 * Full-screen portrait activity that lists promoted apps in a grid. The launching intent supplies
 * the action string to broadcast on close and a serialized list of models. Without network it
 * finishes at once. An empty list makes init download the list itself; a non-empty list makes
 * initList show it as given. Each opening alternates between a one-column and a two-column layout
 * through a counter in preferences. Tapping an app opens its store page and finishes without a
 * broadcast; the close button and Back both finish and broadcast current_state.
 */
package com.solvonex.app.promotion.lib.backpress;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvonex.app.promotion.lib.TaskPerformer;
import com.solvonex.app.promotion.lib.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;

public class BackInterstitialActivity extends Activity {

    /**
     * The action string taken from the "calling_from" extra; setBroadCast sends an Intent with
     * this action.
     */
    public String current_state;
    /**
     * The list backing both adapters. In the init path, LongOperation appends to it item by item
     * on the UI thread.
     */
    ArrayList<FullScreenBackModel> myServerList;
    DoubleColumAdapter mDoubleColumAdapter;
    SingleColumAdapter mSingleColumAdapter;
    /**
     * The layout mode read from preferences: 0 means one column, anything else means two.
     * onProgressUpdate uses it to pick the adapter to notify.
     */
    int count;
    RelativeLayout mMainRelativeLayout;
    private ImageView closeImage;
    GridView myGridView;
    private SharedPreferences mBackFullpageSharedPref;
    private SharedPreferences.Editor mBackFullpageEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myServerList = new ArrayList<FullScreenBackModel>();
        myServerList.clear();
        Intent intent = getIntent();
        // The intent must carry extras with a "calling_from" string: getExtras() and the value are
        // used unchecked, and the value is compared at the network check below.
        current_state = intent.getExtras().getString("calling_from");
        // This replaces the list created above. The intent must also carry "array_list_key",
        // because its size is read below without a null check.
        myServerList = (ArrayList<FullScreenBackModel>) intent.getSerializableExtra("array_list_key");
        // requestWindowFeature must run before any content view is set, which holds because init
        // and initList call setContentView afterwards.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        if (!Util.isNetworkAvailable(this)) {
            // Only the "finish_state" caller is told about the early exit; any other caller gets
            // no broadcast when there is no network.
            if (current_state.equalsIgnoreCase("finish_state"))
                sendBroadcast(new Intent(current_state));
            this.finish();
        } else if (myServerList.size() == 0) {
            init();
        } else if (myServerList.size() > 0) {
            initList();
        }
    }

    /**
     * Builds a blue header, a close button and a grid around an empty list, then starts
     * LongOperation to fill the list from the server.
     */
    public void init() {
        mMainRelativeLayout = new RelativeLayout(this);
        mMainRelativeLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
        mBackFullpageSharedPref = getSharedPreferences("fullpage_icon_db", MODE_PRIVATE);
        mBackFullpageEditor = mBackFullpageSharedPref.edit();
        closeImage = new ImageView(this);
        myGridView = new GridView(this);
        RelativeLayout secondRlayout = new RelativeLayout(this);
        // Id 10001 anchors the grid's BELOW rule, and 1001 on the header anchors the bottom
        // border; these pairs must stay matched.
        secondRlayout.setId(10001);
        View borderView = new View(this);
        borderView.setBackgroundColor(Color.parseColor("#0066cc"));
        // The header's top and bottom borders are 7 pixels tall, full width, in a darker blue than
        // the header.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 7);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        borderView.setLayoutParams(params);
        secondRlayout.addView(borderView);
        RelativeLayout.LayoutParams secondRlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        secondRlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        secondRlayout.setLayoutParams(secondRlayoutParam);
        secondRlayout.setBackgroundColor(Color.parseColor("#0094f2"));
        TextView headerText = new TextView(this);
        headerText.setTextColor(Color.WHITE);
        headerText.setText("Our Other BEST APPS");
        headerText.setTextSize(22);
        headerText.setId(1001);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 15, 0, 10);
        headerText.setLayoutParams(layoutParams);
        secondRlayout.addView(headerText);
        View borderBottomView = new View(this);
        borderBottomView.setBackgroundColor(Color.parseColor("#0066cc"));
        RelativeLayout.LayoutParams bottomBorderParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 7);
        bottomBorderParam.addRule(RelativeLayout.BELOW, 1001);
        borderBottomView.setLayoutParams(bottomBorderParam);
        secondRlayout.addView(borderBottomView);
        secondRlayout.invalidate();
        mMainRelativeLayout.addView(secondRlayout);
        // A fresh list is made here, and both adapters are built after it so that they wrap the
        // same object LongOperation appends to.
        myServerList = new ArrayList<FullScreenBackModel>();
        myServerList.clear();
        mSingleColumAdapter = new SingleColumAdapter(this, myServerList);
        mDoubleColumAdapter = new DoubleColumAdapter(this, myServerList);
        // The stored value flips on each opening: for example, reading 0 shows one column and
        // writes 1, so the next opening reads 1, shows two columns and writes 0.
        count = mBackFullpageSharedPref.getInt("fullpage_icon_back_count", 0);
        if (count == 0) {
            mSingleColumAdapter = new SingleColumAdapter(this, myServerList);
            myGridView.setAdapter(mSingleColumAdapter);
            myGridView.setNumColumns(1);
            //Save count
            mBackFullpageEditor.putInt("fullpage_icon_back_count", 1);
            mBackFullpageEditor.commit();
        } else {
            myGridView.setAdapter(mDoubleColumAdapter);
            myGridView.setNumColumns(2);
            myGridView.setHorizontalSpacing(5);
            myGridView.setVerticalSpacing(5);
            //Save count
            mBackFullpageEditor.putInt("fullpage_icon_back_count", 0);
            mBackFullpageEditor.commit();
        }
        myGridView.setBackgroundColor(Color.parseColor("#e7e7e7"));
        //Async method call
        new LongOperation().execute(myServerList);
        closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeImage.setLayoutParams(closeParam);
        mMainRelativeLayout.addView(closeImage);
        RelativeLayout.LayoutParams gridViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        gridViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        gridViewParam.addRule(RelativeLayout.BELOW, 10001);
        myGridView.setLayoutParams(gridViewParam);
        myGridView.setBackgroundColor(Color.parseColor("#e7e7e7"));
        mMainRelativeLayout.addView(myGridView);
        setContentView(mMainRelativeLayout);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setBroadCast();
            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The tapped position indexes myServerList, the list both adapters wrap. The store
                // details URI is built from that model's package name, and finish follows without
                // the close broadcast.
                intent.setData(Uri.parse("market://details?id=" + myServerList.get(i).getPkgName()));
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Same layout as init with a different header, but it shows the list passed in the intent and
     * does no download.
     */
    public void initList() {
        mMainRelativeLayout = new RelativeLayout(this);
        mMainRelativeLayout.setBackgroundColor(Color.parseColor("#e7e7e7"));
        mBackFullpageSharedPref = getSharedPreferences("fullpage_icon_db", MODE_PRIVATE);
        mBackFullpageEditor = mBackFullpageSharedPref.edit();
        closeImage = new ImageView(this);
        myGridView = new GridView(this);
        RelativeLayout secondRlayout = new RelativeLayout(this);
        secondRlayout.setId(10001);
        View borderView = new View(this);
        borderView.setBackgroundColor(Color.parseColor("#0066cc"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 7);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        borderView.setLayoutParams(params);
        secondRlayout.addView(borderView);
        RelativeLayout.LayoutParams secondRlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        secondRlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        secondRlayout.setLayoutParams(secondRlayoutParam);
        secondRlayout.setBackgroundColor(Color.parseColor("#0094f2"));
        TextView headerText = new TextView(this);
        headerText.setTextColor(Color.WHITE);
        headerText.setText("TODAY'S BEST APPS");
        headerText.setTextSize(22);
        headerText.setId(1001);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 15, 0, 10);
        headerText.setLayoutParams(layoutParams);
        secondRlayout.addView(headerText);
        View borderBottomView = new View(this);
        borderBottomView.setBackgroundColor(Color.parseColor("#0066cc"));
        RelativeLayout.LayoutParams bottomBorderParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 7);
        bottomBorderParam.addRule(RelativeLayout.BELOW, 1001);
        borderBottomView.setLayoutParams(bottomBorderParam);
        secondRlayout.addView(borderBottomView);
        secondRlayout.invalidate();
        mMainRelativeLayout.addView(secondRlayout);


        // Both adapters wrap the list from the intent; nothing appends to it in this path, so no
        // notify call is needed.
        mSingleColumAdapter = new SingleColumAdapter(this, myServerList);
        mDoubleColumAdapter = new DoubleColumAdapter(this, myServerList);
        count = mBackFullpageSharedPref.getInt("fullpage_icon_back_count", 0);
        if (count == 0) {
            mSingleColumAdapter = new SingleColumAdapter(this, myServerList);
            myGridView.setAdapter(mSingleColumAdapter);
            myGridView.setNumColumns(1);
            //Save count
            mBackFullpageEditor.putInt("fullpage_icon_back_count", 1);
            mBackFullpageEditor.commit();
        } else {
            myGridView.setAdapter(mDoubleColumAdapter);
            myGridView.setNumColumns(2);
            myGridView.setHorizontalSpacing(5);
            myGridView.setVerticalSpacing(5);
            //Save count
            mBackFullpageEditor.putInt("fullpage_icon_back_count", 0);
            mBackFullpageEditor.commit();
        }
        myGridView.setBackgroundColor(Color.parseColor("#e7e7e7"));
        closeImage.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        RelativeLayout.LayoutParams closeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeImage.setLayoutParams(closeParam);
        mMainRelativeLayout.addView(closeImage);
        RelativeLayout.LayoutParams gridViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        gridViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        gridViewParam.addRule(RelativeLayout.BELOW, 10001);
        myGridView.setLayoutParams(gridViewParam);
        myGridView.setBackgroundColor(Color.parseColor("#e7e7e7"));
        mMainRelativeLayout.addView(myGridView);
        setContentView(mMainRelativeLayout);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                setBroadCast();
            }
        });
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + myServerList.get(i).getPkgName()));
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The default onBackPressed finishes the activity; the broadcast then tells the receiver for
     * current_state that the screen closed.
     */
    public void setBroadCast() {
        super.onBackPressed();
        sendBroadcast(new Intent(current_state));
    }

    @Override
    public void onBackPressed() {
        // Routing Back through setBroadCast makes Back and the close button behave the same.
        setBroadCast();
    }

    /* Async Class to Fetch Data from Server */

    private class LongOperation extends AsyncTask<ArrayList<FullScreenBackModel>, FullScreenBackModel, Void> {

        /**
         * Posts a fixed form body, reads the whole reply, parses it as a JSON array and publishes
         * each element as one model. Any exception is printed and ends the task, as does a non-200
         * response, so nothing is published and onPostExecute closes the activity.
         */
        @Override
        protected Void doInBackground(ArrayList<FullScreenBackModel>... params) {
            if (Util.isNetworkAvailable(BackInterstitialActivity.this)) {
                try {
                    HttpURLConnection httpcon;
                    String url = "http://promoapps.example/mypromotion/iconintertial/icon_intertials2.php";
                    httpcon = (HttpURLConnection) (new URL(url).openConnection());
                    httpcon.setRequestMethod("POST");
                    httpcon.setDoInput(true);
                    httpcon.setDoOutput(true);
                    String pkg = "id=1423";
                    OutputStream os = httpcon.getOutputStream();
                    os.write(pkg.getBytes());
                    os.flush();
                    os.close();
                    if (httpcon.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedInputStream in = new BufferedInputStream(
                                httpcon.getInputStream());
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder sb = new StringBuilder();
                        String json;
                        // readLine drops line breaks, so the lines are joined into one JSON
                        // string.
                        while ((json = reader.readLine()) != null) {

                            sb.append(json);
                        }
                        reader.close();
                        JSONArray jsonArr = new JSONArray(sb.toString());
                        for (int i = 0; i < jsonArr.length(); i++) {
                            // Each element is passed to Gson as its own JSON text and mapped onto
                            // FullScreenBackModel.
                            FullScreenBackModel mFullScreenBackModel = (FullScreenBackModel) TaskPerformer.parse(jsonArr.getString(i),FullScreenBackModel.class);
                            publishProgress(mFullScreenBackModel);
                            // A 100 ms pause after each item lets the grid fill visibly; for
                            // example, 20 items add about two seconds.
                            Thread.sleep(100);
                        }
                        return null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(FullScreenBackModel... values) {
            // Each publish carries exactly one model, so only values[0] is read.
            myServerList.add(values[0]);
            if (myServerList.size() > 0) {
                // Only the adapter attached to the grid is notified, chosen by the same count that
                // set the column layout in init.
                if (count == 0) {
                    mSingleColumAdapter.notifyDataSetChanged();
                } else {
                    mDoubleColumAdapter.notifyDataSetChanged();
                }
                myGridView.invalidate();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // An empty list at the end (no network, an error, or an empty array) closes the
            // screen. This path sends no broadcast.
            if (myServerList.size() <= 0) BackInterstitialActivity.this.finish();
        }
    }
}
