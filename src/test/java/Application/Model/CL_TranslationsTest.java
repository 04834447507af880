/*
 * Checks that every text index asked for in the main sources has a translation in both languages.
 * The test scans src/main/java for translateByIndex( or text( followed by digits and gathers the
 * indices in a set. It then looks each one up in FRA and ENG.
 */
package Application.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;

import Support.Install;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

public class CL_TranslationsTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Install.fresh();
	}

	@Test
	public void eachLanguageHasEveryTextTheCodeAsksFor() throws Exception {
		TreeSet<Integer> indices = new TreeSet<Integer>();
		// A call such as translateByIndex(7006, lang) yields 7006; a call whose first argument is
		// not a literal number does not match and is not checked.
		Pattern p = Pattern.compile("(?:translateByIndex|text)\\((\\d+)");
		try (Stream<Path> s = Files.walk(Paths.get("src/main/java"))) {
			for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
				Matcher m = p.matcher(Files.readString(f));
				while (m.find()) indices.add(Integer.parseInt(m.group(1)));
			}
		}
		// Guards against a scan that finds nothing, for example when the working directory is not
		// the project root.
		assertTrue(indices.size() > 50);
		for (String lang : new String[] {"FRA", "ENG"}) {
			CL_Application.m_strLang = lang;
			for (int i : indices) assertNotNull(lang + " " + i, CL_Translations.translateByIndex(i, lang));
		}
		// Fixed values tie indices to their texts, so a shifted table fails here even when every
		// lookup returns something.
		assertEquals("Quitter", CL_Translations.translateByIndex(7006, "FRA"));
		assertEquals("Exit", CL_Translations.translateByIndex(7006, "ENG"));
		assertEquals("Sélection", CL_Translations.translateByIndex(11, "FRA"));
	}
}
