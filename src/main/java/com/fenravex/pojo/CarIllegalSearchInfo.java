package com.fenravex.pojo;

/**
 * A car whose violations are looked up (QueryViolationInfoByCar): plate type, plate
 * number and the last six characters of the VIN. It is also the Gson form of the saved
 * cars ("my_cars_<id>") and of the "data" extra the result screens read.
 */
public class CarIllegalSearchInfo {
	private String Hpzl;// 号牌种类
	private String Hphm;// 号牌号码
	private String Clsbdh;// 车辆识别代号(后六位)

	public String getHpzl() {
		return Hpzl;
	}

	public void setHpzl(String hpzl) {
		Hpzl = hpzl;
	}

	public String getHphm() {
		return Hphm;
	}

	public void setHphm(String hphm) {
		Hphm = hphm;
	}

	public String getClsbdh() {
		return Clsbdh;
	}

	public void setClsbdh(String clsbdh) {
		Clsbdh = clsbdh;
	}
}
