/*
 * Stand-in for Crashlytics Answers (not served): a kit handed to Fabric.with.
 */
package com.crashlytics.android.answers;

public class Answers {
}
