/*
 * Immutable holder for one card's image path, description, work text and numeric user id, set once
 * in the constructor and read through getters, with no setters.
 */
package com.ralvolia.tarqeem;

public class Data {

    private String imagePath,description,work;
    private int user_id;

    /**
     * The argument order is image path, description, id, work, which is not the field order, so
     * callers must pass the int third and work last.
     */
    public Data(String imagePath, String description, int user_id,String work) {
        this.imagePath = imagePath;
        this.description = description;
        this.user_id = user_id;
        this.work = work;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getWork() {
        return work;
    }

    public String getDescription() {
        return description;
    }

    public String getImagePath() {
        return imagePath;
    }
}
