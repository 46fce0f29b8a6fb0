/*
 * Orders parameter keys with String.compareTo, which gives PassportUrlBuilder its sorted key
 * order.
 */
package com.garvotor.outsdk;

import java.util.Comparator;

final class ParamKeyComparator
    implements Comparator
{
    @Override
    public final int compare(Object obj, Object other)
    {
        return ((String)obj).compareTo((String)other);
    }
}
