/*
 * Stages of CCommandParser: each call resumes at the stored stage and moves through magic code,
 * header and body in that order.
 */
package com.ixnevan.teamviewerlib.ccommand;

enum ParseState {
    ReadMagicCode,
    ReadHeader,
    ReadData,
}
