/*
 * Carries one land record as strings: survey and khata numbers, pattadar and occupant names,
 * extent, and district, mand and village names and codes. It also has a selected flag that starts
 * false. Both constructors fill the same thirteen fields, and the second also sets owenrtype.
 * Every other field, such as passbook number, tax, land classification and ayakat_extent, stays
 * null until its setter is called. PattadarNameComparator orders records by pattadar name.
 */
package com.org.nic.dkrishi.bio;

import java.util.Comparator;

public class StateWiseSearchOnUidBean {
	
	/**
	 * Every value is kept exactly as the text given. Numeric-looking values such as extents and
	 * tax are not parsed, so callers must convert them before doing arithmetic or numeric ordering
	 * on them.
	 */
	private String _Passbook_Number,_Survey_No,_Total_Extent,
	_Enjoyment_Nature,	_Cultivatable_land,_Uncultivated_Land,_land_nature,_Tax,	
	_land_classification,_water_source,_Khata_No,_Pattadar_Name,_Base_Survey_No,
	_Pattadar_Father_Name,_Occupant_Name,_Occupant_Father_Name,_Occupant_Extent,_Village_Name,
	_Village_Code,_mand_name,_mand_code,_dist_name,_dist_code,_Serial_No,
	_Land_Extent_Units,
	ayakat_extent;

	/**
	 * Starts false in every new instance and changes only through setSelected.
	 */
	private boolean selected = false;

	/**
	 * The parameter order differs from the field declaration order: survey, khata, pattadar and
	 * occupant details, extent, then district, mand and village. All parameters are strings, so a
	 * call with the arguments in another order still compiles and stores values in the wrong
	 * fields.
	 */
	public StateWiseSearchOnUidBean(String Survey_No, String Khata_No,
			String Pattadar_Name, String Pattadar_Father_Name,
			String Occupant_Name, String Occupant_Father_Name,
			String Occupant_Extent, String dist_code, String dist_name,
			String mand_code, String mand_name, String Village_Name,
			String Village_Code) {

		super();
		this._Survey_No = Survey_No;
		this._Khata_No = Khata_No;
		this._Pattadar_Name = Pattadar_Name;
		this._Pattadar_Father_Name = Pattadar_Father_Name;
		this._Occupant_Name = Occupant_Name;
		this._Occupant_Father_Name = Occupant_Father_Name;
		this._Occupant_Extent = Occupant_Extent;
		this._dist_code = dist_code;
		this._dist_name = dist_name;
		this._mand_code = mand_code;
		this._mand_name = mand_name;
		this._Village_Name = Village_Name;
		this._Village_Code = Village_Code;
	}
	/**
	 * Only the second constructor and setOwenrtype assign this field, so records built with the
	 * first constructor return null from getOwenrtype.
	 */
	private String owenrtype;
	
	public StateWiseSearchOnUidBean(String Survey_No,
			String Khata_No, String Pattadar_Name,
			String Pattadar_Father_Name, String Occupant_Name,
			String Occupant_Father_Name, String Occupant_Extent,
			String dist_code, String dist_name, String mand_code,
			String mand_name, String Village_Name, String Village_Code,
			String owenrtype) {
		super();
		
		this._Survey_No = Survey_No;
		this._Khata_No = Khata_No;
		this._Pattadar_Name = Pattadar_Name;
		this._Pattadar_Father_Name = Pattadar_Father_Name;
		this._Occupant_Name = Occupant_Name;
		this._Occupant_Father_Name = Occupant_Father_Name;
		this._Occupant_Extent = Occupant_Extent;
		this._dist_code = dist_code;
		this._dist_name = dist_name;
		this._mand_code = mand_code;
		this._mand_name = mand_name;
		this._Village_Name = Village_Name;
		this._Village_Code = Village_Code;
		this.owenrtype = owenrtype;
		
	}
	/**
	 * Uses String.compareTo, which is case-sensitive and orders by UTF-16 code unit. For example,
	 * "Ravi" sorts before "anil" because uppercase letters come first. A null pattadar name in
	 * either record makes compare throw NullPointerException.
	 */
	public static Comparator<StateWiseSearchOnUidBean> PattadarNameComparator = new Comparator<StateWiseSearchOnUidBean>() {

		public int compare(StateWiseSearchOnUidBean s1, StateWiseSearchOnUidBean s2) {
			String name1 = s1.get_Pattadar_Name();
			String name2 = s2.get_Pattadar_Name();

			return name1.compareTo(name2);
		}
	};


	/**
	 * Neither constructor sets the serial number, so this returns null until set_Serial_No is
	 * called.
	 */
	public String get_Serial_No() {
		return _Serial_No;
	}

	public void set_Serial_No(String _Serial_No) {
		this._Serial_No = _Serial_No;
	}

	public String get_Survey_No() {
		return _Survey_No;
	}

	public void set_Survey_No(String _Survey_No) {
		this._Survey_No = _Survey_No;
	}

	public String get_Total_Extent() {
		return _Total_Extent;
	}

