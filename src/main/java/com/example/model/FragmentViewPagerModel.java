/*
 * Holds a Fragment together with a String tag. Both are set at construction and can be replaced
 * through setters; the class stores and returns the two values and does nothing else.
 */
package com.example.model;

import android.support.v4.app.Fragment;

public class FragmentViewPagerModel {

    private Fragment bgFragmentTab;
    private String currentTag;

    public FragmentViewPagerModel(Fragment bgFragmentTab, String currentTag) {
        this.bgFragmentTab = bgFragmentTab;
        this.currentTag = currentTag;
    }

    public Fragment getBgFragmentTab() {
        return bgFragmentTab;
    }

    public void setBgFragmentTab(Fragment bgFragmentTab) {
        this.bgFragmentTab = bgFragmentTab;
    }

    public String getCurrentTag() {
        return currentTag;
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }
}
