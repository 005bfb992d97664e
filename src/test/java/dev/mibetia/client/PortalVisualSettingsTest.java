/*
 * Checks PortalVisualSettings clamping and file loading. Before all tests, the FML game directory
 * points at a temp folder, and the private static FILE path is read by reflection so load can
 * write the real settings file before calling initialize. Each test starts from intensity 0.9 and
 * radius 5, which are also the values that non-finite input falls back to.
 */
package dev.mibetia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PortalVisualSettingsTest {
	@TempDir
	static Path game;
	private static Path file;

	@BeforeAll
	static void locate() throws Exception {
		FMLPaths.setGameDir(game);
		// FILE is private, so reflection is the only way to learn where initialize reads from.
		Field field = PortalVisualSettings.class.getDeclaredField("FILE");
		field.setAccessible(true);
		file = (Path) field.get(null);
		Files.createDirectories(file.getParent());
	}

	@BeforeEach
	void defaults() {
		PortalVisualSettings.setIntensity(0.9F);
		PortalVisualSettings.setRadius(5.0F);
	}

	private static void load(String json) throws Exception {
		Files.writeString(file, json);
		PortalVisualSettings.initialize();
	}

	@Test
	void settersClampAndFallBackToTheDefaultOnNonFiniteValues() {
		PortalVisualSettings.setIntensity(-0.5F);
		assertEquals(0.0F, PortalVisualSettings.intensity());
		PortalVisualSettings.setIntensity(3.0F);
		assertEquals(1.0F, PortalVisualSettings.intensity());
		PortalVisualSettings.setIntensity(Float.NEGATIVE_INFINITY);
		assertEquals(0.9F, PortalVisualSettings.intensity());
		PortalVisualSettings.setRadius(0.2F);
		assertEquals(1.0F, PortalVisualSettings.radius());
		PortalVisualSettings.setRadius(40.0F);
		assertEquals(16.0F, PortalVisualSettings.radius());
		PortalVisualSettings.setRadius(Float.NaN);
		assertEquals(5.0F, PortalVisualSettings.radius());
	}

	@Test
	void missingKeysAndABrokenFileKeepWhatWasSetAndNonFiniteFileValuesFallBack() throws Exception {
		PortalVisualSettings.setIntensity(0.5F);
		// A file with only radius changes radius and keeps the intensity set just before.
		load("{\"radius\": 3}");
		assertEquals(0.5F, PortalVisualSettings.intensity());
		assertEquals(3.0F, PortalVisualSettings.radius());
		load("{\"intensity\": 0.25}");
		assertEquals(3.0F, PortalVisualSettings.radius());
		// A string radius is ignored, while the valid intensity in the same file still applies.
		load("{\"intensity\": 0.75, \"radius\": \"wide\"}");
		assertEquals(0.75F, PortalVisualSettings.intensity());
		assertEquals(3.0F, PortalVisualSettings.radius());
		// Neither unparsable text nor a top-level array changes either value.
		load("{ not json");
		load("[1, 2]");
		assertEquals(0.75F, PortalVisualSettings.intensity());
		assertEquals(3.0F, PortalVisualSettings.radius());
		// NaN and Infinity literals read from the file fall back to the defaults, as the setters
		// do.
		load("{\"intensity\": NaN, \"radius\": Infinity}");
		assertEquals(0.9F, PortalVisualSettings.intensity());
		assertEquals(5.0F, PortalVisualSettings.radius());
	}
}
