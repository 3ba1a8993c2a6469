/*
 * Maps numeric import status codes to a display name, a hex colour and two action labels, with
 * lookups that scan all constants.
 */
package com.altania.wapp.ui.operate.jingyuntonggroup.homepage.spareParts.spareImport;

public enum SpareImportStatus {
	/**
	 * none is the fallback for unknown codes, and no constant uses code 3.
	 */
	none(-1, "", "#000000", "", ""),

	finish( 2, "已验收", "#44daaa", "", ""),
	waiting(1, "待验收", "#2ba8e9", "验收", "去验收"),
	unpass(4, "驳回", "#f5212d", "修改", "去修改"),
	abandon(5, "已放弃", "#fba134", "", "");

	private int id;
	private String name;
	private String colorString;
	private String operate;
	private String operateTwo;

	SpareImportStatus(int id, String name, String colorString, String operate, String operateTwo) {
		this.id = id;
		this.name = name;
		this.colorString = colorString;
		this.operate = operate;
		this.operateTwo = operateTwo;
	}

	/**
	 * Linear scan over values(); an unknown code yields an empty string.
	 */
	public static String getNameById(int id) {
		for (SpareImportStatus os : SpareImportStatus.values()) {
			if (id == os.id)
				return os.name;
		}
		return "";
	}

	public static SpareImportStatus getById(int id) {
		for (SpareImportStatus os : SpareImportStatus.values()) {
			if (id == os.id)
				return os;
		}
		// Callers must handle null for codes not listed here, such as 3.
		return null;
	}

	public static String getColorStringById(int id) {
		for (SpareImportStatus os : SpareImportStatus.values()) {
			if (id == os.id)
				return os.colorString;
		}
		// Unknown codes fall back to none's colour, so getColorStringById(3) returns the same
		// value as getColorStringById(-1).
		return none.colorString;
	}

	public static String getOperateById(int id) {
		for (SpareImportStatus os : SpareImportStatus.values()) {
			if (id == os.id)
				return os.operate;
		}
		return none.operate;
	}

	public static String getOperateTwoById(int id) {
		for (SpareImportStatus os : SpareImportStatus.values()) {
			if (id == os.id)
				return os.operateTwo;
		}
		return none.operateTwo;
	}

	public int getId() {
		return id;
	}

	/**
	 * The setters change the shared enum constant itself, so every later lookup anywhere in the
	 * app sees the new value.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getOperateTwo() {
		return operateTwo;
	}

	public void setOperateTwo(String operateTwo) {
		this.operateTwo = operateTwo;
	}

	public String getColorString() {
		return colorString;
	}

	public void setColorString(String colorString) {
		this.colorString = colorString;
	}


}
