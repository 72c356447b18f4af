/*
 * Request body for creating an account, filled through setters and serialized by Gson under the
 * keys shown. Email, password and culture can also be read back.
 */
package tr.com.rallenix.app.model;

import com.google.gson.annotations.SerializedName;

public final class RegistrationRequest {

    @SerializedName("Email")
    private String email;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("MiddleName")
    private String middleName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Password")
    private String password;
    /**
     * allowMailing and measurementUnitType are primitives, so unless they are set they are sent as
     * false and 0.
     */
    @SerializedName("AllowMailing")
    private boolean allowMailing;
    @SerializedName("CityId")
    private String cityId;
    @SerializedName("TimeZone")
    private String timeZone;
    @SerializedName("Culture")
    private String culture;
    @SerializedName("MeasurementUnitType")
    private int measurementUnitType;
    @SerializedName("CountryCode")
    private String countryCode;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAllowMailing(boolean allowMailing) {
        this.allowMailing = allowMailing;
    }

    /**
     * The only possible change to cityId is setting it to null. With Gson's default settings, a
     * null field is left out of the JSON.
     */
    public void clearCityId() {
        this.cityId = null;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    /**
     * Takes a boxed Integer but stores a primitive int, so passing null throws
     * NullPointerException during unboxing.
     */
    public void setMeasurementUnitType(Integer measurementUnitType) {
        this.measurementUnitType = measurementUnitType;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
