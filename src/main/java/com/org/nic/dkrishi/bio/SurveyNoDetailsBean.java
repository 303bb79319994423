/*
 * Holds one survey-number entry for a farmer as six strings: farmer uid, survey number, khata
 * number, extent, village code and pattadar name. The single constructor sets all six, and each
 * can be replaced through its setter.
 */
package com.org.nic.dkrishi.bio;

public class SurveyNoDetailsBean {

	
	private String _SurveyNo,_Pattadar_Name,_KhataNo,_Extent,_pVillage_Code,_FarmerUid;


	
	/**
	 * The parameter order is farmer uid, survey number, khata number, extent, village code, then
	 * pattadar name. All parameters are strings, so a misordered call compiles and stores values
	 * in the wrong fields.
	 */
	public SurveyNoDetailsBean( String _FarmerUid,String _SurveyNo, String _KhataNo, String _Extent,String _pVillage_Code,String _Pattadar_Name) {
		this._FarmerUid = _FarmerUid;
		this._SurveyNo = _SurveyNo;
		this._KhataNo = _KhataNo;
		this._Extent = _Extent;
		this._pVillage_Code= _pVillage_Code;
		this._Pattadar_Name= _Pattadar_Name;

	}
	
	
	
	public String get_Pattadar_Name() {
		return _Pattadar_Name;
	}



	public void set_Pattadar_Name(String _Pattadar_Name) {
		this._Pattadar_Name = _Pattadar_Name;
	}

	public String get_pVillage_Code() {
		return _pVillage_Code;
	}


	public void set_pVillage_Code(String _pVillage_Code) {
		this._pVillage_Code = _pVillage_Code;
	}
	public String get_FarmerUid() {
		return _FarmerUid;
	}



	public void set_FarmerUid(String _FarmerUid) {
		this._FarmerUid = _FarmerUid;
	}



	public String get_SurveyNo() {
		return _SurveyNo;
	}

	public void set_SurveyNo(String _SurveyNo) {
		this._SurveyNo = _SurveyNo;
	}

	public String get_KhataNo() {
		return _KhataNo;
	}

	public void set_KhataNo(String _KhataNo) {
		this._KhataNo = _KhataNo;
	}

	public String get_Extent() {
		return _Extent;
	}

	public void set_Extent(String _Extent) {
		this._Extent = _Extent;
	}


}
