package com.garvotor.outsdk;

/** The same log as Logger, under the name part of the code calls it by. */
public final class SdkLogger extends Logger {
}
