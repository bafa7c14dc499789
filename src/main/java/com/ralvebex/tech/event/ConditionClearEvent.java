package com.ralvebex.tech.event;

/**
 * Posted by a category filter view that is not the home one when its condition is cleared. Same
 * role as DetailItemA.
 */
public class ConditionClearEvent extends DetailItemA {
}
