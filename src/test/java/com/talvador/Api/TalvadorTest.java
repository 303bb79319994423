/*
 * Runs Talvador's iris capture on the com.talvador.usb camera classes, whose preview thread
 * delivers ten frames a second, with ShadowPixelBitmap correcting Robolectric's bitmap pixels.
 * Kinds 1, 2 and 3 complete in turn, and kind 3 is followed by an ISO record. Stopping the preview
 * stops frames. A second preview then runs kind 7 with its extra arguments. checkIsoRecord reads
 * the record's header fields and decodes its JPEG 2000 image, comparing it with the PNG from the
 * completion callback.
 */
package com.talvador.Api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPixelBitmap.class)
public class TalvadorTest {

	/** Hands each completed capture to the test: the image's kind, then the ISO record for 3 and 7. */
	static class Capture implements IrisCapture {
		/**
		 * A SynchronousQueue makes each callback's put wait until the test takes the value, so
		 * results arrive one at a time and in order.
		 */
		final SynchronousQueue<Object> done = new SynchronousQueue<Object>();
		/**
		 * Volatile, because the camera thread writes these and the test thread reads them.
		 */
		volatile int frames;
		volatile byte[] image;

		public void OnFrameRecieve(byte[] frame, int width, int height) {
			frames++;
		}

		public void OnCaptureCompletedImage(byte[] image, int kind, int width, int height, int[] circles) {
			// The image is set before the kind is handed over, so the test sees it once next
			// returns the kind.
			this.image = image;
			put(kind);
		}

		public void OnCaptureCompleted(byte[] iso) {
			put(iso);
		}

		private void put(Object o) {
			try {
				done.put(o);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}

		Object next() throws InterruptedException {
			// Waits at most 60 seconds, and a capture that never completes fails as an
			// AssertionError rather than hanging.
			Object o = done.poll(60, TimeUnit.SECONDS);
			if (o == null)
				throw new AssertionError("no capture");
			return o;
		}
	}

	@Test
	public void eachCaptureKindCompletesOnTheCamera() throws Exception {
		Talvador talvador = new Talvador(RuntimeEnvironment.getApplication());
		Capture capture = new Capture();
		assertTrue(talvador.IsDeviceConnected());
		assertTrue(talvador.InitializeDevice());
		assertTrue(talvador.StartPreview(capture));
		for (int kind : new int[] {1, 2, 3}) {
			assertTrue(talvador.StartAutoCapture(kind, 1, false));
			assertEquals(kind, capture.next());
			// Only kind 3 waits for a record here; if kind 1 or 2 also sent one, the next loop's
			// next() would return a byte array and the kind check would fail.
			if (kind == 3)
				checkIsoRecord((byte[]) capture.next(), kind, capture.image);
		}
		assertTrue(talvador.stopPreview());
		Thread.sleep(200); // a frame already on its way
		int frames = capture.frames;
		// 300 ms spans three frame intervals, so an unchanged count shows that the preview thread
		// has stopped.
		Thread.sleep(300);
		assertEquals(frames, capture.frames);

		assertTrue(talvador.StartPreview(capture));
		assertTrue(talvador.StartAutoCapture(7, 1, true, 60000));
		assertEquals(7, capture.next());
		checkIsoRecord((byte[]) capture.next(), 7, capture.image);
		assertTrue(talvador.FinalizeDevice());
	}

	private static void checkIsoRecord(byte[] iso, int kind, byte[] png) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(iso);
		assertEquals("IIR\0" + "020\0", new String(iso, 0, 8));
		// ByteBuffer reads big-endian, as the record stores it: the total length at offset 8 must
		// equal the array's length.
		assertEquals(iso.length, b.getInt(8));
		assertEquals(1, b.getShort(12));
		// The length at 16 covers everything after the first 16 bytes.
		assertEquals(iso.length - 16, b.getInt(16));
		assertEquals(1, iso[37]); // right eye
		assertEquals(kind, iso[38]); // image type: 3 cropped, 7 cropped and masked
		assertEquals(10, iso[39]); // JPEG 2000
		// The image length at 64 covers everything from offset 68, where the image starts.
		assertEquals(iso.length - 68, b.getInt(64));
		// the image: a JP2 file, whose signature box comes first
		assertArrayEquals(new byte[] {0, 0, 0, 12, 'j', 'P', ' ', ' ', 13, 10, (byte) 0x87, 10},
				Arrays.copyOfRange(iso, 68, 80));
		if (kind == 7)
			assertTrue(iso.length < 2585);
		else
			assertTrue(iso.length - 68 > 8185 && iso.length - 68 < 24570);
		// the image decodes back to the captured iris, bright levels included
		BufferedImage jp2 = ImageIO.read(new ByteArrayInputStream(iso, 68, iso.length - 68));
		BufferedImage captured = ImageIO.read(new ByteArrayInputStream(png));
		assertEquals(captured.getWidth(), jp2.getWidth());
		assertEquals(captured.getHeight(), jp2.getHeight());
		long difference = 0;
		for (int y = 0; y < jp2.getHeight(); y++)
			for (int x = 0; x < jp2.getWidth(); x++)
				difference += Math.abs((jp2.getRGB(x, y) & 0xff) - (captured.getRGB(x, y) & 0xff));
		assertTrue(difference < 10L * jp2.getWidth() * jp2.getHeight()); // a mean grey difference under 10
	}

	@Test
	public void errorStrings() {
		assertEquals("Talvador Device Not Found", TalvadorUtil.getErrorString(TalvadorUtil.deviceNotFound));
		assertEquals("Capture Timeout", TalvadorUtil.getErrorString(TalvadorUtil.CaptTimeOut));
		assertEquals("Iris Not Detected", TalvadorUtil.getErrorString(TalvadorUtil.IrisNotDetected));
		assertEquals("Unknown Error", TalvadorUtil.getErrorString(TalvadorUtil.unknown));
		// A code of 0 maps to an empty string rather than "Unknown Error".
		assertEquals("", TalvadorUtil.getErrorString(0));
	}
}
