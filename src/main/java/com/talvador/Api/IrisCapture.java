package com.talvador.Api;

/**
 * Frame and image callbacks pass width before height.
 */
public interface IrisCapture {
	
	void OnCaptureCompleted(byte[] isoRecord);
	

	void OnCaptureCompletedImage(byte[] image, int kind,
			int width, int height, int[] circles);
	
	void OnFrameRecieve(byte[] frame, final int width,
			final int height);
}
