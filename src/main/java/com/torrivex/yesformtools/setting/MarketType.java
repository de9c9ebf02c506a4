/*
 * Chooses which store MarketVersionChecker queries for the version.
 */
package com.torrivex.yesformtools.setting;

public enum MarketType
{
    Google,
    OneStore
}
