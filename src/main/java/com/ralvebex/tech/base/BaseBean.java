/*
 * Empty subclass of ChainableBean; it adds no fields or behavior of its own.
 */
package com.ralvebex.tech.base;

import com.ralvebex.tech.event.ChainableBean;

public class BaseBean extends ChainableBean {

}
