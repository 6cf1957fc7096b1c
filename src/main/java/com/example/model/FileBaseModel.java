/*
 * Pairs a File with a mutable checked flag, for example for one row of a selectable file list;
 * toggleEnable flips the flag in place so callers need not read it and write it back.
 */
package com.example.model;

import java.io.File;

public class FileBaseModel {

    private boolean isEnable_cb;
    private File currentFile;

    public FileBaseModel(boolean isEnable_cb, File currentFile) {
        this.isEnable_cb = isEnable_cb;
        this.currentFile = currentFile;
    }

    public boolean isEnable_cb() {
        return isEnable_cb;
    }

    public void toggleEnable() {
        isEnable_cb = !isEnable_cb;
    }

    public void setEnable_cb(boolean enable_cb) {
        isEnable_cb = enable_cb;
    }

    public File getCurrentFile() {
        return currentFile;
    }

    public void setCurrentFile(File currentFile) {
        this.currentFile = currentFile;
    }
}
