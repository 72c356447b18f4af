/*
 * User body data exchanged through Gson under the key on each field; height, weight, gender and
 * birth date have getters and setters, while weekly workout count and body type can only be set.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Structure of User Profile Data
 */
public final class UserProfile2 implements Serializable {


	@SerializedName("Height")
	private double height;

	@SerializedName("Weight")
	private double weight;

	/**
	 * Starts at 0 rather than null, so it is sent as 0 unless set; an explicit JSON null still
	 * makes it null.
	 */
	@SerializedName("Gender")
	private Integer gender = 0;

	@SerializedName("BirthDate")
	private String birthDate;

	@SerializedName("WeeklyWorkoutCount")
	private Integer weeklyWorkoutCount;

	@SerializedName("BodyType")
	private Integer bodyType;

	/**
	 * Also defaults to 0 and has no accessor here, so only JSON changes it.
	 */
	@SerializedName("Girth")
	private Integer girth = 0;

	public final double getHeight() {
		return height;
	}

	public final void setHeight(double height) {
		this.height = height;
	}

	public final double getWeight() {
		return weight;
	}

	public final void setWeight(double weight) {
		this.weight = weight;
	}

	public final Integer getGender() {
		return gender;
	}

	public final void setGender(Integer gender) {
		this.gender = gender;
	}

	public final String getBirthDate() {
		return birthDate;
	}

	public final void setBirthDate(String birthDate) {
		this.birthDate = birthDate;
	}

	public final void setWeeklyWorkoutCount(Integer weeklyWorkoutCount) {
		this.weeklyWorkoutCount = weeklyWorkoutCount;
	}

	/**
	 * Takes an int and boxes it, so this setter cannot put bodyType back to null.
	 */
	public final void setBodyType(int bodyType) {
		this.bodyType = bodyType;
	}
}
