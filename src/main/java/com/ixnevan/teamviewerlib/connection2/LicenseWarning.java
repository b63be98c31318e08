/*
 * Grades of licence warning, from no warning up to commercial use detected.
 */
package com.ixnevan.teamviewerlib.connection2;

public enum LicenseWarning {
    Undefined,
    NoWarning,
    CommercialUseSuspected,
    CommercialUseDetected
}
