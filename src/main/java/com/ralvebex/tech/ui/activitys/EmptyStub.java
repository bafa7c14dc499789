package com.ralvebex.tech.ui.activitys;

/**
 * Has no fields, methods or declared constructors.
 */
public class EmptyStub {
}
