// Stands in for the Talvador iris camera's USB monitor (com.talvador.usb.USBMonitor): it reports one
// camera (none when the system property iris.nocamera is true), and a permission request connects it
// at once, as when the user has already allowed the camera.
package com.talvador.usb;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;

import java.util.ArrayList;
import java.util.List;

public class USBMonitor {

	public interface OnDeviceConnectListener {
		void onAttach(UsbDevice device);

		void onDettach(UsbDevice device);

		void onConnect(UsbDevice device, UsbControlBlock ctrlBlock, boolean createNew);

		void onDisconnect(UsbDevice device, UsbControlBlock ctrlBlock);

		void onCancel();
	}

	/** The open connection to the camera that UVCCamera.open takes. */
	public static class UsbControlBlock {
	}

	private final OnDeviceConnectListener listener;
	private boolean registered;

	public USBMonitor(Context context, OnDeviceConnectListener listener) {
		this.listener = listener;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void register() {
		registered = true;
	}

	public void unregister() {
		registered = false;
	}

	public List<UsbDevice> getDeviceList() {
		List<UsbDevice> devices = new ArrayList<UsbDevice>();
		if (!Boolean.getBoolean("iris.nocamera"))
			devices.add(new UsbDevice.Builder("/dev/bus/usb/001/002", 0, 0, 14, 0, 0, "Talvador",
					"Iris camera", "1.0", new UsbConfiguration[0], "0", false, false, false, false, true)
					.build(new IUsbSerialReader.Stub() {
						public String getSerial(String packageName) {
							return "0";
						}
					}));
		return devices;
	}

	public void requestPermission(UsbDevice device) {
		listener.onConnect(device, new UsbControlBlock(), true);
	}
}
