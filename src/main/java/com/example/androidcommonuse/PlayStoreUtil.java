/*
 * Opens store listings and a share chooser for the running app, and reads a text asset into a
 * string. Each of the three static methods builds an Intent and hands it to the given Context.
 * Each swallows the failure, so a device with no handler for that Intent does nothing.
 * ReadFromfile is an instance method, so callers need a PlayStoreUtil, whose constructor ignores
 * its Context.
 */
package com.example.androidcommonuse;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PlayStoreUtil {

    public PlayStoreUtil(Context context) {
    }

    public static void rateApp(Context context) {

        // The market scheme is handled by the installed store app, and the id is this app's own
        // package name, so the listing opened is the caller's own.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Works like rateApp, but for any package id the caller passes; a null packname becomes the
     * text "null" in the URI.
     */
    public static void moreApp(Context context, String packname) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                .parse("market://details?id=" + packname));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void shareOther(Context context) {

        try {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "My application name" + context.getApplicationInfo().loadLabel(context.getPackageManager()));
            intent.putExtra(Intent.EXTRA_TEXT, "\nLet me recommend you this application\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName() + " \n\n");
            // The chooser makes the system ask which app gets the text even when a default is set;
            // any exception here is swallowed, not only a missing handler.
            context.startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception e) {
        }
    }

    /**
     * Appends "\n" after every line read, so a file with no trailing newline gains one and an
     * empty file gives ""; on any error the text read so far is returned.
     */
    public String ReadFromfile(String fileName, Context context) {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            fIn = context.getResources().getAssets()
                    .open(fileName, AssetManager.ACCESS_STREAMING);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line = "";
            while ((line = input.readLine()) != null) {
                returnString.append(line+"\n");
            }
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (isr != null)
                    isr.close();
                if (fIn != null)
                    fIn.close();
                if (input != null)
                    input.close();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        return returnString.toString();
    }
}
