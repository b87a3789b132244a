/*
 * Runs one film lookup off the UI thread for a ShakeActivity. onPreExecute checks connectivity and
 * shows either a loading layout or a network-problem layout. doInBackground then parses the page
 * at the given URL and downloads its poster bitmap. onPostExecute either shows the problem layout
 * or fills the film layout and advances the activity's ad counter. An AsyncTask instance executes
 * only once, so each lookup needs a new loader.
 */
package com.RenlaRio.RandoMovie.film;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.RenlaRio.RandoMovie.R;
import com.RenlaRio.RandoMovie.ShakeActivity;

import java.io.InputStream;
import java.net.URL;

public class AsyncLoader extends AsyncTask<String, Void, Film>
{
	private Film retFilm = null;
	private Exception exception;
	public  ShakeActivity shakeActivity = null;
	private static boolean SHAKED_FLAG = false;

    public AsyncLoader(ShakeActivity activity)
    {
        this.shakeActivity = activity;
    }

	@Override
	protected Film doInBackground(String ... filmPageUrl)
	{
		
		try {
            // Only the first URL argument is used. Any parse, network or decode failure is stored
            // in exception and the method returns whatever retFilm holds, so a film parsed before
            // a poster failure is still returned, with a null image.
            retFilm = FilmPageParser.parseFilmPage(filmPageUrl[0]);
			URL imageUrl = new URL(retFilm.posterImgUrl);
            InputStream poster = (InputStream)imageUrl.getContent();
            retFilm.image = BitmapFactory.decodeStream(poster);
            poster.close();
		} catch (Exception e)  {
            this.exception = e;
        }

        return retFilm;
	}

    @Override
    protected void onPreExecute()
    {
        if(isNetworkConnected())
        {
            shakeActivity.setContentView(R.layout.loading);
        }
        else
        {
            shakeActivity.setContentView(R.layout.internet_problem);
            // Cancelling before the background step means onPostExecute is not called, so the
            // problem layout stays on screen.
            cancel(true);
        }

    }

	@Override
	protected void onPostExecute(Film result)
	{
        // A page that failed to load or parse leaves no film to show.
        if(retFilm == null)
        {
            shakeActivity.setContentView(R.layout.internet_problem);
            return;
        }

        shakeActivity.initFilmLayout();
        SHAKED_FLAG = true;
        shakeActivity.showFilmInfo(retFilm);
        shakeActivity.SHOWING_FILM_COUNTER++;
        // The ad appears only when the counter equals ADS_INTERVAL exactly; the activity is then
        // asked to reset the counter and generate a new interval.
        if(shakeActivity.SHOWING_FILM_COUNTER == shakeActivity.ADS_INTERVAL)
        {
            shakeActivity.showADS();
            shakeActivity.resetFilmCounter();
            shakeActivity.generateAdsInterval();
        }
	}

    private boolean isNetworkConnected()
    {
        ConnectivityManager cm = (ConnectivityManager) shakeActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the only case treated as disconnected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null)
        {
            return false;
        }
        return true;
    }
}
