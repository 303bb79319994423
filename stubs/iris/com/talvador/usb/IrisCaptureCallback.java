// Stands in for the Talvador iris camera's capture callback (com.talvador.usb.IrisCaptureCallback),
// which Talvador implements but hands to no one.
package com.talvador.usb;

public interface IrisCaptureCallback {

	void OnFrameBISL(int width, int height, byte[] arr);

	void onFrame(int Width, int Height, byte[] dataframe);
}
