/*
 * Holds one film's details as public fields. They are filled either with fixed sample values by
 * the no-argument constructor or from parser results, and the loader sets the poster bitmap later.
 * getGenres and getActors format at most the first three genres and stars for display, and
 * debugShowInfo prints the fields to standard output.
 */
package com.RenlaRio.RandoMovie.film;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Film
{
        public String name;
        public int year;
        public String rating;
        public ArrayList<String> genres;
        public String director;
        public ArrayList<String> stars;
        public String shortDescription;
        public String posterImgUrl;
        public String link;
        /**
         * Stays null until the poster is downloaded and decoded, so a failed download leaves it
         * null.
         */
        public Bitmap image = null;

        /**
         * Leaves link null and both lists empty, so the display helpers return empty strings for
         * this film.
         */
        public Film()
        {
            name = "Green elephant";
            year = 1999;
            rating = "10";
            genres = new ArrayList<String>();
            director = "Svetlana Bakova";
            stars = new ArrayList<String>();
            shortDescription = "Based on true story. Two officers spent time on military prison";
            posterImgUrl = "NONE";
        }

        /**
         * Keeps the list arguments by reference, so later changes to those lists show up here.
         */
        public Film(String filmName, int filmYear, String filmRating, ArrayList<String> filmGenres,
                    String filmDirector, ArrayList<String> filmStars, String description, String posterUrl, String lnk)
        {
            name               = filmName;
            year               = filmYear;
            rating             = filmRating;
            genres             = filmGenres;
            director           = filmDirector;
            stars              = filmStars;
            shortDescription   = description;
            posterImgUrl       = posterUrl;
            link               = lnk;
        }

        public void debugShowInfo()
        {
            System.out.println(name);
            System.out.println("Year        : " + String.valueOf(year));
            System.out.println("IMDB Rating : " + rating + " of 10");

            System.out.print("Genre       : ");
            for (String item : genres)
            {
                System.out.print(item + "   ");
            }
            System.out.println("");

            System.out.println("Director    : " + director);

            System.out.print("Stars       : ");
            for (String item : stars)
            {
                System.out.print(item + "   ");
            }
            System.out.println("");

            System.out.println("Description : " + shortDescription);
            System.out.println("Poster      : " + posterImgUrl);
        }

    public String getGenres()
    {
        String genres_list = "";
        int counter = 0;

        // A separator follows each of the first two genres only. Example: [Drama, Crime, War,
        // History] gives "Drama    Crime    War", but [Drama, Crime] ends with a trailing
        // four-space separator.
        for (String item : genres)
        {
            counter++;
            genres_list += item;
            if (counter == 3)
            {
                break;
            }
            genres_list += "    ";
        }
        return genres_list;
    }

    public String getActors()
    {
        String actors_list = "";
        int counter = 0;
        // Each of at most three names is followed by a newline, so two stars give "A\nB\n" and an
        // empty list gives "".
        for (String item : stars)
        {
            actors_list += item + "\n";
            counter++;
            if (counter == 3)
            {
                break;
            }
        }
        return actors_list;
    }
}
