package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;

public final class AccountHistory {
    public LinkedList accounts = null;
    public LinkedList autoNames = null;
    public LinkedList entries = null;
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

    private void reload(LinkedList list) {
        String[] arrayOfString1;
        String[] arrayOfString2;
        int j;
        int k;
        this.savedEntries.clear();
        String password = PreferencesHelper.getMemoryUsername(this.context);
        String username = PreferencesHelper.getMemoryPassword(this.context);
        if (!TextUtils.isEmpty(password)) {
            StringBuilder localStringBuilder1 = new StringBuilder("读取本地用户(最近在后):");
            String str2 = password;
            StringBuilder localStringBuilder2 = localStringBuilder1.append(str2);
            Logger.log();
            arrayOfString1 = password.split("\\|");
            arrayOfString2 = username.split("\\|");
            j = Math.min(arrayOfString1.length, arrayOfString2.length);
            if (j > 10)
                k = j - 10;
            else
                k = 0;
            for (int i = k; i < j; i++) {
                String str3 = arrayOfString2[i];
                if ((str3 != null) && (str3.length() > 4) && (str3.indexOf("MD5.") == 0)) {
                    str3 = str3.substring(4);
                }
                addEntry(this.savedEntries, arrayOfString1[i], str3);
            }
        }
        autoNames.clear();
        entries.clear();
        if ((savedEntries.size() <= 0) && (list != null)) {
            int k1 = list.size();
            if (k1 > 0) {
                int i4 = list.size() - 10;
                int j4;
                if (i4 < 0)
                    j4 = 0;
                else
                    j4 = i4;
                for (int k4 = j4; k4 < k1; k4++) {
                    String str4 = (String) list.get(k4);
                    autoNames.add(str4);
                    addEntry(entries, str4, "auto");
                }
            }

        } else {
            int k2 = savedEntries.size();
            if ((10 - k2 > 0) && (list != null) && (list.size() > 0)) {
                LinkedList localLinkedList = new LinkedList();
                if (k2 > 0) {
                    Iterator localIterator = list.iterator();
                    while (localIterator.hasNext()) {
                        String str6 = (String) localIterator.next();
                        if (!containsName(savedEntries, str6))
                            localLinkedList.add(str6);

                    }
                }
                int k3 = localLinkedList.size();
                if (k3 > 0) {
                    int m;
                    if (k3 > 10 - k2)
                        m = k3 - (10 - k2);
                    else
                        m = 0;
                    for (int n = m; n < k3; n++) {
                        String str7 = (String) localLinkedList.get(n);
                        autoNames.add(str7);
                        addEntry(entries, str7, "auto");
                    }

                }

            }
            if ((k2 > 0) && (k2 <= 10))
                entries.addAll(savedEntries);

        }
        LinkedList localLinkedList1 = this.savedEntries;
        LinkedList localLinkedList2 = this.entries;

    }

    public static boolean removeEntry(LinkedList paramLinkedList, String userName) {
        boolean ret = false;
        for (int i = paramLinkedList.size() - 1; i >= 0; i--) {
            AccountEntry localAccountEntry = (AccountEntry) paramLinkedList.get(i);
            if (localAccountEntry.name.equals(userName)) {
                ret = paramLinkedList.remove(localAccountEntry);
                break;
            }
        }
        return ret;
    }

    private static boolean addEntry(LinkedList paramLinkedList, String paramString1,
            String paramString2) {
        return paramLinkedList.add(new AccountEntry(paramString1, paramString2));
    }

    private static boolean containsName(LinkedList paramLinkedList, String paramString) {
        boolean ret = false;
        for (int i = paramLinkedList.size() - 1; i >= 0; i--) {
            if (((AccountEntry) paramLinkedList.get(i)).name.equals(paramString)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public final AccountEntry getLatestEntry() {
        AccountEntry localAccountEntry =null;
        if (entries.size() > 0) {
            localAccountEntry = (AccountEntry) entries.getLast();
        }
        return localAccountEntry;
    }

    public final String getPassword(String paramString) {
        String ret = null;
        LinkedList localLinkedList = entries;
        for (int i = localLinkedList.size() - 1; i >= 0; i--) {
            AccountEntry localAccountEntry = (AccountEntry) localLinkedList.get(i);
            if (localAccountEntry.name.equals(paramString)) {
                ret = localAccountEntry.password;
                break;
            }
        }
        return ret;
    }

    public final void save(String paramString1, String paramString2) {
        removeEntry(savedEntries, paramString1);
        addEntry(savedEntries, paramString1, paramString2);
        int i = savedEntries.size() - 10;
        if (i > 0) {
            for (int j = i - 1; j >= 0; j--) {
                savedEntries.remove(j);
            }

        }
        Iterator localIterator2 = this.autoNames.iterator();
        while (localIterator2.hasNext()) {
            String str2 = (String) localIterator2.next();
            if (str2.equals(paramString1)) {
                this.autoNames.remove(str2);
                break;

            }
        }
        this.autoNames.add(paramString1);
        removeEntry(entries, paramString1);
        addEntry(entries, paramString1, paramString2);
        int m = entries.size() - 10;
        if (m > 0) {
            for (int n = m - 1; n >= 0; n--) {
                entries.remove(n);
            }

        }
        persist();
        LinkedList localLinkedList1 = savedEntries;
        LinkedList localLinkedList2 = entries;
    }

    public final boolean hasValidLatest() {
        AccountEntry localAccountEntry = getLatestEntry();
        return localAccountEntry != null ? localAccountEntry.isUsable() : false;
    }

    public final boolean containsEntry(String paramString) {
        return containsName(entries, paramString);
    }

    public final boolean hasEntries() {
        if (entries.size() > 0)
            return true;
        else
            return false;
    }

    public final void persist() {
        StringBuffer localStringBuffer1 = new StringBuffer();
        StringBuffer localStringBuffer2 = new StringBuffer();
        Iterator localIterator = savedEntries.iterator();
        while (localIterator.hasNext()) {
            AccountEntry localAccountEntry = (AccountEntry) localIterator.next();
            String str1;
            if (localStringBuffer1.length() == 0)
                str1 = localAccountEntry.name;
            else
                str1 = "|" + localAccountEntry.name;
            localStringBuffer1.append(str1);
            String str2;
            if (localStringBuffer2.length() == 0)
                str2 = localAccountEntry.password;
            else
                str2 = "|" + localAccountEntry.password;
            localStringBuffer2.append(str2);
        }
        StringBuilder localStringBuilder = new StringBuilder("保存本地用户(最近在后):");
        localStringBuilder.append(localStringBuffer1.toString());
        Logger.log();
        PreferencesHelper.setMemoryUsername(this.context, localStringBuffer1.toString());
        PreferencesHelper.setMemoryPassword(this.context, localStringBuffer2.toString());
    }

}
