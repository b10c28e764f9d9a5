package com.lockersdk.lockscreen;

/**
 * Stand-in for the lock-screen SDK's extension slot.
 */
public class LockScreenExtension {
}
