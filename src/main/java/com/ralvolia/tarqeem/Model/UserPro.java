/*
 * Holds a profile response made of a success flag and one user_data record with name, age,
 * distance, pictures and id. It also holds two lists of answered questions: slider answers as
 * question/value text pairs and dropdown answers as question/option text pairs.
 */
package com.ralvolia.tarqeem.Model;

import java.util.List;

public class UserPro {

    /**
     * The field shares its name with its inner class type, which Java allows because type names
     * and variable names are kept apart.
     */
    private user_data user_data;
    private boolean success;
    private List<slider_data> slider_data;
    private List<drop_data> drop_data;



    public List<UserPro.drop_data> getDrop_data() {
        return drop_data;
    }

    public List<UserPro.slider_data> getSlider_data() {
        return slider_data;
    }

    public user_data getUser_data() {
        return user_data;
    }



    public boolean isSuccess() {
        return success;
    }




    public class user_data{
        private String name;
        /**
         * Age and distance are kept as strings, so any numeric use needs parsing by the caller.
         */
        private String age;
        private String distance;
        private String[] images;
        private String picture;
        private int user_id;


        public int getUser_id() {
            return user_id;
        }

        public String getAge() {
            return age;
        }

        public String getDistance() {
            return distance;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }

        public String[] getImages() {
            return images;
        }
    }

   public class slider_data{
        private String question;
        private String slider_value;

       public String getQuestion() {
           return question;
       }

       public String getSlider_value() {
           return slider_value;
       }
   }

    public class drop_data{
        private String question;
        private String option;

        public String getOption() {
            return option;
        }

        public String getQuestion() {
            return question;
        }
    }
}
