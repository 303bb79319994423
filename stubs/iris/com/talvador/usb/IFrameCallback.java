// Stands in for the Talvador iris camera's frame callback (com.talvador.usb.IFrameCallback): the
// camera stand-in, UVCCamera, hands it each preview frame.
package com.talvador.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {

	/** One 640x480 frame, 4 bytes a pixel in R, G, B, A order. */
	void onFrame(ByteBuffer frame);
}
