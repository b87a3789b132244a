// Stand-in for the film site, which can't be had here: a small HTTP server that builds each film page
// from its row in films.tsv (beside this file), in the markup FilmPageParser reads, and answers the
// poster URLs with one plain solid JPEG. Clients reach it through the JVM's proxy settings
// (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT), so the app's film-site URLs stay as they are.
// Run from the project's root: java stubs/filmsite/FilmSite.java PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class FilmSite {

    /**
     * Only tt plus exactly seven digits and a slash counts as a page here, and any other path gets
     * 404, whereas the real site also has titles with eight-digit numbers.
     */
    private static final Pattern PAGE = Pattern.compile("/title/tt(\\d{7})/");
    private static final Pattern POSTER = Pattern.compile("/poster/tt(\\d{7})\\.jpg");

    private final Map<String, String[]> films = new HashMap<>();
    private final byte[] poster;

    FilmSite(Path table) throws IOException {
        for (String line : Files.readAllLines(table, StandardCharsets.UTF_8))
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] row = line.split("\t");
                films.put(row[0], row);
            }
        BufferedImage image = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(0x8e44ad));
        graphics.fillRect(0, 0, 60, 90);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        poster = jpeg.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        FilmSite site = new FilmSite(Path.of("stubs/filmsite/films.tsv"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", site::handle);
        server.start();
        System.out.println("Film-site stand-in on localhost:" + args[0] + ", " + site.films.size() + " films");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher page = PAGE.matcher(path);
        Matcher image = POSTER.matcher(path);
        if (page.matches() && films.containsKey(page.group(1))) {
            String host = exchange.getRequestURI().getHost();
            String origin = "http://" + (host != null ? host : "localhost");
            answer(exchange, 200, "text/html; charset=utf-8",
                    filmPage(films.get(page.group(1)), origin).getBytes(StandardCharsets.UTF_8));
        } else if (image.matches() && films.containsKey(image.group(1))) {
            answer(exchange, 200, "image/jpeg", poster);
        } else {
            answer(exchange, 404, "text/html", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Row: number, name, year, rating, genres, director, stars, description. */
    static String filmPage(String[] row, String origin) {
        StringBuilder html = new StringBuilder("<html><head><meta name=\"title\" content=\"")
                .append(escape(row[1])).append(" (").append(row[2]).append(") - Film site\"></head><body>\n")
                .append("<div class=\"infobar\">");
        for (String genre : row[4].split(","))
            html.append("<span itemprop=\"genre\">").append(escape(genre)).append("</span>");
        html.append("</div>\n<div class=\"star-box\"><span class=\"rating\">").append(escape(row[3]))
                .append("<span class=\"ofTen\">/10</span></span></div>\n")
                .append("<div itemprop=\"director\"><a href=\"/name/\"><span itemprop=\"name\">")
                .append(escape(row[5])).append("</span></a></div>\n<div itemprop=\"actors\">\n");
        for (String star : row[6].split(","))
            html.append("<div><span itemprop=\"name\">").append(escape(star)).append("</span></div>\n");
        return html.append("</div>\n<div itemprop=\"description\">\n<p>").append(escape(row[7])).append("</p>\n</div>\n")
                .append("<img itemprop=\"image\" src=\"").append(origin).append("/poster/tt").append(row[0])
                .append(".jpg\">\n</body></html>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
