/*
 * Mounts a Game in an AppletViewer whose document base is a local HttpServer, and builds an Entry
 * on it directly. The tests check the name validation messages and how a ranking reply becomes the
 * two result messages, in English (lang 1) unless the test switches it.
 */
import java.awt.Frame;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The ranking's name check, and how the reply of the ranking script is read. */
class EntryTest {
	private HttpServer site;
	private Frame frame;
	private Game game = new Game();
	private Entry entry;

	@BeforeEach
	void mount() throws Exception {
		// answers the rank given as r=..., as it is
		site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		site.createContext("/", ex -> {
			// Drops the first two characters of the query, so r=3 is answered with the body 3.
			byte[] b = ex.getRequestURI().getQuery().substring(2).getBytes();
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		});
		site.start();
		// Port 0 lets the system pick a free port, which the URL then reads back.
		frame = new AppletViewer(new URL("http://localhost:" + site.getAddress().getPort() + "/"), Map.of()).mount(game);
		game.lang = 1;
		entry = new Entry(game, "cgi", 12, 100);
	}

	@AfterEach
	void close() {
		frame.dispose();
		site.stop(0);
	}

	@Test
	void namesAreCheckedForLengthThenEmptinessThenCharacters() {
		// checkName returns true when it rejects a name and leaves the reason in the messages;
		// thirteen letters fail on length.
		assertTrue(entry.checkName("abcdefghijklm"));
		assertEquals("Make it less than 12 characters.", entry.getMessage2());
		assertTrue(entry.checkName(""));
		assertEquals("Please input your name.", entry.getMessage2());
		assertTrue(entry.checkName("a_b"));
		assertEquals("The characters which you can input are", entry.getMessage1());
		// An accepted name clears the first message.
		assertFalse(entry.checkName("Tom Cat-2"));
		assertEquals("", entry.getMessage1());
		// The same non-ASCII name fails in English but passes once lang is 0.
		assertTrue(entry.checkName("ねこ"), "English takes ASCII only");
		game.lang = 0;
		assertFalse(entry.checkName("ねこ"));
	}

	@Test
	void theReplyIsARankOrNotBestOrOutsideOrAnError() {
		// A numeric rank returns false, and 3 is shown padded and with its ordinal suffix.
		assertFalse(entry.addScore("r=3"));
		assertEquals("You are the   3rd prize!", entry.getSendMessage1());
		assertEquals("Push return button", entry.getSendMessage2());
		entry.addScore("r=0");
		assertEquals("Sorry, It isn't your best score.", entry.getSendMessage1());
		// 0 is answered as not the best score and 101 as no prize; only a non-number returns true,
		// as an error.
		entry.addScore("r=101");
		assertEquals("Sorry, You didn't win a prize.", entry.getSendMessage1());
		assertTrue(entry.addScore("r=x"));
		assertEquals("Data transmitting error", entry.getSendMessage1());
		assertEquals("Please try it one more time.", entry.getSendMessage2());
	}
}
