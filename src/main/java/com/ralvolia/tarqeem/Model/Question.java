/*
 * Holds a success flag and two lists of questions: dropdown questions, each carrying its own
 * option list, and slider questions with no options; all fields are private and only read back
 * through getters.
 */
package com.ralvolia.tarqeem.Model;

import java.util.ArrayList;

public class Question {



    private ArrayList<DropDown> dropdown;
    private ArrayList<slider> slider;

    private boolean success;


    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up here; null
     * if the field was never assigned.
     */
    public ArrayList<Question.DropDown> getDropdown() {
        return dropdown;
    }

    public ArrayList<Question.slider> getSlider() {
        return slider;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing Question object;
     * question_id identifies the question and option holds its choices.
     */
    public  class DropDown{
        private String code;
        private String question;
        private int question_id;
        private ArrayList<option> option;

        public ArrayList<Question.option> getOption() {
            return option;
        }

        public int getQuestion_id() {
            return question_id;
        }

        public String getCode() {
            return code;
        }

        public String getQuestion() {
            return question;
        }


    }
    public  class slider{
        private String code;
        private String question;
        private int question_id;

        public String getQuestion() {
            return question;
        }

        public String getCode() {
            return code;
        }

        public int getQuestion_id() {
            return question_id;
        }
    }

    public class option{
        private String option_name;
        private int option_id;

        public int getOption_id() {
            return option_id;
        }

        public String getOption_name() {
            return option_name;
        }
    }

    public boolean isSuccess() {
        return success;
    }
}
