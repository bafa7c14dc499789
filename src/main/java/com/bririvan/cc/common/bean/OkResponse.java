package com.bririvan.cc.common.bean;

/**
 * A successful answer; the beans of each request extend it with their data.
 */
public class OkResponse extends Response {
}
