/*
 * Feeds two raw chunks of 3000 bytes, each filled with its own value, through CL_Sound's
 * convThread in order, then checks temp3.wav. run() is called directly, so chunk 0 is converted
 * before chunk 1 starts. The file is read back in the sound's own audio format and must hold 6000
 * frames whose bytes equal the two chunks joined. That shows the second chunk was appended rather
 * than written over the first.
 */
package Sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import Support.Install;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The microphone's raw chunks, converted one after the other into Temp/temp3.wav.
 */
public class CL_SoundTest {

	@BeforeClass
	public static void setUp() throws Exception {
		Install.fresh();
	}

	@Test
	public void chunksMakeOneWaveInOrder() throws Exception {
		CL_Sound sound = new CL_Sound();
		sound.m_filSave = Install.file("Temp/temp3.wav");
		byte[] all = new byte[6000];
		for (int i = 0; i < 2; i++) {
			byte[] chunk = new byte[3000];
			Arrays.fill(chunk, (byte) (i + 1));
			System.arraycopy(chunk, 0, all, i * 3000, 3000);
			File raw = Install.file("Temp/sound" + i + ".temp");
			Files.write(raw.toPath(), chunk);
			// run() rather than start() keeps each conversion on this thread; the length passed is
			// the raw file's byte count, 3000.
			sound.new convThread(chunk.length, raw).run();
		}
		try (AudioInputStream in = AudioSystem.getAudioInputStream(sound.getAudioFormat(), AudioSystem.getAudioInputStream(sound.m_filSave))) {
			assertEquals(6000, in.getFrameLength());
			assertArrayEquals(all, in.readAllBytes());
		}
	}
}
