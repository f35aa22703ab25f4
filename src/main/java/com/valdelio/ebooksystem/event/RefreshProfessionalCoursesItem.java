/*
 * Immutable position fixed at construction; it pairs with the argument-free
 * RefreshProfessionalCourses request as its reply.
 */
package com.valdelio.ebooksystem.event;

/**
 * EventBus message: the home tab answers RefreshProfessionalCourses with its selected page.
 */
public class RefreshProfessionalCoursesItem {
    private final int position;

    public RefreshProfessionalCoursesItem(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
