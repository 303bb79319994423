/*
 * Maps the integer status codes declared here to fixed English messages. Failure codes run from -1
 * to -10, two codes are positive, and -999 marks an unknown error; getErrorString is the single
 * lookup over all of them.
 */
package com.talvador.Api;

import android.util.Log;

public class TalvadorUtil {

	

	public static final int unknown = -999;
	/**
	 * Returns an empty string for any code without a case, e.g. 3 or -11, and also when an
	 * exception is caught and logged under the tag Talvador.
	 */
	public static String getErrorString(int errorcode) {
		String errorMessage = "";
		try {
			switch(errorcode) {
				case deviceNotFound:
					errorMessage = "Talvador Device Not Found";
					break;
			
				case IrisNotDetected:
					errorMessage = "Iris Not Detected";
					break;
				
				case initfail:
					errorMessage = "Device Initialize Failed";
					break;
				case finalizefail:
					errorMessage = "Device finalize failed";
					break;
				case spfail:
					errorMessage = "Start Preview failed";
					break;
				case stpfail:
					errorMessage = "Stop Preview Failed";
					break;
				case sacfail:
					errorMessage = "Start Autocapture failed";
					break;
				case stacfail:
					errorMessage = "Stop Autocapture Failed";
					break;
				case Extracfail:
					errorMessage = "Iris Image Extraction Failed";
					break;
				case Isofail:
					errorMessage = "ISO Image Extraction failed";
					break;
				case CaptTimeOut:
					errorMessage = "Capture Timeout";
					break;
				case captureDistance:
					errorMessage = "Capture Distance Error";
					break;
				case unknown:
					errorMessage = "Unknown Error";
					break;
				default:
					break;
			}
		} catch(Exception exp) {
			Log.i("Talvador","getError String "+exp.toString());
		}
		return errorMessage;
	} 
	
	/**
	 * Each code must stay unique and a compile-time constant, since the switch above uses them as
	 * case labels and rejects duplicate values.
	 */
	public static final int deviceNotFound = -1;
	public static final int initfail = -2;
	public static final int spfail = -3;
	public static final int stpfail = -4;
	public static final int sacfail = -5;
	public static final int stacfail = -6;
	public static final int Extracfail = -7;
	public static final int Isofail = -8;
	public static final int finalizefail = -9;
	public static final int CaptTimeOut = -10;
	
	public final static int IrisNotDetected = 1;
	public final static int captureDistance = 2;
}
