package com.talvador.Api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.talvador.circledetection.Pupil;
import com.talvador.usb.IFrameCallback;
import com.talvador.usb.IrisCaptureCallback;
import com.talvador.usb.USBMonitor;
import com.talvador.usb.UVCCamera;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.openJpeg.OpenJPEGJavaEncoder;

public class Talvador {

	private static final int CORE_POOL_SIZE = 1;
	private static final int MAX_POOL_SIZE = 4;
	private static final int KEEP_ALIVE_TIME = 10;
	protected static final ThreadPoolExecutor EXECUTER
    = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
        TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	private static IrisCapture cap;
	static boolean ctlcheck;
	
	private boolean initializeControl;
	boolean stPreview;
	private static boolean IsstartAutoCap;
	static int CapKind;
	private static int IrisPosition;
	private static long CapMilliSeconds;
	private static long start,end;
	private static Context ctx;
	private String logtag;
	private static boolean chtimeout;
	static boolean pcontrol;
	private static boolean IsStartPrv;

	public Talvador(Context context) throws TalvadorException
	{

		Pupil.setIrisMinRMaxR(120, 210);
		Pupil.setImageQulity(500, 6000);
		Pupil.setThresold(10);

		System.loadLibrary("BISPLJp2");
		
		initializeControl=false;
		
		stPreview=false;

		logtag="Talvador";

		try
		{

			ctx = context;
			mUSBMonitor = new USBMonitor(context, mOnDeviceConnectListener);
			if (!mUSBMonitor.isRegistered()) {
				mUSBMonitor.register();
			}

			Log.i(logtag,  "Object Created");

		}

		catch (Exception ec)
		{
			 TalvadorException ers=new  TalvadorException();
			 ers.setCode("C100");
			 ers.setReason(ec.toString());
			 ers.setMessage("Talvador Sdk configuration fail.");			
			 throw ers;		
		}

	}

	private final IFrameCallback mIFrameCallback = new IFrameCallback() {
		@Override
		public void onFrame(final ByteBuffer frame) 
		{
			dispframe(frame);

		}
	};

	private void dispframe(ByteBuffer frame) 
	{
		try
		{		

			byte[] arr =new byte [1228800];
			frame.get(arr, 0, 1228800);

			if (chtimeout)
			{
				end = System.currentTimeMillis();

				if ((end - start)> CapMilliSeconds)
				{
					StopAutoCapture();
					stopPreview();
					start=0;
					end=0;
					CapMilliSeconds=0;
					chtimeout=false;

				}
				else 
				{

					if (cap != null && IsStartPrv) 
					{
						cap.OnFrameRecieve(arr, 640, 480);
					}

					if (next && IsstartAutoCap) 
					{
						next=false;
						checkAutoCapture(arr);  
					}

				}
			}
			else 
			{
				if (cap != null && IsStartPrv) 
				{
					cap.OnFrameRecieve(arr, 640, 480);
				}

				if (next && IsstartAutoCap) 
				{
					next=false;
					checkAutoCapture(arr);  
				}
			}


			Runtime.getRuntime().freeMemory(); 

		}
		catch(Exception e)
		{
			Log.i("Error", e.toString());
		}
	}

	private static UVCCamera mUVCCamera;
	private USBMonitor mUSBMonitor;

	public USBMonitor getUSBMonitor() 
	{
		return mUSBMonitor;
	}

	IrisCaptureCallback mcapture=new IrisCaptureCallback() {

		@Override
		public void OnFrameBISL(int width, int height, byte[] arr) 
		{
			try {
				end = System.currentTimeMillis();
				if ((end - start)> CapMilliSeconds)
				{
					StopAutoCapture();
					stopPreview();
					start=0;
					end=0;
					CapMilliSeconds=0;

				}else {
					if (cap != null && IsStartPrv) 
					{
						cap.OnFrameRecieve(arr, width, height);
					}
					if (next && IsstartAutoCap) {
						next=false;
						checkAutoCapture(arr);
					}
				}

				Runtime.getRuntime().freeMemory();


			} 
			catch (Exception e)
			{

				Log.i("OnFrameBISl", e.toString());

			}
		}

		@Override
		public void onFrame(int Width, int Height, byte[] dataframe) {

		}
	}; 

