/*
 * Plain JUnit tests of the film package, run without Robolectric. FilmPageParser.main is checked
 * on its printed output for one page that loads and one that does not. parseFilmPage is fed pages
 * that each lack one field, served by a throw-away local HttpServer, and must name that field's
 * problem in its ParseException. Film's getters are checked for showing at most three items, and
 * DatabaseController for its zero-padded links.
 */
package com.RenlaRio.RandoMovie.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** The rules the shake-for-a-film job rests on, outside Android. */
public class FilmRulesTest {

	@Test
	public void mainPrintsTheFilmOrItsProblem() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped for a UTF-8 buffer and put back in the finally block, so later
		// tests print to the console.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// reaches the film-site stand-in through the proxy settings of the test JVM
			FilmPageParser.main(new String[] { "http://www.imdb.com/title/tt0068646/" });
			FilmPageParser.main(new String[] { "http://www.imdb.com/title/tt0000001/" });
		} finally {
			System.setOut(console);
		}
		String out = printed.toString("UTF-8");
		// Labels are padded to 12 characters, and each genre and star is followed by three spaces.
		assertTrue(out, out.startsWith("The Godfather\nYear        : 1972\nIMDB Rating : 9.2 of 10\n"
				+ "Genre       : Crime   Drama   \nDirector    : Francis Ford Coppola\n"
				+ "Stars       : Marlon Brando   Al Pacino   James Caan   \n"));
		assertTrue(out, out.contains("An ageing crime boss hands his family business to his reluctant youngest son."));
		assertTrue(out, out.endsWith("Poster      : http://www.imdb.com/poster/tt0068646.jpg\nCan't load film page\n"));
	}

	@Test
	public void pageWithoutARequiredFieldGivesItsProblem() throws Exception {
		String page = "<html><head><meta name=\"title\" content=\"Heat (1995) - Film site\"></head><body>"
				+ "<span itemprop=\"genre\">Crime</span><span class=\"rating\">8.3<span class=\"ofTen\">/10</span></span>"
				+ "<div itemprop=\"director\"><span itemprop=\"name\">Michael Mann</span></div>"
				+ "<div itemprop=\"actors\"><div><span itemprop=\"name\">Al Pacino</span></div></div>"
				+ "<div itemprop=\"description\"><p>A thief and a detective.</p></div>"
				+ "<img itemprop=\"image\" src=\"http://localhost/heat.jpg\"></body></html>";
		Map<String, String> problems = new LinkedHashMap<String, String>();
		// Each key is the text cut out of the page to break one field, and its value is the
		// expected problem; the map keeps this order.
		problems.put("Heat (1995) - Film site", "Page not contained film name");
		problems.put(" (1995)", "Year parsing exception");
		problems.put("itemprop=\"genre\"", "Genres field not found");
		problems.put("class=\"rating\"", "Film not rated");
		problems.put("itemprop=\"director\"", "Director not found");
		problems.put("itemprop=\"actors\"", "No actors list at film page");
		problems.put("itemprop=\"description\"", "Film page not contain cinema description");
		problems.put("itemprop=\"image\"", "Poster not found");

		final Map<String, String> pages = new LinkedHashMap<String, String>();
		pages.put("/full", page);
		for (String field : problems.keySet())
			pages.put("/" + pages.size(), page.replace(field, field.startsWith(" ") ? " (no year)" : ""));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = pages.get(exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String site = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			// The whole page must parse, so each failure below comes from its one removed field.
			assertEquals("Heat", FilmPageParser.parseFilmPage(site + "/full").name);
			int number = 1;
			for (String problem : problems.values()) {
				try {
					// number++ walks upward from /1 in the same order as problems.values().
					FilmPageParser.parseFilmPage(site + "/" + number++);
					fail("no ParseException for: " + problem);
				} catch (ParseException e) {
					assertEquals(problem, e.ParseProblem);
				}
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void genresAndActorsShowAtMostThree() {
		Film film = new Film("Heat", 1995, "8.3", new ArrayList<String>(Arrays.asList("Action", "Crime", "Drama", "Thriller")),
				"Michael Mann", new ArrayList<String>(Arrays.asList("Al Pacino", "Robert De Niro", "Val Kilmer", "Jon Voight")),
				"", "", "");
		assertEquals("Action    Crime    Drama", film.getGenres());
		assertEquals("Al Pacino\nRobert De Niro\nVal Kilmer\n", film.getActors());
		// Clearing items 1 to 3 leaves Action alone, shown with a four-space tail that the
		// three-item result does not end with.
		film.genres.subList(1, 4).clear();
		assertEquals("Action    ", film.getGenres());
	}

	@Test
	public void databaseLinksPadTitleNumbersToSevenDigits() {
		DatabaseController base = DatabaseController.getInstance(
				new ByteArrayInputStream("1\n12345 1234567".getBytes(StandardCharsets.UTF_8)));
		assertEquals(2, base.getCountOfFilms());
		assertEquals("http://www.imdb.com/title/tt0012345/", base.createLinkFromRandomNumber(1));
		assertEquals("http://www.imdb.com/title/tt1234567/", base.createLinkFromRandomNumber(2));
	}
}
