package com.ralvebex.tech.event;

/**
 * Carries a changed condition of a filter view that is not the home one to the home condition.
 * Same role as DetailItemB, which the home ConditionView casts it to.
 */
public class NotifyDetailItem extends DetailItemB {
}
