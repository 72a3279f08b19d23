/*
 * Declares no members, and its private constructor prevents any instance from being created.
 */
package com.vallabex.signalv;

public final class AppResources {

    private AppResources() {
    }
}
