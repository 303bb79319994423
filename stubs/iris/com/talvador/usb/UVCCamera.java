// Stands in for the Talvador iris camera (com.talvador.usb.UVCCamera): while previewing, a background
// thread hands the frame callback ten 640x480 frames a second, 4 bytes a pixel in R, G, B, A order,
// taken from the image file that the system property iris.image names, else a drawn eye (a dark
// pupil in a textured grey iris on a light background).
package com.talvador.usb;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Random;

import javax.imageio.ImageIO;

public class UVCCamera {

	private static final int WIDTH = 640, HEIGHT = 480;

	private IFrameCallback callback;
	private volatile Thread preview;

	public void open(USBMonitor.UsbControlBlock ctrlBlock) {
	}

	/** Every size and mode gives 640x480 frames here. */
	public void setPreviewSize(int width, int height, int mode) {
	}

	/** The format is always RGBX (3) here. */
	public void setFrameCallback(IFrameCallback callback, int pixelFormat) {
		this.callback = callback;
	}

	public void startPreview() {
		final byte[] frame = frame();
		preview = new Thread("iris camera") {
			public void run() {
				while (preview == this) {
					callback.onFrame(ByteBuffer.wrap(frame));
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		preview.setDaemon(true);
		preview.start();
	}

	public void stopPreview() {
		preview = null;
	}

	public void close() {
		stopPreview();
	}

	public void destroy() {
		stopPreview();
	}

	private static byte[] frame() {
		int[] argb = new int[WIDTH * HEIGHT];
		String file = System.getProperty("iris.image");
		if (file != null) {
			try {
				BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
				image.createGraphics().drawImage(ImageIO.read(new File(file)), 0, 0, WIDTH, HEIGHT, null);
				image.getRGB(0, 0, WIDTH, HEIGHT, argb, 0, WIDTH);
			} catch (IOException e) {
				throw new IllegalArgumentException("iris.image: " + file, e);
			}
		} else {
			Random noise = new Random(1);
			for (int y = 0; y < HEIGHT; y++) {
				for (int x = 0; x < WIDTH; x++) {
					double r = Math.hypot(x - 320, y - 240);
					int grey = r < 45 ? 20 : r < 130 ? 95 + (int) (25 * Math.sin(16 * Math.atan2(y - 240, x - 320))) : 215;
					grey += noise.nextInt(17) - 8;
					argb[y * WIDTH + x] = 0xff000000 | grey * 0x010101;
				}
			}
		}
		ByteBuffer rgba = ByteBuffer.allocate(WIDTH * HEIGHT * 4);
		for (int p : argb)
			rgba.putInt(p << 8 | p >>> 24);
		return rgba.array();
	}
}
