/*
 * Collects statistics and sends them once as a single StatisticCommand through the network
 * manager. Global values sit in a static map shared by every instance and are set through the
 * static setGlobal methods, several of them from the DeviceSettings constructor; per-session
 * values live in each instance's map and come from setSessionLong, setSessionBool or fillRequest.
 * Numbers and bits are stored as Long and text as String; send copies both maps into the command,
 * checking each value's Java type and range against its field's StatisticValueType and logging,
 * not sending, anything that fails.
 */
package com.ixnevan.teamviewerlib;

import com.ixnevan.teamviewerlib.buddylist.BuddyCommand;
import com.ixnevan.teamviewerlib.buddylist.BuddyCommandType;
import com.ixnevan.teamviewerlib.connection2.ConnectResult;
import com.ixnevan.teamviewerlib.connection2.RemoteProperties;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatisticManager {

    /**
     * Per-instance session values keyed by StatisticField; ConcurrentHashMap rejects null keys and
     * values, so a null field or value throws NullPointerException on put.
     */
    private Map sessionStats = new ConcurrentHashMap();

    /**
     * Static, so every StatisticManager sends the same global values; later setGlobal calls
     * overwrite earlier ones for the same field.
     */
    private static Map globalStats = new ConcurrentHashMap();

    /**
     * Set before building the command, so a second send call on the same instance does nothing,
     * even if values changed meanwhile.
     */
    private boolean sent = false;

    public void send() {

        if (!sent) {

            sent = true;

            BuddyCommand statCommand = new BuddyCommand(BuddyCommandType.StatisticCommand);
            // Global entries are added first, then session entries; within each map the iteration
            // order of ConcurrentHashMap is unspecified.
            addStats(statCommand, globalStats);
            addStats(statCommand, sessionStats);

            TVApplication.getInstance().getNetworkManager().send(statCommand);
        }
    }

    /**
     * Converts each entry by its field's value type; a wrong Java type or out-of-range value is
     * logged and skipped, and the loop goes on with the next entry.
     */
    private void addStats(BuddyCommand buddyCommand, Map stats) {
        for (Object o : stats.entrySet()) {

            Map.Entry entry = (Map.Entry) o;
            StatisticField field = (StatisticField) entry.getKey();
            Object value = entry.getValue();

            switch (field.getValueType()) {

                case value_char2:
                    if (value instanceof String) {
                        String v = (String) value;
                        // Two characters at most, so "US" is sent and "USA" is reported as
                        // invalid.
                        if (v.length() <= 2)
                            buddyCommand.setString(field, v);
                        else
                            reportInvalidValue(field, value);
                    } else {
                        reportInvalidType(field, value);
                    }
                    break;
                case value_varchar1000:
                    if (value instanceof String) {
                        String v = (String) value;
                        if (v.length() <= 1000)
                            buddyCommand.setString(field, v);
                        else
                            reportInvalidValue(field, value);
                    } else {
                        reportInvalidType(field, value);
                    }
                    break;
                case value_int:
                    if (value instanceof Long) {
                        Long v = (Long) value;
                        // A Long can hold any size, so this check stops values that would change
                        // when narrowed to int, e.g. 3000000000.
                        if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE)
                            buddyCommand.setInt(field, v.intValue());
                        else
                            reportInvalidValue(field, value);
                    } else {
                        reportInvalidType(field, value);
                    }
                    break;
                case value_smallint:
                    if (value instanceof Long) {
                        Long v = (Long) value;
                        // Range is -32768 to 32767; 40000 is rejected.
                        if (v >= Short.MIN_VALUE && v <= Short.MAX_VALUE)
                            buddyCommand.setShort(field, v.shortValue());
                        else
                            reportInvalidValue(field, value);
                    } else {
                        reportInvalidType(field, value);
                    }
                    break;
                case value_tinyint:
                    if (value instanceof Long) {
                        Long v = (Long) value;
                        // Accepts 0 to 255 and sends the low byte, so 200 becomes the Java byte
                        // -56 carrying the same bits; negative values are rejected.
                        if (v >= 0 && v <= 255)
                            buddyCommand.setByte(field, v.byteValue());
                        else
                            reportInvalidValue(field, value);
                    } else {
                        reportInvalidType(field, value);
                    }
                    break;
                case value_bit:
                    if (value instanceof Long) {
                        // Any nonzero Long counts as true; setGlobalBool and setSessionBool store
                        // 1 or 0.
                        buddyCommand.setBoolean(field, ((Long) value) != 0);
                    } else {
                        reportInvalidType(field, value);
                    }
                    break;
                case value_bigint:
                    if (value instanceof Long) {
                        buddyCommand.setLong(field, (Long) value);
                    } else {
                        reportInvalidType(field, value);
                    }
                    break;
            }
        }
    }

    public static void setGlobalString(StatisticField field, String value) {
        // Asserts only run with assertions enabled; otherwise any field and value type are
        // accepted here and bad combinations show up later as reportInvalidType or
        // reportInvalidValue logs during send.
        assert !field.isSessionStat();
        assert field.getValueType() == StatisticValueType.value_char2
                || field.getValueType() == StatisticValueType.value_varchar1000;
        globalStats.put(field, value);
    }

    public static void setGlobalBool(StatisticField field, boolean value) {
        assert !field.isSessionStat();
        assert field.getValueType() == StatisticValueType.value_bit;
        // Booleans are stored as Long 1 or 0 so that the value_bit branch of addStats, which
        // expects a Long, accepts them.
        globalStats.put(field, value ? 1L : 0L);
    }

    public static void setGlobalLong(StatisticField field, long value) {
        assert !field.isSessionStat();
        assert field.getValueType() == StatisticValueType.value_tinyint
                || field.getValueType() == StatisticValueType.value_smallint
                || field.getValueType() == StatisticValueType.value_int
                || field.getValueType() == StatisticValueType.value_bigint;
        globalStats.put(field, value);
    }

    private void reportInvalidType(StatisticField field, Object value) {
        // value must be non-null because getClass is called on it; the maps never hold nulls, so
        // calls from addStats meet that.
        Logging.logError("StatisticManager", "invalid type " + value.getClass().getSimpleName() + " for key " + field);
        assert (false);
    }

    private void reportInvalidValue(StatisticField field, Object value) {
        Logging.logError("StatisticManager", "invalid value " + value.toString() + " for key " + field);
        assert (false);
    }

    /**
     * Records the connect result as session statistics: errorCode into ActionID and the value 1
     * into SessionType and ConnectionType.
     */
    public void fillRequest(ConnectResult cr) {
        setSessionLong(StatisticField.ActionID, cr.errorCode);
        setSessionLong(StatisticField.SessionType, 1);
        setSessionLong(StatisticField.ConnectionType, 1);
        setSessionLong(StatisticField.TimeoutSecs, cr.routeStatus);


        RemoteProperties rp = null;
        // The name check below runs only when cr is also a RemoteProperties; otherwise that
        // session bit stays unset.
        if (cr instanceof RemoteProperties)
            rp = (RemoteProperties) cr;

        if (rp != null) {
            setSessionBool(StatisticField.AmazonDemo, cr.target.name.equals("12345"));
        }
    }

    public void setSessionLong(StatisticField field, long value) {
        // Same assert-only checks as setGlobalLong, but for session fields; the value is boxed to
        // Long, which addStats requires for every numeric kind.
        assert field.isSessionStat();
        assert field.getValueType() == StatisticValueType.value_tinyint || field.getValueType() == StatisticValueType.value_smallint ||
                field.getValueType() == StatisticValueType.value_int || field.getValueType() == StatisticValueType.value_bigint;
        sessionStats.put(field, value);
    }

    public void setSessionBool(StatisticField field, boolean value) {
        assert field.isSessionStat();
        assert field.getValueType() == StatisticValueType.value_bit;
        sessionStats.put(field, value ? 1L : 0L);
    }
}