	public void set_Total_Extent(String _Total_Extent) {
		this._Total_Extent = _Total_Extent;
	}

	public String get_Uncultivated_Land() {
		return _Uncultivated_Land;
	}

	public void set_Uncultivated_Land(String _Uncultivated_Land) {
		this._Uncultivated_Land = _Uncultivated_Land;
	}


	public String get_Cultivatable_land() {
		return _Cultivatable_land;
	}

	public void set_Cultivatable_land(String _Cultivatable_land) {
		this._Cultivatable_land = _Cultivatable_land;
	}

	public String get_land_nature() {
		return _land_nature;
	}

	public void set_land_nature(String _land_nature) {
		this._land_nature = _land_nature;
	}

	public String get_Tax() {
		return _Tax;
	}

	public void set_Tax(String _Tax) {
		this._Tax = _Tax;
	}

	public String get_land_classification() {
		return _land_classification;
	}

	public void set_land_classification(String _land_classification) {
		this._land_classification = _land_classification;
	}

	public String get_water_source() {
		return _water_source;
	}

	public void set_water_source(String _water_source) {
		this._water_source = _water_source;
	}

	/**
	 * This field has no leading underscore, unlike the others, which is why its accessors are
	 * named getAyakat_extent and setAyakat_extent.
	 */
	public String getAyakat_extent() {
		return ayakat_extent;
	}

	public void setAyakat_extent(String ayakat_extent) {
		this.ayakat_extent = ayakat_extent;
	}

	public String get_Khata_No() {
		return _Khata_No;
	}

	public void set_Khata_No(String _Khata_No) {
		this._Khata_No = _Khata_No;
	}

	public String get_Pattadar_Name() {
		return _Pattadar_Name;
	}

	public void set_Pattadar_Name(String _Pattadar_Name) {
		this._Pattadar_Name = _Pattadar_Name;
	}

	public String get_Pattadar_Father_Name() {
		return _Pattadar_Father_Name;
	}

	public void set_Pattadar_Father_Name(String _Pattadar_Father_Name) {
		this._Pattadar_Father_Name = _Pattadar_Father_Name;
	}


	public String get_Base_Survey_No() {
		return _Base_Survey_No;
	}

	public void set_Base_Survey_No(String _Base_Survey_No) {
		this._Base_Survey_No = _Base_Survey_No;
	}

	public String get_Occupant_Name() {
		return _Occupant_Name;
	}

	public void set_Occupant_Name(String _Occupant_Name) {
		this._Occupant_Name = _Occupant_Name;
	}

	public String get_Occupant_Father_Name() {
		return _Occupant_Father_Name;
	}

	public void set_Occupant_Father_Name(String _Occupant_Father_Name) {
		this._Occupant_Father_Name = _Occupant_Father_Name;
	}

	public String get_Occupant_Extent() {
		return _Occupant_Extent;
	}

	public void set_Occupant_Extent(String _Occupant_Extent) {
		this._Occupant_Extent = _Occupant_Extent;
	}

	public String get_Enjoyment_Nature() {
		return _Enjoyment_Nature;
	}

	public void set_Enjoyment_Nature(String _Enjoyment_Nature) {
		this._Enjoyment_Nature = _Enjoyment_Nature;
	}

	public String get_Land_Extent_Units() {
		return _Land_Extent_Units;
	}

	public void set_Land_Extent_Units(String _Land_Extent_Units) {
		this._Land_Extent_Units = _Land_Extent_Units;
	}



	/**
	 * The passbook number is also never set by a constructor and needs set_Passbook_Number.
	 */
	public String get_Passbook_Number() {
		return _Passbook_Number;
	}

	public void set_Passbook_Number(String _Passbook_Number) {
		this._Passbook_Number = _Passbook_Number;
	}

	public String get_dist_code() {
		return _dist_code;
	}

	public void set_dist_code(String _dist_code) {
		this._dist_code = _dist_code;
	}

	public String get_dist_name() {
		return _dist_name;
	}

	public void set_dist_name(String _dist_name) {
		this._dist_name = _dist_name;
	}

	public String get_mand_code() {
		return _mand_code;
	}

	public void set_mand_code(String _mand_code) {
		this._mand_code = _mand_code;
	}

	public String get_mand_name() {
		return _mand_name;
	}

	public void set_mand_name(String _mand_name) {
		this._mand_name = _mand_name;
	}

	public String get_Village_Name() {
		return _Village_Name;
	}

	public void set_Village_Name(String _Village_Name) {
		this._Village_Name = _Village_Name;
	}

	public String get_Village_Code() {
		return _Village_Code;
	}

	public void set_Village_Code(String _Village_Code) {
		this._Village_Code = _Village_Code;
	}
	
	/**
	 * Returns null for records built with the thirteen-argument constructor unless setOwenrtype
	 * was called.
	 */
	public String getOwenrtype() {
		return owenrtype;
	}

	public void setOwenrtype(String owenrtype) {
		this.owenrtype = owenrtype;
	}

	/**
	 * Reads the flag set through setSelected; it has no link to any other field.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}




}