	public boolean IsDeviceConnected() throws TalvadorException 
	{
		try 
		{
			Log.i(logtag,  "Start IsdeviceConnected");
			boolean IsDevice = mUSBMonitor.getDeviceList().size() > 0;
			Log.i(logtag,  "End isDeviceConnected");

			return IsDevice;

		}
		catch (Exception ece)
		{
			Log.i("IsDeviceConnected",ece.toString());

			TalvadorException ex = new TalvadorException();
			ex.setCode("D100");
			ex.setReason(ece.toString());
			ex.setMessage("Talvador Scanner Not Found.");
			throw ex;
		}

	}

	public boolean InitializeDevice() throws TalvadorException 
	{
		try
		{
			Log.i(logtag, "Start Initialize Dvice");


			if (!mUSBMonitor.isRegistered()) 
			{
				mUSBMonitor.register();
			}

			if (!initializeControl) 
			{
				if (!IsDeviceConnected()) 
				{
					TalvadorException ex = new TalvadorException();
					ex.setCode("D100");
					ex.setReason("Device not found");
					ex.setMessage("Talvador Scanner Not Found.");
					throw ex;

				}
				initializeControl = true;
			}

			Log.i(logtag, "End initialize Device");
			return  true;

		}
		catch (Exception es)
		{

			Log.i("InitializeDevice",es.toString());
			TalvadorException ex=new  TalvadorException();
			ex.setCode("IN100");
			ex.setReason(es.toString());
			ex.setMessage("Talvador Scanner Initize fail.");
			throw ex;
		}


	}

	public boolean StartPreview(IrisCapture iris) throws TalvadorException 
	{
		try
		{
			Log.i(logtag, "Start Start Preview");

			if (!initializeControl || IsStartPrv)
				{
				 TalvadorException ex=new  TalvadorException();
				 ex.setCode("IN100");
				 ex.setReason("Device not Initialize");
				 ex.setMessage("Talvador Scanner not Initize.");
				 throw ex;
				}

			mUSBMonitor.requestPermission(mUSBMonitor.getDeviceList().get(0));

			stPreview=true;
			cap = iris;

			Log.i(logtag, "End Start Preview");

			return true;

		}
		catch (Exception e) 
		{
			TalvadorException ex=new  TalvadorException();
			ex.setCode("SP102");
			ex.setReason(e.toString());
			ex.setMessage("Talvador Scanner start preview fail.");
			throw ex;
		}

	}

	private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
		@Override
		public void onAttach(UsbDevice device) {

		}

		@Override
		public void onDettach(UsbDevice device) {

		}

		@Override
		public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {

			if (mUVCCamera != null) 
			{
				mUVCCamera.destroy();
			}

			mUVCCamera = new UVCCamera();
			EXECUTER.execute(new Runnable() 
			{
				@Override
				public void run() 
				{
					mUVCCamera.open(ctrlBlock);
					try {
						mUVCCamera.setPreviewSize(640, 480, 1);

					} catch (final IllegalArgumentException e) {
						try {
							// fall back to the other preview mode
							mUVCCamera.setPreviewSize(640, 480, 0);
						} catch (final IllegalArgumentException e1) {
							mUVCCamera.destroy();
							mUVCCamera = null;
						} 
					}

					if (mUVCCamera != null) 
					{
						IsStartPrv =true;
						mUVCCamera.setFrameCallback(mIFrameCallback, 3);
						mUVCCamera.startPreview();
					}
				}
			});

		}

