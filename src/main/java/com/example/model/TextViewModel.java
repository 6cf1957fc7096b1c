/*
 * Item model that holds a checked flag plus either a font id string or a drawable resource id.
 * Each constructor sets one mode flag from its argument and forces the other to false, so a new
 * item is never in text and image mode at once. The setters can later change either flag on its
 * own.
 */
package com.example.model;

public class TextViewModel {

    private boolean isEnable_cb;
    private String fontId;
    private int drawableId;

    private boolean isEnableTextView;
    private boolean isEnableImageView;

    /**
     * On this path drawableId keeps the int default 0.
     */
    public TextViewModel(boolean isEnable_cb, String fontId, boolean isEnableTextView) {
        this.isEnable_cb = isEnable_cb;
        this.fontId = fontId;
        this.isEnableTextView = isEnableTextView;
        isEnableImageView = false;
    }

    /**
     * On this path fontId stays null.
     */
    public TextViewModel(boolean isEnable_cb, int drawableId, boolean isEnableImageView) {
        this.isEnable_cb = isEnable_cb;
        this.drawableId = drawableId;
        this.isEnableImageView = isEnableImageView;
        isEnableTextView = false;
    }


    public boolean isEnable_cb() {
        return isEnable_cb;
    }

    public String getFontId() {
        return fontId;
    }

    public void setFontId(String fontId) {
        this.fontId = fontId;
    }

    public void setEnable_cb(boolean enable_cb) {
        isEnable_cb = enable_cb;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public boolean isEnableTextView() {
        return isEnableTextView;
    }

    public void setEnableTextView(boolean enableTextView) {
        isEnableTextView = enableTextView;
    }

    public boolean isEnableImageView() {
        return isEnableImageView;
    }

    public void setEnableImageView(boolean enableImageView) {
        isEnableImageView = enableImageView;
    }
}
