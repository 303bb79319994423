/*
 * Runs one Talvador iris capture from onCreate to a result. If the device is connected, onCreate
 * initialises it and starts the preview with this activity as the IrisCapture callback. It then
 * starts auto-capture and arms a timer with the same 20000 ms. Preview frames and the final PNG
 * are drawn on the UI thread. OnCaptureCompleted cancels the timer and finishes with RESULT_OK,
 * while the timer itself only changes the status text and leaves the screen open.
 */
package com.org.nic.dkrishi.bio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvador.Api.IrisCapture;
import com.talvador.Api.Talvador;
import com.talvador.Api.TalvadorException;
import com.talvador.Api.TalvadorUtil;

import java.nio.ByteBuffer;

/**
 * Iris capture on the Talvador camera: shows the preview and auto-captures the cropped and masked
 * iris (kind 7, an ISO iris record); on completion shows the image and finishes with RESULT_OK and
 * result "iris_success". Errors, a missing camera and a timeout are shown on the screen. The device
 * is finalised on leaving.
 */
public class IrisLiveActivityLogin extends Activity implements IrisCapture {
	static final long CAPTURE_TIMEOUT = 20000;
	Talvador talvador;
	TextView txtStatus;
	ImageView imgIris;
	private final Handler handler = new Handler();
	private final Runnable timeout = new Runnable() {
		public void run() {
			txtStatus.setText(TalvadorUtil.getErrorString(TalvadorUtil.CaptTimeOut));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iris_live);
		txtStatus = (TextView) findViewById(R.id.txt_iris_status);
		imgIris = (ImageView) findViewById(R.id.img_iris);
		try {
			talvador = new Talvador(this);
			if (!talvador.IsDeviceConnected()) {
				// noCamera is the hook a subclass replaces; here it only sets the status text and
				// the screen stays open.
				noCamera();
				return;
			}
			talvador.InitializeDevice();
			talvador.StartPreview(this);
			talvador.StartAutoCapture(7, 0, true, CAPTURE_TIMEOUT);
			handler.postDelayed(timeout, CAPTURE_TIMEOUT);
		} catch (TalvadorException e) {
			txtStatus.setText(e.getMessage());
		}
	}

	void noCamera() {
		txtStatus.setText(TalvadorUtil.getErrorString(TalvadorUtil.deviceNotFound));
	}

	private void show(final Bitmap bitmap) {
		// Views may only be touched on the UI thread, so the bitmap is handed over there rather
		// than set on the callback's thread.
		runOnUiThread(new Runnable() {
			public void run() {
				imgIris.setImageBitmap(bitmap);
			}
		});
	}

	@Override
	public void OnFrameRecieve(byte[] frame, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// ARGB_8888 takes four bytes per pixel, so the frame must hold at least width*height*4
		// bytes; a 640x480 frame needs 1,228,800.
		bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frame));
		show(bitmap);
	}

	@Override
	public void OnCaptureCompletedImage(byte[] png, int kind, int width, int height, int[] circles) {
		show(BitmapFactory.decodeByteArray(png, 0, png.length));
	}

	@Override
	public void OnCaptureCompleted(byte[] isoRecord) {
		runOnUiThread(new Runnable() {
			public void run() {
				handler.removeCallbacks(timeout);
				setResult(RESULT_OK, new Intent().putExtra("result", "iris_success"));
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Removing the timer keeps it from writing to the status view after the activity is gone;
		// a FinalizeDevice failure is only logged.
		handler.removeCallbacks(timeout);
		if (talvador != null) {
			try {
				talvador.FinalizeDevice();
			} catch (TalvadorException e) {
				Log.i("IrisLive", e.toString());
			}
		}
		super.onDestroy();
	}
}
