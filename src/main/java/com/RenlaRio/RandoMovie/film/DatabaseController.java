/*
 * Reads whitespace-separated title numbers from a stream into a list once, as a process-wide
 * singleton. It then turns a chosen list index into a film page URL by left-padding the stored
 * number to seven digits. getCountOfFilms gives the highest index that createLinkFromRandomNumber
 * accepts.
 */
package com.RenlaRio.RandoMovie.film;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

public class DatabaseController
{

    public int getCountOfFilms()
    {
        // Returns the last valid index, so a list of 250 entries gives 249 and an empty list gives
        // -1.
        return bestFilmPageNumbers.size()-1;
    }

	private static DatabaseController instance;
    private ArrayList<String> bestFilmPageNumbers;

    private DatabaseController(InputStream inputStream)
    {
         try
        {
            this.loadDatabaseToList(inputStream);
        }
        catch (FileNotFoundException e)
        {
              e.printStackTrace();
        }
    }

    /**
     * Only the first call's stream is read; later calls return the same instance and ignore their
     * argument.
     */
    public static synchronized DatabaseController getInstance(InputStream inputStream)
    {
        if (instance == null)
        {
            instance = new DatabaseController(inputStream);
        }
        return instance;
    }

    public String createLinkFromRandomNumber(int randomNumber)
    {
    	// The index must lie between 0 and getCountOfFilms inclusive, or get throws
    	// IndexOutOfBoundsException.
    	String filmInBaseNumber = bestFilmPageNumbers.get(randomNumber);
    	return createUrlByNum(filmInBaseNumber);
    }

    private static String createUrlByNum(String movieNumber)
    {
    	return "http://www.imdb.com/title/tt" + prepareNumber(movieNumber) + "/";
    }

    // left-pads the number with zeros to 7 digits
    private static String prepareNumber(String movieNumber)
    {
        String buf = movieNumber;
        // Example: "1234" becomes "0001234"; a number of seven or more characters passes
        // unchanged.
        while(buf.length() < 7)
        {
            buf = '0' + buf;
        }

        return buf;
    }

    private void loadDatabaseToList(InputStream inputStream) throws FileNotFoundException
    {
    	bestFilmPageNumbers = new ArrayList<String>();
        Scanner s = new Scanner(inputStream);

        // Each whitespace-separated token becomes one entry, kept as text in stream order, so
        // leading zeros survive.
        while (s.hasNext())
        {
            bestFilmPageNumbers.add(s.next());
        }
        s.close();
    }

    private void debugPrintList()
    {
        System.out.println("Database list output...");
        for(String item : bestFilmPageNumbers )
        {
            System.out.println(item);
        }
        System.out.println("");

        System.out.println("Films in base " + bestFilmPageNumbers.size());
    }
}
