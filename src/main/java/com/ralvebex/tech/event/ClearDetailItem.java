package com.ralvebex.tech.event;

/**
 * Posted by a filter view that is not the home one when its condition is cleared, so the home
 * condition clears too. Same role as DetailItemA.
 */
public class ClearDetailItem extends DetailItemA {
}
