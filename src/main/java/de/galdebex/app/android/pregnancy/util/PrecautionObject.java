/*
 * Bundles three image ids and three text ids as int fields, all set together by the constructor
 * and each readable and replaceable on its own through a getter and setter; nothing in the class
 * ties an image to a text beyond their matching numbers.
 */
package de.galdebex.app.android.pregnancy.util;

public class PrecautionObject {
	
	/**
	 * These fields are package-private, so other classes in this package can read and write them
	 * without the accessors.
	 */
	int idImage1;
	int idImage2;
	int idImage3;
	
	int idText1;
	int idText2;
	int idText3;
	
	public PrecautionObject(int idImage1, int idImage2, int idImage3, int idText1, int idText2, int idText3) {
		super();
		this.idImage1 = idImage1;
		this.idImage2 = idImage2;
		this.idImage3 = idImage3;
		this.idText1 = idText1;
		this.idText2 = idText2;
		this.idText3 = idText3;
	}

	public int getIdImage1() {
		return idImage1;
	}

	public void setIdImage1(int idImage1) {
		this.idImage1 = idImage1;
	}

	public int getIdImage2() {
		return idImage2;
	}

	public void setIdImage2(int idImage2) {
		this.idImage2 = idImage2;
	}

	public int getIdImage3() {
		return idImage3;
	}

	public void setIdImage3(int idImage3) {
		this.idImage3 = idImage3;
	}

	public int getIdText1() {
		return idText1;
	}

	public void setIdText1(int idText1) {
		this.idText1 = idText1;
	}

	public int getIdText2() {
		return idText2;
	}

	public void setIdText2(int idText2) {
		this.idText2 = idText2;
	}

	public int getIdText3() {
		return idText3;
	}

	public void setIdText3(int idText3) {
		this.idText3 = idText3;
	}

}
