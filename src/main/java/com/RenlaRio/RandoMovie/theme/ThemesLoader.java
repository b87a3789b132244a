/*
 * Lists the entries under the "themes" asset folder once, at construction. These names are what
 * Theme uses to build its image paths.
 */
package com.RenlaRio.RandoMovie.theme;

import android.app.Activity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class ThemesLoader {

    private Activity shakeActivity;
    private ArrayList<String> themesNames;

    public ArrayList<String> getThemesNames(){
        return themesNames;
    }

    public ThemesLoader(Activity activity){
        shakeActivity = activity;
        // Starts empty so that a failed listing leaves an empty list rather than null. The
        // ArrayList copy also makes the result resizable.
        String[] bufArray = new String[0];
        try {
            bufArray = shakeActivity.getAssets().list("themes");
        } catch (IOException e) {
            e.printStackTrace();
        }
        themesNames = new ArrayList<String>(Arrays.asList(bufArray));
    }

    public void debugOutput(){
        System.out.println("\n\n");
        System.out.println("We found next themes: ");
        for(String item : themesNames) System.out.println(item);
        System.out.println("\n\n");

    }

}
