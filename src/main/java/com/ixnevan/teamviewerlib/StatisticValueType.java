/*
 * Value kinds for statistic fields; StatisticManager.addStats checks type and range per kind
 * before encoding.
 */
package com.ixnevan.teamviewerlib;

public enum StatisticValueType {
    value_bit,
    value_tinyint,
    value_smallint,
    value_int,
    value_bigint,
    value_char2,
    value_varchar1000;
}
