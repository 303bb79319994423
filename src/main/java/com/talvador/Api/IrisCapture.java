package com.talvador.Api;

/**
 * Frame and image callbacks pass height before width.
 */
public interface IrisCapture {
	
	void OnCaptureCompleted(byte[] mIRIS1Bytes);
	

	void OnCaptureCompletedImage(byte[] mIRISBytes, int mIRISImageHeight,
			int mIRISImageWidth, int format, int[] mIRRawData);
	
	void OnFrameRecieve(byte[] mIRISBytes, final int mIRISImageHeight,
			final int mIRISImageWidth);
}
