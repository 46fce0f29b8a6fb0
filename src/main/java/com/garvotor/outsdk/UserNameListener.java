package com.garvotor.outsdk;

/**
 * Told when the user deletes a saved account name from the drop-down.
 */
public interface UserNameListener {

	public abstract void removeUser(String name);
}
