/*
 * Carries the exam name and headline, read from the server's JSON keys of the same names.
 */
package com.valdelio.ebooksystem.model.home;

/**
 * The exam the user prepares for, shown over the home tabs.
 */
public class CurrentExamInfo {
    private String exam_name;
    private String exam_headline;

    public String getExam_name() {
        return exam_name;
    }

    public String getExam_headline() {
        return exam_headline;
    }
}
