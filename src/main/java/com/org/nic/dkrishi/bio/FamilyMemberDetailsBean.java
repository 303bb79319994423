/*
 * Holds one family member's id, name, memberNameT and uid, taken from the constructor and changed
 * only through the setters, plus a selected flag that callers can set and read.
 */
package com.org.nic.dkrishi.bio;

public class FamilyMemberDetailsBean {
	
	private String COL1_memberId;
	private String COL2_memberName;
	private String COL3_memberNameT;
	private String COL4_uid;
	/**
	 * The constructor does not set this, so each new bean starts unselected until
	 * setSelected(true).
	 */
	private boolean selected=false;
	public FamilyMemberDetailsBean(String memberId,String memberName,String memberNameT,String uid)
	{
		COL1_memberId=memberId;
		COL2_memberName=memberName;
		COL3_memberNameT=memberNameT;
		COL4_uid=uid;
	}
	
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String getCOL1_memberId() {
		return COL1_memberId;
	}
	public void setCOL1_memberId(String cOL1_memberId) {
		COL1_memberId = cOL1_memberId;
	}
	public String getCOL2_memberName() {
		return COL2_memberName;
	}
	public void setCOL2_memberName(String cOL2_memberName) {
		COL2_memberName = cOL2_memberName;
	}
	public String getCOL3_memberNameT() {
		return COL3_memberNameT;
	}
	public void setCOL3_memberNameT(String cOL3_memberNameT) {
		COL3_memberNameT = cOL3_memberNameT;
	}
	public String getCOL4_uid() {
		return COL4_uid;
	}
	public void setCOL4_uid(String cOL4_uid) {
		COL4_uid = cOL4_uid;
	}
	
	
	
}
