package com.ralvebex.tech.event;

/**
 * Same fields as DetailItem. Only the runtime type distinguishes it from DetailItemA.
 */
public class DetailItemB extends DetailItem {
}
