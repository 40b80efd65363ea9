package com.fenravex.pojo;

/**
 * A driver whose violations are looked up (QueryViolationInfoByDsr): ID type, ID number,
 * licence file number and name. It is also the Gson form of the saved drivers
 * ("my_jsz_<id>") and of the "data" extra the result screens read.
 */
public class JszIllegalSearchInfo {
	private String Sfzmmc;// 身份证明名称
	private String Sfzmhm;// 身份证明号码
	private String Dabh;// 档案编号
	private String Dsr;// 当事人

	public String getSfzmmc() {
		return Sfzmmc;
	}

	public void setSfzmmc(String sfzmmc) {
		Sfzmmc = sfzmmc;
	}

	public String getSfzmhm() {
		return Sfzmhm;
	}

	public void setSfzmhm(String sfzmhm) {
		Sfzmhm = sfzmhm;
	}

	public String getDabh() {
		return Dabh;
	}

	public void setDabh(String dabh) {
		Dabh = dabh;
	}

	public void setDsr(String dsr) {
		Dsr = dsr;
	}
}
