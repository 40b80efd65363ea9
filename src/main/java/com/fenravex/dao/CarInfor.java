package com.fenravex.dao;

/**
 * The car at the head of the older violation data (ParseJSON): owner, plate and brand.
 */
public class CarInfor {
	private String Name;
	private String CarNumber;
	private String CarBrand;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getCarNumber() {
		return CarNumber;
	}

	public void setCarNumber(String carNumber) {
		CarNumber = carNumber;
	}

	public String getCarBrand() {
		return CarBrand;
	}

	public void setCarBrand(String carBrand) {
		CarBrand = carBrand;
	}
}
