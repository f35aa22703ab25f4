package com.valdelio.ebooksystem.event;

/**
 * EventBus message: asks the home tab which channel page is selected.
 */
public class RefreshProfessionalCourses {
}
