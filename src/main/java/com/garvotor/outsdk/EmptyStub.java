/*
 * Declares a final class with no members, so it carries no behaviour.
 */
package com.garvotor.outsdk;

public final class EmptyStub {
}
