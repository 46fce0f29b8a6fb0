/*
 * Keeps the remembered login accounts in memory and in preferences, with the most recent last and
 * ten kept per list. The constructor copies the given names into accounts and calls reload. reload
 * reads the pipe-joined names and passwords from PreferencesHelper into savedEntries, then merges
 * them with the given names into entries. Names without a saved password get the password "auto"
 * and are also listed in autoNames. save moves an account to the end of savedEntries and entries,
 * trims both to ten, then calls persist to write savedEntries back.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;

public final class AccountHistory {
    /**
     * Copy of the name list passed to the constructor; nothing in this class changes it
     * afterwards.
     */
    public LinkedList accounts = null;
    /**
     * Names added to entries with the "auto" password, plus each name passed to save.
     */
    public LinkedList autoNames = null;
    /**
     * Merged list read by callers: unsaved names first, then saved accounts, most recent last, at
     * most ten.
     */
    public LinkedList entries = null;
    /**
     * Accounts with stored passwords, loaded from and written back to preferences, oldest first,
     * at most ten.
     */
    public LinkedList savedEntries = null;
    private Context context;

    public AccountHistory(Context wrappercontext, LinkedList list) {
        this.accounts = new LinkedList();
        this.autoNames = new LinkedList();
        this.savedEntries = new LinkedList();
        this.entries = new LinkedList();
        this.context = wrappercontext;
        if (list != null) {
            this.accounts.addAll(list);
        }
        reload(list);
    }

    /**
     * Rebuilds savedEntries from preferences, then builds entries from savedEntries and the given
     * names.
     */
    private void reload(LinkedList list) {
        String[] names;
        String[] passwords;
        int count;
        int firstSaved;
        this.savedEntries.clear();
        String storedNames = PreferencesHelper.getMemoryUsername(this.context);
        String storedPasswords = PreferencesHelper.getMemoryPassword(this.context);
        if (!TextUtils.isEmpty(storedNames)) {
            StringBuilder logBuilder = new StringBuilder("读取本地用户(最近在后):");
            String loggedNames = storedNames;
            StringBuilder appendedLog = logBuilder.append(loggedNames);
            Logger.log();
            names = storedNames.split("\\|");
            passwords = storedPasswords.split("\\|");
            // Names and passwords are paired by index, so surplus items in the longer string are
            // dropped; three names and two passwords give two entries.
            count = Math.min(names.length, passwords.length);
            // Only the last ten pairs are loaded; with 14 stored, indexes 4 to 13 are used.
            if (count > 10)
                firstSaved = count - 10;
            else
                firstSaved = 0;
            for (int i = firstSaved; i < count; i++) {
                String entryPassword = passwords[i];
                // A password longer than four characters that starts with "MD5." loses that
                // prefix, so "MD5.abc" is stored as "abc".
                if ((entryPassword != null) && (entryPassword.length() > 4) && (entryPassword.indexOf("MD5.") == 0)) {
                    entryPassword = entryPassword.substring(4);
                }
                addEntry(this.savedEntries, names[i], entryPassword);
            }
        }
        autoNames.clear();
        entries.clear();
        // With nothing saved, entries takes the last ten given names, each with the "auto"
        // password.
        if ((savedEntries.size() <= 0) && (list != null)) {
            int listSize = list.size();
            if (listSize > 0) {
                int excess = list.size() - 10;
                int firstAuto;
                if (excess < 0)
                    firstAuto = 0;
                else
                    firstAuto = excess;
                for (int i = firstAuto; i < listSize; i++) {
                    String name = (String) list.get(i);
                    autoNames.add(name);
                    addEntry(entries, name, "auto");
                }
            }

        } else {
            int savedCount = savedEntries.size();
            // Only the slots left free by the saved accounts are filled; 7 saved accounts leave
            // room for 3 names.
            if ((10 - savedCount > 0) && (list != null) && (list.size() > 0)) {
                LinkedList unsavedNames = new LinkedList();
                if (savedCount > 0) {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        String name = (String) iterator.next();
                        // Names that already have a saved entry are skipped, so each name appears
                        // once in entries.
                        if (!containsName(savedEntries, name))
                            unsavedNames.add(name);

                    }
                }
                int unsavedCount = unsavedNames.size();
                if (unsavedCount > 0) {
                    int firstUnsaved;
                    // Keeps the last free-slot-many unsaved names; 5 unsaved names and 3 free
                    // slots start at index 2.
                    if (unsavedCount > 10 - savedCount)
                        firstUnsaved = unsavedCount - (10 - savedCount);
                    else
                        firstUnsaved = 0;
                    for (int n = firstUnsaved; n < unsavedCount; n++) {
                        String name = (String) unsavedNames.get(n);
                        autoNames.add(name);
                        addEntry(entries, name, "auto");
                    }

                }

            }
            // Saved accounts go after the auto entries, so the latest entry is a saved account
            // whenever one exists.
            if ((savedCount > 0) && (savedCount <= 10))
                entries.addAll(savedEntries);

        }
        LinkedList savedList = this.savedEntries;
        LinkedList entryList = this.entries;

    }

    /**
     * Scans from the end and removes only the last entry with a matching name, so an earlier
     * duplicate stays; returns false when no name matches.
     */
    public static boolean removeEntry(LinkedList list, String userName) {
        boolean ret = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            AccountEntry entry = (AccountEntry) list.get(i);
            if (entry.name.equals(userName)) {
                ret = list.remove(entry);
                break;
            }
        }
        return ret;
    }

    private static boolean addEntry(LinkedList list, String name,
            String password) {
        return list.add(new AccountEntry(name, password));
    }

    private static boolean containsName(LinkedList list, String name) {
        boolean ret = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (((AccountEntry) list.get(i)).name.equals(name)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns the last item of entries, which save makes the most recently used account, or null
     * when the list is empty.
     */
    public final AccountEntry getLatestEntry() {
        AccountEntry latest =null;
        if (entries.size() > 0) {
            latest = (AccountEntry) entries.getLast();
        }
        return latest;
    }

    /**
     * Searches entries from the end, so the latest match wins; returns null for an unknown name
     * and "auto" for a name with no saved password.
     */
    public final String getPassword(String name) {
        String ret = null;
        LinkedList list = entries;
        for (int i = list.size() - 1; i >= 0; i--) {
            AccountEntry entry = (AccountEntry) list.get(i);
            if (entry.name.equals(name)) {
                ret = entry.password;
                break;
            }
        }
        return ret;
    }

    public final void save(String name, String password) {
        // Removing and re-adding moves the account to the end, marking it as the most recent.
        removeEntry(savedEntries, name);
        addEntry(savedEntries, name, password);
        // Drops the oldest items from the front. With 12 saved the excess is 2, so index 1 is
        // removed and then index 0; going downward keeps the second index from shifting.
        int savedExcess = savedEntries.size() - 10;
        if (savedExcess > 0) {
            for (int j = savedExcess - 1; j >= 0; j--) {
                savedEntries.remove(j);
            }

        }
        // Only the first matching name is removed before the name is added again at the end.
        Iterator iterator = this.autoNames.iterator();
        while (iterator.hasNext()) {
            String autoName = (String) iterator.next();
            if (autoName.equals(name)) {
                this.autoNames.remove(autoName);
                break;

            }
        }
        this.autoNames.add(name);
        removeEntry(entries, name);
        addEntry(entries, name, password);
        int entryExcess = entries.size() - 10;
        if (entryExcess > 0) {
            for (int n = entryExcess - 1; n >= 0; n--) {
                entries.remove(n);
            }

        }
        // Writes savedEntries so the change is still there after the next reload.
        persist();
        LinkedList savedList = savedEntries;
        LinkedList entryList = entries;
    }

    /**
     * True only when a latest entry exists and its password is usable, so an "auto" entry counts
     * as not valid.
     */
    public final boolean hasValidLatest() {
        AccountEntry latest = getLatestEntry();
        return latest != null ? latest.isUsable() : false;
    }

    public final boolean containsEntry(String name) {
        return containsName(entries, name);
    }

    public final boolean hasEntries() {
        if (entries.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * Joins names and passwords with "|" in the same order, so reload can split them and pair them
     * by index; this pairing relies on no name or password containing "|". An empty savedEntries
     * writes empty strings, which reload treats as nothing stored.
     */
    public final void persist() {
        StringBuffer names = new StringBuffer();
        StringBuffer passwords = new StringBuffer();
        Iterator iterator = savedEntries.iterator();
        while (iterator.hasNext()) {
            AccountEntry entry = (AccountEntry) iterator.next();
            String namePart;
            if (names.length() == 0)
                namePart = entry.name;
            else
                namePart = "|" + entry.name;
            names.append(namePart);
            String passwordPart;
            if (passwords.length() == 0)
                passwordPart = entry.password;
            else
                passwordPart = "|" + entry.password;
            passwords.append(passwordPart);
        }
        StringBuilder logBuilder = new StringBuilder("保存本地用户(最近在后):");
        logBuilder.append(names.toString());
        Logger.log();
        PreferencesHelper.setMemoryUsername(this.context, names.toString());
        PreferencesHelper.setMemoryPassword(this.context, passwords.toString());
    }

}
