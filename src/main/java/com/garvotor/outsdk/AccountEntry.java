/*
 * Pairs an account name with its stored password for the account history lists.
 */
package com.garvotor.outsdk;

public final class AccountEntry {

    public String name = "";
    public String password = "";

    public AccountEntry(String paramString1, String paramString2) {
        this.name = paramString1;
        this.password = paramString2;
    }

    /**
     * False when the password is null, empty, or one of the markers "none" or "auto";
     * AccountHistory gives "auto" to names that have no saved password.
     */
    public final boolean isUsable() {
        boolean flag = true;
        if ((this.password == null) || (this.password.length() <= 0)
                || (this.password.equals("none")) || (this.password.equals("auto")))
            flag = false;
        return flag;
    }
}
