/*
 * Downloads a film web page with Jsoup and builds a Film from it. Elements are selected by
 * attribute, then text is cut between fixed markers in each element's HTML. parseFilmPage loads
 * the page into a shared static document and extracts, in order, the name, year, genres, rating,
 * director, stars, description and poster URL. It throws ParseException with a reason as soon as a
 * required element is absent. Each helper takes one element's HTML string and returns a substring.
 * main runs one parse for a command-line URL and prints the result.
 */
package com.RenlaRio.RandoMovie.film;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FilmPageParser
{
    /**
     * Holds the most recently loaded page, and every select in parseFilmPage reads it.
     * loadFilmPage must therefore run first, and a second parse replaces the document.
     */
    private static Document FILM_PAGE;


    /**
     * Expects the page URL as the first argument and prints the problem text when parsing fails.
     */
    public static void main(String[] args)
    {
        try
        {
            parseFilmPage(args[0]).debugShowInfo();
        }
        catch (ParseException e)
        {
            System.out.println(e.ParseProblem);
        }
    }

    public static Film parseFilmPage(String filmPage) throws ParseException
    {
        loadFilmPage(filmPage);

        String link = filmPage;
        String name = "";

        // An original-title span, when present, supplies the name; otherwise the title meta
        // content is used and must be non-empty.
        Elements parsedElements = FILM_PAGE.select("span[class=title-extra]");
        if(parsedElements.size() != 0)
        {
            name = FilmPageParser.parseTitleExtra(parsedElements.get(0).toString());
        }
        else
        {
            parsedElements = FILM_PAGE.select("meta[name=\"title\"]");
            name = parsedElements.attr("content");
            if(name.isEmpty())
            {
                throw new ParseException("Page not contained film name");
            }
        }

        // The title meta is read again even after the first branch, because the year always comes
        // from it.
        parsedElements = FILM_PAGE.select("meta[name=\"title\"]");
        String title = parsedElements.attr("content");
        if(title.isEmpty())
        {
            throw new ParseException("Page not contained film name");
        }

        // Unless the page gave an original title, the title text before " (" becomes the name. A
        // title with no "(" makes substring throw StringIndexOutOfBoundsException, not ParseException.
        if(name.equals(title))
        {
            name = FilmPageParser.parseName(title);
        }

        // For a title such as "Alpha (1995)" the year is 1995; a title with no digit run from 1000
        // to 2999 gives 0, which is rejected.
        int year = getYear(title);
        if(year == 0)
        {
            throw new ParseException("Year parsing exception");
        }

        ArrayList<String> genres = new ArrayList<String>();
        Elements genreElement = FILM_PAGE.select("span[itemprop=genre]");
        if(genreElement.size() == 0)
        {
            throw new ParseException("Genres field not found");
        }
        else
        {
            for (Element item : genreElement)
            {
                genres.add(FilmPageParser.parseGenre(item.toString()));
            }
        }

        Elements ratingElem = FILM_PAGE.select("span[class=rating]");
        if(ratingElem.size() == 0)
        {
            throw new ParseException("Film not rated");
        }
        // The full HTML of the first rating element is passed to parseRating.
        String rating = ratingElem.get(0).toString();
        rating = FilmPageParser.parseRating(rating);

        Elements directorElements = FILM_PAGE.select("[itemprop=director]");
        if(directorElements.size() == 0)
        {
            throw new ParseException("Director not found");
        }
        Element dir = directorElements.get(0);
        String director = FilmPageParser.parseDirector(dir.toString());


        ArrayList<String> stars = new ArrayList<String>();
        Elements actorsElements = FILM_PAGE.select("[itemprop=actors]");
        if(actorsElements.size() == 0)
        {
            throw new ParseException("No actors list at film page");
        }
        else
        {
            // Actors come from the first matching element, split into lines; only lines holding
            // both a name span and a closing span tag yield a name.
            String[] actorLines = actorsElements.get(0).toString().split("\n");
            for(String item : actorLines)
            {
                String actorName = FilmPageParser.parseActor(item);
                if(!actorName.equals(""))
                {
                    stars.add(actorName);
                }
            }
        }

        String shortDescription;
        Elements descriptionElements = FILM_PAGE.select("[itemprop=description]");
        if(descriptionElements.size() == 0)
        {
            throw new ParseException("Film page not contain cinema description");
        }
        else
        {
            Element desc = descriptionElements.get(0);
            shortDescription = FilmPageParser.parseDescription(desc.toString());
            // A remaining angle bracket means markup is still embedded, so tags are stripped.
            if(shortDescription.contains("<"))
            {
                shortDescription = cleanDescription(shortDescription);
            }
        }

        String  posterImgUrl;
        Elements imgElements = FILM_PAGE.select("[itemprop=image]");
        if(imgElements.size() == 0)
        {
            throw new ParseException("Poster not found");
        }
        else
        {
            posterImgUrl = getPosterUrl(imgElements.get(0).toString());
        }

        return new Film(name, year, rating, genres, director, stars, shortDescription, posterImgUrl, link);
    }

    private static void loadFilmPage(String url) throws ParseException
    {
        try
        {
            // A timeout of zero makes Jsoup wait without limit, and any IOException becomes a
            // ParseException.
            FILM_PAGE = Jsoup.connect(url).timeout(0).userAgent("Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0").get();
        }
        catch (IOException e)
        {
            throw new ParseException("Can't load film page");
        }
    }

    private static String cleanDescription(String description)
    {
        // Example: "a <b>x</b>" loses "<b>" to give "a x</b>", and the recursive call then removes
        // "</b>" to give "a x". replace drops every copy of the found tag at once.
        int subStrBegin  = description.indexOf("<");
        int subStrEnd    = description.indexOf(">");
        String buf       = description.substring(subStrBegin, subStrEnd + 1);
        String descr     = description.replace(buf, "");// delete <> substring

        if(descr.contains("<"))
        {
            descr = cleanDescription(descr);
        }

        return descr;
    }

    private static String parseGenre(String str)
    {
        String defGenreIndexPatern = "genre\">";
        int subStrBegin = str.indexOf(defGenreIndexPatern);
        int subStrEnd   = str.indexOf("</");
        // Returns the text between the genre span's closing bracket and the first "</".
        return str.substring(subStrBegin + defGenreIndexPatern.length(), subStrEnd);
    }

    private static String parseRating(String str)
    {
        String defRatingIndexPatern = "rating\">";
        int subStrBegin = str.indexOf(defRatingIndexPatern);
        int subStrEnd   = str.indexOf("ofTen");
        // The value ends 13 characters before the first "ofTen" in the element's HTML.
        return str.substring(subStrBegin + defRatingIndexPatern.length(), subStrEnd - 13);
    }

    private static int getYear(String word)
    {
        String result = null;
        Pattern pat = Pattern.compile("[1-2][0-9][0-9][0-9]");
        Matcher matcher = pat.matcher(word);

        // Keeps the last match, so "Omega 2049 (2017)" yields 2017 rather than 2049.
        while (matcher.find())
        {
             result = matcher.group();
        }

        return (result != null) ? Integer.valueOf(result) : 0;
    }

    private static String parseDirector(String str)
    {
        String defDirectorIndexPatern = "\"name\">";

        int subStrBegin = str.indexOf(defDirectorIndexPatern);
        // Returns the text from the first name span to the first closing span tag.
        int subStrEnd   = str.indexOf("</span>");
        return str.substring(subStrBegin + defDirectorIndexPatern.length(), subStrEnd);
    }

    private static String parseActor(String str)
    {
        String defActorIndexPatern = "itemprop=\"name\">";
        String retName = "";

        int subStrBegin = str.indexOf(defActorIndexPatern);
        int subStrEnd   = str.indexOf("</span>");

        // Returns an empty string when either marker is absent, and the caller skips such lines.
        if(!(subStrBegin == -1 || subStrEnd == -1) )
        {
            retName = str.substring(subStrBegin + defActorIndexPatern.length(), subStrEnd);
        }

        return retName;
    }

    private static String parseDescription(String str)
    {
        String defDescrIndexPatern = "\"description\">";
        int subStrBegin = str.indexOf(defDescrIndexPatern);
        int subStrEnd   = str.indexOf("</p>");
        // Starts one character past the marker and stops at the first closing paragraph tag.
        return str.substring(subStrBegin + defDescrIndexPatern.length() + 1, subStrEnd);
    }

    private static String getPosterUrl(String str)
    {
        String defPosterUrlIndexPatern = "src=\"";
        int subStrBegin = str.indexOf(defPosterUrlIndexPatern);
        int subStrEnd   = str.indexOf(".jpg");
        // Adding 4 keeps the ".jpg" suffix, so the result runs from just after src=" through the
        // extension.
        return str.substring(subStrBegin + defPosterUrlIndexPatern.length(), subStrEnd + 4);
    }

    private static String parseTitleExtra(String str)
    {
        // extracts the title text that precedes the "(original title)" marker
        String defTitleExtrIndexPatern = "\"name\">";
        int subStrBegin = str.indexOf(defTitleExtrIndexPatern);
        int subStrEnd   = str.indexOf("<i>(o");
        // Skips two characters after the marker and drops the two characters before the
        // original-title marker.
        return str.substring(subStrBegin + defTitleExtrIndexPatern.length() + 2, subStrEnd - 2);
    }

    private static String parseName(String str)
    {
        int subStrBegin = 0;
        int subStrEnd   = str.indexOf("(");
        // For "Alpha (1995)" the "(" is at index 6, so substring(0, 5) gives "Alpha" without the
        // trailing space.
        return str.substring(subStrBegin, subStrEnd - 1);
    }
}
