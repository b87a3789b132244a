/*
 * Applies a Theme's images as view backgrounds on a ShakeActivity. setTheme stores the theme and
 * then repaints either the splash view or the film views, depending on the activity's current
 * state. Each image is opened from the app's assets and decoded into a BitmapDrawable. Both
 * background setters read currentTheme, so setTheme must have run before either is called.
 */
package com.RenlaRio.RandoMovie.theme;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.RenlaRio.RandoMovie.ShakeActivity;

import java.io.IOException;
import java.io.InputStream;

public class ThemeController {



    private Theme currentTheme = null;
    private ShakeActivity shakeActivity = null;

    public ThemeController(ShakeActivity activity)
    {
        shakeActivity = activity;
    }

    public void setTheme(Theme newTheme)
    {
        // Theme does not override equals, so this compares identity, and passing the same instance
        // again skips reloading. A null newTheme throws here.
        if(!newTheme.equals(currentTheme)){

            currentTheme=newTheme;
            // Only the views of the current state are repainted. In any other state the theme is
            // just stored for a later direct call to a setter.
            if(shakeActivity.currentState== ShakeActivity.STATE.SPLASH)
                setSplashBackground();
            if(shakeActivity.currentState == ShakeActivity.STATE.FILM)
                setFilmBackgrounds();
        }
    }

    public void setSplashBackground(){
        shakeActivity.splash_back.setBackground(getDrawableFromAsset(currentTheme.splash_back));
    }

    public void setFilmBackgrounds(){
        shakeActivity.layout1.setBackground(getDrawableFromAsset(currentTheme.layout1));
        shakeActivity.layout2.setBackground(getDrawableFromAsset(currentTheme.layout2));
        shakeActivity.layout3.setBackground(getDrawableFromAsset(currentTheme.layout3));
        shakeActivity.layout4.setBackground(getDrawableFromAsset(currentTheme.layout4));
        shakeActivity.layout5.setBackground(getDrawableFromAsset(currentTheme.layout5));
        // The layout5 image also backs the scroll view and the share layout, and it is decoded
        // again for each of them.
        shakeActivity.scroll_view.setBackground(getDrawableFromAsset(currentTheme.layout5));
        shakeActivity.shareLayout.setBackground(getDrawableFromAsset(currentTheme.layout5));
    }



    /**
     * Open and close failures are printed rather than thrown. The stream is closed after decoding
     * whenever opening succeeded.
     */
    private Drawable getDrawableFromAsset(String strName)
    {
        AssetManager assetManager = shakeActivity.getAssets();
        InputStream inputStream = null;
        try
        {
            inputStream = assetManager.open(strName);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        try
        {
            if(inputStream != null)
                inputStream.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return new BitmapDrawable(shakeActivity.getResources(), bitmap);
    }




}
