/*
 * Adds no members; only its runtime type distinguishes it from DetailItem.
 */
package com.ralvebex.tech.event;

public class DetailItemA extends DetailItem {
}
