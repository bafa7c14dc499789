package com.bririvan.cc.common.bean;

/**
 * Base of request parameter beans: RequestBuilder sends the fields of a subclass and of its direct
 * superclass as request params.
 */
public class BaseParam {
}
