// Stand-in for the AwesomeValidation library (com.basgeekball:awesome-validation), which no
// registry here serves. Written from the app's calls.
package com.basgeekball.awesomevalidation;

/**
 * How failures are shown. BASIC: as the error of each failing EditText.
 */
public enum ValidationStyle {
    BASIC
}
