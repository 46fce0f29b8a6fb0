/*
 * A step in AnonymousLoginControl's strategy list: tryBind is called only when isVersionSupported
 * returns true, and a true result stops the list.
 */
package com.garvotor.outsdk;

abstract class RegisterStrategy {

	final AnonymousLoginHost host;

	RegisterStrategy(AnonymousLoginHost producer) {
		host = producer;
	}

	public abstract boolean isVersionSupported();

	public abstract boolean tryBind();
}