		@Override
		public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) 
		{
			// on the camera's executor, so that a camera still being configured there is not taken away
			EXECUTER.execute(new Runnable() 
			{
				@Override
				public void run() 
				{
					if (mUVCCamera != null) 
					{
						mUVCCamera.close();
						mUVCCamera = null;
					}
				}
			});
		}

		@Override
		public void onCancel() 
		{

		}
	};

	private void StartPreview() throws TalvadorException 
	{
		try
		{
			mUSBMonitor.requestPermission(mUSBMonitor.getDeviceList().get(0));


		}
		catch (Exception e)
		{
			TalvadorException ex=new  TalvadorException();
			ex.setCode("SP102");
			ex.setReason(e.toString());
			ex.setMessage("Start preview fail.");
			throw ex;
		}


	}

	
	public boolean stopPreview() throws TalvadorException 
	{
		Log.i(logtag, "Start StopPreview");
		boolean st=false;
		if(IsStartPrv)
		{
		try
		{
			if (mUVCCamera != null && IsStartPrv ) 
			{
				IsStartPrv =false;
				st = true;
				mUVCCamera.stopPreview();
			}
		}
		catch (Exception e) 
		{
			TalvadorException ex=new  TalvadorException();
			ex.setCode("SP103");
			ex.setReason(e.toString());
			ex.setMessage("Stop preview fail.");
			throw ex;

		}
		}
		Log.i(logtag, "End StopPreview");
		return st;

	}
	public boolean FinalizeDevice() throws TalvadorException 
	{
		Log.i(logtag, "Start Finalize Device");
		
		try
		{
			if (mUSBMonitor != null) 
			{

				if (mUSBMonitor.isRegistered()) 
				{
					mUSBMonitor.unregister();
				}
			}

			IsStartPrv =false;
			IsstartAutoCap=false;
			initializeControl=false;
			ctlcheck=false;
			next=true;


			if (mUVCCamera != null) 
			{
				mUVCCamera.close();
				mUVCCamera.destroy();
				mUVCCamera = null;
			}
		}
		catch(Exception e)
		{
			TalvadorException ex=new  TalvadorException();
			ex.setCode("FL104");
			ex.setReason(e.toString());
			ex.setMessage("Finalize Device Fail");
			throw ex;		
		}

		Log.i(logtag, "Stop Finalize Device");

		return true;
	}

	static Thread pth;
	static boolean ctlpth=true;

	public void stopP() 
	{
		ctlpth=false;
		pth=null;
		ctlcheck=false;
	}

	static boolean next=true;
	static byte[] parr;
	private static void checkAutoCapture(byte[] arr)
	{


		try
		{

			parr=arr;
			Bitmap bm = Bitmap.createBitmap(640,480, Bitmap.Config.ARGB_8888);

			ByteBuffer buffer = ByteBuffer.wrap(arr);
			bm.copyPixelsFromBuffer(buffer);

			int width = bm.getWidth();
			int height = bm.getHeight();
			double scaleWidth = ((float) 320) / width;
			double scaleHeight = ((float) 240) / height;
			Matrix matrix = new Matrix();
			matrix.postScale((float) scaleWidth , (float) scaleHeight);
			Bitmap bmp2 = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
			int[] colordata2 = new int [76800]; // 320*240
			bmp2.getPixels(colordata2, 0, 320, 0, 0, 320, 240);
			Bitmap bitmap = Bitmap.createBitmap(colordata2, 320, 240, Bitmap.Config.ARGB_8888);
			int[] out = Pupil.Pupildetection(bitmap);
			bitmap.recycle(); 
			bitmap = null;
			bmp2.recycle(); 
			bmp2 = null;

			// detection ran at half resolution, scale the results back to the full frame
			int bcx=(out[0]*2);
			int cx=(out[1]*2);
			int cy=(out[2]*2);
			int radius=(out[3]*2);
			int mx=(out[4]*2);
			int my=(out[5]*2);
			
			int somi=out[6];
			
			int acx=bcx+3;
			
			
			
			if(radius >= 100)
			{
				if (CapKind == 1 | CapKind == 2)
				{
					
					chtimeout=false;
					IsstartAutoCap=false;
					boolean cpt=pcontrol;
					next=true;
					
					out[0]=out[0]*2;
					out[1]=out[1]*2;
					out[2]=out[2]*2;
					out[3]=out[3]*2;
					out[4]=out[4]*2;
					out[5]=out[5]*2;
					out[6]=out[6]*2;
					
					cap.OnCaptureCompletedImage(arr, CapKind, width, height, out);
				
					
					if (cpt)
					{
						try
				 		{
				 			IsStartPrv =false;
				 			if (mUVCCamera != null) 
				 			{
				 				mUVCCamera.stopPreview();
				 			}
				 			
				 		}
				 		catch (Exception e) 
				 		{
				 			TalvadorException ex=new  TalvadorException();
				 			ex.setCode("SP106");
				 			ex.setReason(e.toString());
				 			ex.setMessage("Stop preview fail.");
				 			throw ex;

				 		}
					}
					
					
				}
				else 
				{
					
					int maskextensionx=(int) (radius*0.6);
					int maskextensiony=(int) (radius*0.2);
					 
					
					int outw = (radius+radius+(maskextensionx*2));
					int outh = (radius+radius+(maskextensiony*2));
					
					int x1,y1,x2,y2;
					
					x1=mx-radius-maskextensionx ;
					y1=my-radius-maskextensiony ;
					x2=mx+radius+maskextensionx ;
					y2=my+radius+maskextensiony ;
							
					if (bm!= null && x1 > 0 && y1 > 0 && x2< width && y2 < height)
					{
						if (CapKind == 7 && x1 > 0 && y1 > 0 && x2< width && y2 < height)
						{
                          
							int pixels[]=new int[width*height];
							bm.getPixels(pixels, 0, width, 0, 0, width, height);
							int[] out7 =Pupil.getMaskPixel(pixels,cx,cy,bcx,mx,my,radius,width,height);
							
							
							if (out7 != null)
							{
								
								String path=ctx.getFilesDir().toString();
								
							
			 					String name=path+"/"+String.valueOf(acx)+"-"+String.valueOf(cx)+"-"+String.valueOf(cy)+"-"+String.valueOf(radius)+"-"+String.valueOf(mx)+"-"+String.valueOf(my);
			 					
			 					String bmpPath = name+".bmp";
			 					String jp2Path = name+".jp2";
			 					
			 					OpenJPEGJavaEncoder encoder = new OpenJPEGJavaEncoder();
			 					encoder.setImage24(out7);
			 					encoder.setDepth(24);
			 					
			 					encoder.setWidth(outw);
				 				encoder.setHeight(outh);
				 				
				 				// raise the compression value until the encoded image is small enough
				 				int p=200 ;
				 				byte b[];
				 				while(true)
				 				{
				 					String str = String.valueOf(p);
				 					encoder.encodeImageToJ2K(bmpPath, jp2Path, str);
				 					File file = new File(jp2Path);
				 					FileInputStream fin = new FileInputStream(file);
				 					b = new byte[(int)file.length()];
				 					fin.read(b);
				 					fin.close();
				 					p=p+10;
				 					Log.i("arr Size", String.valueOf(b.length));
				 					if (b.length < 2490)
				 					{
				 						break;
				 					}
				 				}
				 				
				 				encoder.reset();
					
								try
								{
								File file = new File(jp2Path);
							    FileInputStream fin = new FileInputStream(file);
							    byte fileContent[] = new byte[(int)file.length()];
							    fin.read(fileContent);
							    fin.close();
							    
							    byte[] isoRecord=toIIR_2011(fileContent,0,0,0,0,0,0,outw,outh,8,IrisPosition,7);
							    Log.i("SIze", String.valueOf(isoRecord.length));
							   
							    if (isoRecord.length < 2585)
							    {
							    	
							    	Bitmap mbm = Bitmap.createBitmap(out7, outw,outh, Bitmap.Config.ARGB_8888);
							    	
							    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
									 
									mbm.compress(Bitmap.CompressFormat.PNG, 100, stream);
									byte[] png = stream.toByteArray();
									
									
									out[0]=out[0]*2;
									out[1]=out[1]*2;
									out[2]=out[2]*2;
									out[3]=out[3]*2;
									out[4]=out[4]*2;
									out[5]=out[5]*2;
									
									out[1]=out[1]-x1;
									out[4]=out[4]-x1;
									
									out[2]=out[2]-y1;
									out[5]=out[5]-y1;
															
									boolean cpt=pcontrol;
									next=true;
									IsstartAutoCap=false;
									
									
									
									IsStartPrv =false;
									chtimeout=false;
									cap.OnCaptureCompletedImage(png, CapKind,outw, outh,out);
									cap.OnCaptureCompleted(isoRecord);
									
									if (cpt)
									{
										try
								 		{
								 			if (mUVCCamera != null) 
								 			{
								 				mUVCCamera.stopPreview();
								 			}
								 			
								 		}
								 		catch (Exception e) 
								 		{
								 			TalvadorException ex=new  TalvadorException();
								 			ex.setCode("SP106");
								 			ex.setReason(e.toString());
								 			ex.setMessage("Stop preview fail.");
								 			throw ex;

								 		}
									}
									
									
									mbm.recycle();
									mbm=null;
									
							   }
							    
							   file.delete();
				 				}
								catch(Exception ert)
								{
								
									Log.i("Process",ert.toString() );
								}
							}

		 					else 
		 					{
		 						next=true;
							}
						}
						
						else if (CapKind == 3 && x1 > 0 && y1 > 0 && x2< width && y2 < height)
						{
							
							int pixels[]=new int[width*height];
							bm.getPixels(pixels, 0, width, 0, 0, width, height);
							
							int[] out3 =Pupil.getMaskK3Pixel(pixels,cx,cy,bcx,mx,my,radius,width,height);
							if (out3 != null)
							{
								
								Bitmap mbm = Bitmap.createBitmap(out3, outw,outh, Bitmap.Config.ARGB_8888);
					    	
						    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
								 
								mbm.compress(Bitmap.CompressFormat.PNG, 100, stream);
								byte[] png = stream.toByteArray();
								
								
								out[0]=out[0]*2;
								out[1]=out[1]*2;
								out[2]=out[2]*2;
								out[3]=out[3]*2;
								out[4]=out[4]*2;
								out[5]=out[5]*2;
								
								out[1]=out[1]-x1;
								out[4]=out[4]-x1;
								
								out[2]=out[2]-y1;
								out[5]=out[5]-y1;
								
								
								IsstartAutoCap=false;
								chtimeout=false;
								
								OpenJPEGJavaEncoder encoder = new OpenJPEGJavaEncoder();
			 					encoder.setImage24(out3);
			 					encoder.setDepth(24);
			 					
			 					encoder.setWidth(outw);
				 				encoder.setHeight(outh);
				 				
				 				String path=ctx.getFilesDir().toString();
				 				
			 					String name=path+"/"+String.valueOf(acx)+"-"+String.valueOf(cx)+"-"+String.valueOf(cy)+"-"+String.valueOf(radius)+"-"+String.valueOf(mx)+"-"+String.valueOf(my);
			 					
			 					String bmpPath = name+".bmp";
			 					String jp2Path = name+".jp2";
			 					
			 					// raise the compression value until the encoded size falls inside the wanted range
			 					int p=10;
			 					byte b[] = null;
			 					while(true)
			 					{
			 						String str = String.valueOf(p);
			 						encoder.encodeImageToJ2K(bmpPath, jp2Path, str);
			 						File file = new File(jp2Path);
			 						FileInputStream fin = new FileInputStream(file);
			 						b = new byte[(int)file.length()];
			 						fin.read(b);
			 						fin.close();
			 						p=p+5;
			 						Log.i("arr Size", String.valueOf(b.length));
			 						
			 						if (b.length > 8185 && b.length < 24570)
			 						{
			 							break;
			 						}
			 					}
			 					
			 					encoder.reset();
			 					
			 					
			 					byte[] isoRecord = null;
			 					try
			 					{
			 						File file = new File(jp2Path);
			 						FileInputStream fin = new FileInputStream(file);
			 						byte fileContent[] = new byte[(int)file.length()];
			 						fin.read(fileContent);
			 						fin.close();
			 						
			 						isoRecord =toIIR_2011(fileContent,0,0,0,0,0,0,outw,outh,8,IrisPosition,3);
			 					}
			 					catch(Exception tre)
			 					{
			 						next=true;
			 						// no record: capture goes on with the next frame, as for kind 7
			 						Log.i("Process",tre.toString() );
			 						IsstartAutoCap=true;
									}
								
			 					
								boolean cpt=pcontrol && isoRecord != null;
			 					next=true;
								if (isoRecord != null)
								{
								cap.OnCaptureCompletedImage(png, CapKind,outw, outh,out);
								cap.OnCaptureCompleted(isoRecord);
								}
								
								if (cpt)
								{
									try
							 		{
										 if (mUVCCamera != null) 
							 			 {
									        IsStartPrv =false;
							 				mUVCCamera.stopPreview();
							 			 }
							 			 
							 		}
							 		catch (Exception e) 
							 		{
							 			TalvadorException ex=new  TalvadorException();
							 			ex.setCode("SP106");
							 			ex.setReason(e.toString());
							 			ex.setMessage("Stop preview fail.");
							 			throw ex;

							 		}
								}
								
								
								
							}
						}
						else 
						{
							next=true;
						}
					}
					else 
					{   
						next=true;
					}
				}
			}
			else 
			{
				next=true;
			}

			bm.recycle();
			bm = null;
			next=true;
		}
		catch(Exception e)
		{
			next=true;
			Log.i("Process 0",e.toString() );
		}
		
		try
		{
			next=true;

		}
		catch(Exception e)
		{
			try
			{
				next=true;

			}
			catch(Exception ee)
			{
				next=true;
				Log.i("Process 1",e.toString() );
			}

		}
		
		try
		{
			next=true;

		}
		catch(Exception e)
		{
			next=true;
			Log.i("Process 2",e.toString() );
		}

	}
	
	

	public boolean StartAutoCapture(int capkind,int irisPosition,boolean pcntrl,long IntervalMilliSeconds) throws TalvadorException 
	{
		try
		{
			Log.i(logtag, "Start AutoCapture");
			boolean st=false;
			if (  irisPosition == 1 || irisPosition == 2 || irisPosition == 0 ) 
			{
				if (capkind == 1 || capkind == 2 || capkind == 7 || capkind == 3)
				{
					IrisPosition=irisPosition;
					IsstartAutoCap=true;
					CapKind=capkind;
					pcontrol=pcntrl;
					CapMilliSeconds=IntervalMilliSeconds;
					chtimeout=true;
					start = System.currentTimeMillis();
					st=true;
				}
				
				else 
				{
					st=false;
				}
			}
			else 
			{
				
				st=false;
			}
			
			Log.i(logtag, "End Autocapture");
			return st;

		}
		catch(Exception e)
		{
			TalvadorException ex=new  TalvadorException();
			ex.setCode("SAC100");
			ex.setReason(e.toString());
			ex.setMessage("Start auto capture Fail");
			throw ex;
		}

	}

	public boolean StartAutoCapture(int capkind,int irisPosition,boolean pcntrl) throws TalvadorException 
	{
		try
		{
			Log.i(logtag, "Start AutoCapture");

			boolean st=false;

			if (! (irisPosition == 1 || irisPosition == 2 || irisPosition == 0 )) 
			{
				st=false;
			}
			
			else 
			if (! (capkind == 1 || capkind == 2 || capkind == 7 || capkind == 3))
			{
				st=false;
			}
			
			else 
			{
				
				IrisPosition=irisPosition;
				IsstartAutoCap=true;
				CapKind=capkind;
				pcontrol=pcntrl;
				start = System.currentTimeMillis();
				chtimeout=false;
				st= true;

			}
			
			Log.i(logtag, "End Autocapture");
			return st;

		}
		catch(Exception e)
		{
			TalvadorException ex=new  TalvadorException();
			ex.setCode("SAC100");
			ex.setReason(e.toString());
			ex.setMessage("Start auto capture Fail");
			throw ex;
		}

	}

	public boolean StopAutoCapture() throws TalvadorException
	{
		
		try
		{
			Log.i(logtag, "StopAutocapture");
			IsstartAutoCap=false;
			chtimeout=false;
		}
		catch(Exception e)
		{
			TalvadorException ex=new  TalvadorException();
			ex.setCode("SAC101");
			ex.setReason(e.toString());
			ex.setMessage("Stop auto capture Fail");
			throw ex;		}
			
			Log.i(logtag, "End StopAutocapture");

		
		return true;
	}

	private static byte[] toIIR_2011(byte[] iris, int en, int il, int el,int ml, int eml, int mml,int width, int height,int bits, int vertoff, int rotang)
	{
		Date date = new Date();
		SimpleDateFormat sdfyr = new SimpleDateFormat("yyyy");
		SimpleDateFormat sdfmn = new SimpleDateFormat("MM");
		SimpleDateFormat sdfdt = new SimpleDateFormat("dd");
		SimpleDateFormat sdfhr = new SimpleDateFormat("HH");
		SimpleDateFormat sdfmin = new SimpleDateFormat("mm");
		SimpleDateFormat sdfsec = new SimpleDateFormat("ss");

		int Myyear = Integer.parseInt(sdfyr.format(date));
		int Mymonth = Integer.parseInt(sdfmn.format(date));
		int Myday = Integer.parseInt(sdfdt.format(date));
		int Myhour = Integer.parseInt(sdfhr.format(date));
		int Mymin = Integer.parseInt(sdfmin.format(date));
		int Mysec = Integer.parseInt(sdfsec.format(date));

		long StartTime = System.currentTimeMillis();
		String sti=String.valueOf(StartTime).substring(0,5);
		StartTime=Integer.parseInt(sti);
		String hx=Integer.toHexString(Integer.parseInt(sti));

		String sYear = Integer.toHexString(Myyear);
		String sMonth = Integer.toHexString(Mymonth);
		String sDayOfMonth = Integer.toHexString(Myday);
		String shr = Integer.toHexString(Myhour);
		String smin  = Integer.toHexString(Mymin);
		String ssec = Integer.toHexString(Mysec);

		sMonth="0"+sMonth;
		sYear ="0"+sYear;

		if (shr.length() == 1){ shr ="0" + shr; }
		if (sDayOfMonth.length() == 1){ sDayOfMonth = "0" + sDayOfMonth; }
		if (smin.length() == 1){ smin= "0" + smin; }
		if (ssec.length() == 1){ ssec = "0" + ssec; }

		
		String dateTimeHex=sYear+sMonth+sDayOfMonth+shr+smin+ssec+"ffff";
		byte[] captureDateTime =hexStringToByteArray(dateTimeHex);

		String csnum="2863";
		byte[] csn =hexStringToByteArray(csnum);
		ByteArrayOutputStream arrayoutputstram = new ByteArrayOutputStream();

		DataOutputStream ds = new DataOutputStream(arrayoutputstram);

		int irislen = iris.length;
		int RotationData = 1;
		int NumberOfImges = 1;
		int apvinf = 0;

		int HeadersLength = 16;
		int x = 68, FileLength = (x + irislen);

		try
		{
			ds.writeBytes("IIR\u0000");
			ds.writeBytes("020\u0000");
			ds.writeInt(FileLength);
			ds.writeShort(NumberOfImges);
			ds.writeByte(apvinf);
			ds.writeByte(RotationData);
			ds.writeInt(FileLength-HeadersLength);
			ds.write(captureDateTime);
			ds.write(NumberOfImges);
			ds.write(csn);
			ds.writeShort(0);
			ds.writeShort(0);
			ds.write(NumberOfImges);
			ds.write(vertoff);
			ds.write(rotang);
			ds.write(10);
			ds.writeByte(0);
			ds.writeShort(height);
			ds.writeShort(width); 
			ds.write(8);
			ds.writeShort(205);
			ds.writeShort(-1);
			ds.writeShort(-1);
			ds.writeShort(ml);
			ds.writeShort(en);
			ds.writeShort(eml);
			ds.writeShort(il);
			ds.writeShort(mml);
			ds.writeShort(el);
			ds.writeInt(irislen);
			ds.write(iris);
			
			ds.flush();
			ds.close();
		}
		catch (IOException exc)
		{
			exc.printStackTrace();
		}
		return arrayoutputstram.toByteArray();

	}

	static private  byte[] hexStringToByteArray(String s)
	{
		int ln = s.length();
		byte[] data = new byte[ln / 2];
		for (int i = 0; i < ln; i += 2) 
		{
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
					+ (Character.digit(s.charAt(i+1), 16)));
		}
		return data;
	}

	public String getSDKVersion() 
	{
		return  "2.1";
		
	}

}
