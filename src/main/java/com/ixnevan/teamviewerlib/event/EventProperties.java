/*
 * Holds the key-value payload of one event: each EventPropertyKey maps to a typed EventValue
 * wrapper built by the matching setter. The getters cast the stored wrapper back to the expected
 * type. Instead of throwing, they log an error and return a default when the key is absent or
 * holds another type. toString lists entries in EventPropertyKey declaration order, which is the
 * iteration order of an EnumMap.
 */
package com.ixnevan.teamviewerlib.event;

import com.ixnevan.teamviewerlib.Logging;

import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventProperties
{
    /**
     * Shared, mutable instance that EventHub.dispatch passes to every listener; values set on it
     * would be seen by all such dispatches.
     */
    public static final EventProperties DEFAULT = new EventProperties();
    /**
     * At most one value per key; each setter replaces whatever was stored before, even a value of
     * another type.
     */
    private final Map values = new EnumMap(EventPropertyKey.class);

    public final void setInt(EventPropertyKey paramEventPropertyKey, int paramInt)
    {
        this.values.put(paramEventPropertyKey, new IntProperty(paramInt));
    }

    public final void setLong(EventPropertyKey paramEventPropertyKey, long paramLong)
    {
        this.values.put(paramEventPropertyKey, new LongProperty(paramLong));
    }

    public final void setEnumValue(EventPropertyKey paramEventPropertyKey, EnumValue paramEnumValue)
    {
        this.values.put(paramEventPropertyKey, new EnumProperty(paramEnumValue));
    }

    public final void setString(EventPropertyKey paramEventPropertyKey, String paramString)
    {
        this.values.put(paramEventPropertyKey, new StringProperty(paramString));
    }

    public final void setList(EventPropertyKey paramEventPropertyKey, List paramList)
    {
        this.values.put(paramEventPropertyKey, new ListProperty(paramList));
    }

    public final void setBool(EventPropertyKey paramEventPropertyKey, boolean paramBoolean)
    {
        this.values.put(paramEventPropertyKey, new BoolProperty(paramBoolean));
    }

    public final void setBytes(EventPropertyKey paramEventPropertyKey, byte[] paramArrayOfByte)
    {
        this.values.put(paramEventPropertyKey, new ByteArrayProperty(paramArrayOfByte));
    }

    /**
     * Returns false both when the key is missing and when it holds a non-boolean, so callers
     * cannot tell these from a stored false. Example: after setInt(k, 1), getBool(k) hits a
     * ClassCastException, logs it and returns false.
     */
    public final boolean getBool(EventPropertyKey paramEventPropertyKey)
    {
        try
        {
            BoolProperty localBoolProperty = (BoolProperty)this.values.get(paramEventPropertyKey);
            if (localBoolProperty != null)
                return localBoolProperty.getValue();
            Logging.logError("EventProperties", "getBool - entry not found: " + paramEventPropertyKey);
        }
        catch (ClassCastException localClassCastException)
        {
            Logging.logError("EventProperties", "getBool: " + localClassCastException.getMessage());
        }
        return false;
    }

    /**
     * Reads only values set with setLong; one stored by setInt is not widened but fails the cast
     * and yields 0.
     */
    public final long getLong(EventPropertyKey paramEventPropertyKey)
    {
        try
        {
            LongProperty localLongProperty = (LongProperty)this.values.get(paramEventPropertyKey);
            if (localLongProperty != null)
                return localLongProperty.getValue();
            Logging.logError("EventProperties", "getLong - entry not found: " + paramEventPropertyKey);
        }
        catch (ClassCastException localClassCastException)
        {
            Logging.logError("EventProperties", "getLong: " + localClassCastException.getMessage());
        }
        return 0L;
    }

    /**
     * Returns null when the key is missing or holds another type, so callers must check for null
     * before using the result.
     */
    public final EnumValue getEnumValue(EventPropertyKey paramEventPropertyKey)
    {
        try
        {
            EnumProperty localEnumProperty = (EnumProperty)this.values.get(paramEventPropertyKey);
            if (localEnumProperty != null)
                return localEnumProperty.getValue();
            Logging.logError("EventProperties", "getEnumValue - entry not found: " + paramEventPropertyKey);
        }
        catch (ClassCastException localClassCastException)
        {
            Logging.logError("EventProperties", "getEnumValue: " + localClassCastException.getMessage());
        }
        return null;
    }

    @Override
    public String toString()
    {
        // Each entry becomes one line of key, a space and the wrapper's toString; an empty map
        // gives an empty string.
        StringBuilder localStringBuilder = new StringBuilder();
        Iterator localIterator = this.values.entrySet().iterator();
        while (localIterator.hasNext())
        {
            Map.Entry localEntry = (Map.Entry)localIterator.next();
            localStringBuilder.append(localEntry.getKey());
            localStringBuilder.append(" ");
            localStringBuilder.append(localEntry.getValue());
            localStringBuilder.append("\n");
        }
        return localStringBuilder.toString();
    }
}
