package com.ralvebex.tech.event;

/**
 * Carries a changed category of a filter view that is not the home one to the home condition:
 * the payload is the item (code 0) or the whole ConditionFilterBean, specialType tells the female
 * (1) or male (2) list. Same role as DetailItemB, which the home ConditionView casts it to.
 */
public class ConditionChangeEvent extends DetailItemB {
}
