package com.veltetro.profilemail.data;

/**
 * Who the user wants to be matched with: gender (0 any, 1 male, 2 female), age range and the
 * greatest distance in kilometres (over 100 means any distance).
 */
public class UserFilter {

    private int gender;
    private int min_age;
    private int max_age;
    private int distance;
    /** "longitude,latitude" of the place the distance is measured from. */
    private String location;

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getMin_age() {
        return min_age;
    }

    public void setMin_age(int min_age) {
        this.min_age = min_age;
    }

    public int getMax_age() {
        return max_age;
    }

    public void setMax_age(int max_age) {
        this.max_age = max_age;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
