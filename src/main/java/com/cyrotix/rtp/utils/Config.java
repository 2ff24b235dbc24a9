package com.cyrotix.rtp.utils;

/**
 * Holds two public integer constants, one for splash duration and one for delay.
 */
public class Config {
    public static final int SPLASH_DURATION = 3000;
    public static final int DELAY_DURATION = 1000;
}
