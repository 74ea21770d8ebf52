/*
 * Holds one user's profile: work, school, gender, description, a main picture and an array of
 * images. All values are set once through the constructor and read back through getters, with no
 * setters.
 */
package com.ralvolia.tarqeem.Model;

public class User {

    private String work;
    private String school;
    private String[] images;
    private String picture;
    private String description;
    private  String gender;

    public User(String work, String school, String[] images, String picture, String description, String gender) {
        this.work = work;
        // Stores the caller's array reference, not a copy.
        this.images = images;
        this.school = school;
        this.picture = picture;
        this.description = description;
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public String getDescription() {
        return description;
    }

    public String getWork() {
        return work;
    }

    public String getPicture() {
        return picture;
    }

    public String getSchool() {
        return school;
    }

    public String[] getImages() {
        return images;
    }
}
